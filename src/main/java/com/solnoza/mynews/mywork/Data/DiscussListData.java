/*
 * Describes one list entry through the nested Data class, whose fields are all public and also
 * reachable through getters and setters that read and write them with no checks. Counts and flags
 * are strings rather than numbers, so callers parse them themselves. The image list reuses
 * DongTaiListData.Image, so any change to that class also changes the images here.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class DiscussListData implements Serializable {

    /**
     * Data is static, so it can be built and serialized without an instance of DiscussListData;
     * its reference fields stay null until something sets them.
     */
    public static class Data implements Serializable {

        public String id;
        public String nickname;
        public String avatar_path;
        public String is_vip;
        public String title;
        public String content;
        public String create_time;
        /**
         * flowers and comments are counts kept as text, and is_flower is kept as text too; nothing
         * here parses them or checks their range.
         */
        public String flowers;
        public String comments;
        public String is_flower;
        public List<DongTaiListData.Image> image_ids;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar_path() {
            return avatar_path;
        }

        public void setAvatar_path(String avatar_path) {
            this.avatar_path = avatar_path;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFlowers() {
            return flowers;
        }

        public void setFlowers(String flowers) {
            this.flowers = flowers;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getIs_flower() {
            return is_flower;
        }

        public void setIs_flower(String is_flower) {
            this.is_flower = is_flower;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object.
         */
        public List<DongTaiListData.Image> getImage_ids() {
            return image_ids;
        }

        public void setImage_ids(List<DongTaiListData.Image> image_ids) {
            this.image_ids = image_ids;
        }
    }
}
