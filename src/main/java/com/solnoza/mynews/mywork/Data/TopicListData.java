/*
 * Models one list entry through the nested Data class, which joins user details (ids, names,
 * avatar, vip flag, sign, focus) with a title, content, time and several counters. Pictures come
 * as a list of the nested Image_id class, which has the same url, width and height fields as
 * DongTaiListData.Image but is a separate type, so swapping one for the other means converting
 * each element. Every nested class is static and Serializable, and the accessors only pass
 * references in and out.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class TopicListData implements Serializable {

    /**
     * All counters here (clicks, flowers, shares, comments and discuss_number) are strings, so a
     * value like "15" must be parsed before any arithmetic, and null means the counter was never
     * set.
     */
    public static class Data implements Serializable {

        public String id;
        /**
         * id and user_id are distinct fields; setting one leaves the other as it was.
         */
        public String user_id;
        public String user_name;
        public String nickname;
        public String avatar_path;
        public String is_vip;
        public String sign;
        /**
         * focus is kept as text, and nothing here checks its value.
         */
        public String focus;
        public String title;
        public String content;
        public String create_time;
        public String clicks;
        public String flowers;
        public String shares;
        public String comments;
        /**
         * discuss_number is stored apart from comments, and nothing here keeps the two in step.
         */
        public String discuss_number;
        public String is_flower;
        /**
         * Typed by Image_id rather than DongTaiListData.Image, unlike DiscussListData, FavData and
         * HomeListData.
         */
        public List<Image_id> image_ids;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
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

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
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

        public String getClicks() {
            return clicks;
        }

        public void setClicks(String clicks) {
            this.clicks = clicks;
        }

        public String getFlowers() {
            return flowers;
        }

        public void setFlowers(String flowers) {
            this.flowers = flowers;
        }

        public String getShares() {
            return shares;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getDiscuss_number() {
            return discuss_number;
        }

        public void setDiscuss_number(String discuss_number) {
            this.discuss_number = discuss_number;
        }

        public String getIs_flower() {
            return is_flower;
        }

        public void setIs_flower(String is_flower) {
            this.is_flower = is_flower;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * object.
         */
        public List<Image_id> getImage_ids() {
            return image_ids;
        }

        public void setImage_ids(List<Image_id> image_ids) {
            this.image_ids = image_ids;
        }
    }

    /**
     * url is null until set; width and height are ints that stay 0 until set, so a ratio such as
     * height / width needs a non-zero width first.
     */
    public static class Image_id implements Serializable {

        public String url;
        public int width;
        public int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
