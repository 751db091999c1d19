/*
 * Holds one feed post: the author's profile, the text, flower and comment data, images, and
 * optional video and cover fields. Each public field has a matching getter and setter.
 */
package com.solnoza.mynews.mywork.Dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so any change to the fields changes the
 * computed stream identifier.
 */
public class DynamicResultDto implements Serializable {

    public String id;
    public String userId;
    public String nickname;
    public String avatar;
    public int isVip;
    public String tradeName;
    public String content;
    public String gmtCreate;
    /**
     * flowers and comments are Strings even though isFlower is an int; arithmetic on the counts
     * needs Integer.parseInt, which throws NumberFormatException on null-free non-numeric text and
     * NullPointerException-free handling must guard null first.
     */
    public String flowers;
    public int isFlower;
    /**
     * comments (a String) and comment (a list of DynamicCommentDto) are separate fields; setting
     * one never updates the other, so a count and the list can disagree.
     */
    public String comments;
    public List<DynamicCommentDto> comment;
    /**
     * images holds ImageDto entries with their own width and height. getImages returns that same
     * list reference, not a copy.
     */
    public List<ImageDto> images;
    public String videoPath;
    /**
     * videoStatus is an int and reads 0 when never set, whatever videoPath holds.
     */
    public int videoStatus;
    public String coverImage;
    /**
     * coverWidth and coverHeight both read 0 when never set. Integer division of width by height
     * then throws ArithmeticException, and float division yields NaN, so a caller computing an
     * aspect ratio must check for 0 first.
     */
    public int coverWidth;
    public int coverHeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getFlowers() {
        return flowers;
    }

    public void setFlowers(String flowers) {
        this.flowers = flowers;
    }

    public int getIsFlower() {
        return isFlower;
    }

    public void setIsFlower(int isFlower) {
        this.isFlower = isFlower;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<DynamicCommentDto> getComment() {
        return comment;
    }

    public void setComment(List<DynamicCommentDto> comment) {
        this.comment = comment;
    }

    public List<ImageDto> getImages() {
        return images;
    }

    public void setImages(List<ImageDto> images) {
        this.images = images;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }
}
