/*
 * Models a list entry with text, video and image fields in the nested Data class, plus two nested
 * helper types: Comment for comments attached to an entry and Image for a picture's address and
 * size. Data holds a List of Image and a List of Comment, so one Data object carries its own
 * pictures and comments. Image is also the element type used by DiscussListData, FavData and
 * HomeListData, so editing it reshapes all four models. Every nested class is static and
 * implements Serializable on its own.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class DongTaiListData implements Serializable {

    /**
     * Each comment keeps nickname, avatar and is_vip as strings, plus a separate tu_nickname
     * string and the text; nothing here links a comment to a Data entry except its place in that
     * entry's list.
     */
    public static class Comment implements Serializable {

        public String nickname;
        public String tu_nickname;
        public String avatar;
        public String is_vip;
        public String text;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTu_nickname() {
            return tu_nickname;
        }

        public void setTu_nickname(String tu_nickname) {
            this.tu_nickname = tu_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Every reference field starts null until set; counts such as comments, and the video and
     * cover fields, are all strings, so any numeric use must parse them first.
     */
    public static class Data implements Serializable {

        public String id;
        public String nickname;
        public String avatar;
        public String is_vip;
        public String content;
        public String create_time;
        /**
         * Named flower here, while DiscussListData and TopicListData use flowers; the getter and
         * setter follow this singular name.
         */
        public String flower;
        public String is_flower;
        public String comments;
        public String video_path;
        public String video_status;
        public String cover_path;
        /**
         * Cover size is kept as text, unlike Image, whose width and height are ints.
         */
        public String cover_width;
        public String cover_height;
        public List<Image> images;
        /**
         * A list with the singular name comment; getComment and setComment pass this same list
         * reference in and out.
         */
        public List<Comment> comment;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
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

        public String getFlower() {
            return flower;
        }

        public void setFlower(String flower) {
            this.flower = flower;
        }

        public String getIs_flower() {
            return is_flower;
        }

        public void setIs_flower(String is_flower) {
            this.is_flower = is_flower;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public String getVideo_status() {
            return video_status;
        }

        public void setVideo_status(String video_status) {
            this.video_status = video_status;
        }

        public String getCover_path() {
            return cover_path;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public String getCover_width() {
            return cover_width;
        }

        public void setCover_width(String cover_width) {
            this.cover_width = cover_width;
        }

        public String getCover_height() {
            return cover_height;
        }

        public void setCover_height(String cover_height) {
            this.cover_height = cover_height;
        }

        /**
         * Returns the stored list without copying it.
         */
        public List<Image> getImages() {
            return images;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        public List<Comment> getComment() {
            return comment;
        }

        public void setComment(List<Comment> comment) {
            this.comment = comment;
        }
    }

    /**
     * width and height are ints that default to 0 when never set, so a caller computing a ratio
     * such as height / width must check for a zero width first.
     */
    public static class Image implements Serializable {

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
