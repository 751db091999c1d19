/*
 * Carries one list entry in the nested Data class, with title, click count, publishing, timing,
 * introduction and cover fields all kept as strings, and pictures kept as a list of
 * DongTaiListData.Image. Getters and setters only read and write the public fields, with no
 * checks, so values reach callers exactly as they were stored.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class HomeListData implements Serializable {

    public static class Data implements Serializable {

        public String type_id;
        public String title;
        public String clicks;
        /**
         * published and publish_time are separate strings; neither is derived from the other, so
         * setting one leaves the other untouched.
         */
        public String published;
        public String publish_time;
        public String imgPath;
        /**
         * Uses camelCase like imgPath and coverType, beside underscore names such as type_id; the
         * accessor names mirror each spelling.
         */
        public String startTime;
        public String endTime;
        public String introduce;
        /**
         * coverType and cover_id are plain strings with no link enforced to imgPath or image_ids;
         * choosing which cover to show is left to the caller.
         */
        public String coverType;
        public String cover_id;
        /**
         * Null until set; getImage_ids returns this same list, not a copy.
         */
        public List<DongTaiListData.Image> image_ids;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getClicks() {
            return clicks;
        }

        public void setClicks(String clicks) {
            this.clicks = clicks;
        }

        public String getPublished() {
            return published;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getCoverType() {
            return coverType;
        }

        public void setCoverType(String coverType) {
            this.coverType = coverType;
        }

        public String getCover_id() {
            return cover_id;
        }

        public void setCover_id(String cover_id) {
            this.cover_id = cover_id;
        }

        public List<DongTaiListData.Image> getImage_ids() {
            return image_ids;
        }

        public void setImage_ids(List<DongTaiListData.Image> image_ids) {
            this.image_ids = image_ids;
        }
    }
}
