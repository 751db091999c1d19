/*
 * Holds one discussion post: the author, the topic, the content, images, counters and flags. Every
 * field is public and has a matching getter and setter. Numbers and flags are ints, while ids,
 * time and status are kept as Strings.
 */
package com.solnoza.mynews.mywork.Dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the computed one shifts whenever a field is
 * added, removed or retyped; the non-null imageUrl elements must also serialize, which ImageDto
 * allows.
 */
public class DiscussDto implements Serializable {

    public String id;
    public String userId;
    public String userName;
    public String userImageUrl;
    /**
     * isBigV, isFollow and isFavour are ints that read 0 when never set, so a missing value looks
     * the same as 0.
     */
    public int isBigV;
    public int isFollow;
    public String topicId;
    public String topicName;
    public String communeId;
    public String discussContent;
    /**
     * getImageUrl hands back the stored list reference itself, so a caller that adds or removes
     * entries changes this object's list as well.
     */
    public List<ImageDto> imageUrl;
    /**
     * gmtCreate is kept as a String; nothing in this class parses or checks its format.
     */
    public String gmtCreate;
    /**
     * favourNum, commentNum and viewNum are int counters, so each is capped at Integer.MAX_VALUE
     * and a caller that increments past it wraps to a negative value.
     */
    public int favourNum;
    public int commentNum;
    public int viewNum;
    public int isFavour;
    /**
     * status is a String here, while DavDto holds its status as an int; code that moves values
     * between the two must convert them.
     */
    public String status;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public int getIsBigV() {
        return isBigV;
    }

    public void setIsBigV(int isBigV) {
        this.isBigV = isBigV;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getCommuneId() {
        return communeId;
    }

    public void setCommuneId(String communeId) {
        this.communeId = communeId;
    }

    public String getDiscussContent() {
        return discussContent;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    public List<ImageDto> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<ImageDto> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(int favourNum) {
        this.favourNum = favourNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getIsFavour() {
        return isFavour;
    }

    public void setIsFavour(int isFavour) {
        this.isFavour = isFavour;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
