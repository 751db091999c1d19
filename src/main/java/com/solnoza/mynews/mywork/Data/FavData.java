/*
 * Carries one list entry in the nested Data class, with every scalar kept as a String and its
 * pictures kept as a list of DongTaiListData.Image. Fields are public and also exposed through
 * getter and setter pairs that store and return values unchanged.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class FavData implements Serializable {

    public static class Data implements Serializable {

        public String type_id;
        public String target_caption;
        public String clicks;
        public String time;
        public String cover;
        /**
         * startTime and endTime use camelCase while the other fields use underscores; each
         * accessor follows its field's spelling exactly, so renaming a field also renames its
         * accessors.
         */
        public String startTime;
        public String endTime;
        public List<DongTaiListData.Image> image_ids;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getTarget_caption() {
            return target_caption;
        }

        public void setTarget_caption(String target_caption) {
            this.target_caption = target_caption;
        }

        public String getClicks() {
            return clicks;
        }

        public void setClicks(String clicks) {
            this.clicks = clicks;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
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

        public List<DongTaiListData.Image> getImage_ids() {
            return image_ids;
        }

        /**
         * Stores the given list reference, so later edits made by the caller show up here.
         */
        public void setImage_ids(List<DongTaiListData.Image> image_ids) {
            this.image_ids = image_ids;
        }
    }
}
