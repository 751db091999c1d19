/*
 * Describes one record with string fields for ids, content, fans, three flags and a publish time,
 * plus an int favourCount and two UserInfoDto values. It also holds a list of further
 * DynamicCommentDto objects, so records can nest to any depth. Each field is public and has a
 * getter and setter that only read or write it.
 */
package com.solnoza.mynews.mywork.Dto;

import java.io.Serializable;
import java.util.List;

public class DynamicCommentDto implements Serializable{
    public String upUserId;
    public String commentId;
    public String content;
    public String fans;
    /**
     * isAuthor, isFavour and isOwner are Strings, not booleans, so callers compare their text.
     * This class does not restrict which values they hold.
     */
    public String isAuthor;
    public String isFavour;
    public String isOwner;
    public String publishTime;
    public String userId;
    /**
     * favourCount is a primitive int, so it is 0 when never set, while the String and object
     * fields here start as null.
     */
    public int favourCount;
    public UserInfoDto userInfoDto;
    public UserInfoDto upUserInfoDto;
    /**
     * The element type is this class itself. Code that walks commentListDtos recursively must stop
     * on a null or empty list, and would never end if a list contained one of its own ancestors.
     */
    public List<DynamicCommentDto> commentListDtos;

    public List<DynamicCommentDto> getCommentListDtos() {
        return commentListDtos;
    }

    /**
     * Stores the list reference as given, so adding replies to the caller's list also changes this
     * object.
     */
    public void setCommentListDtos(List<DynamicCommentDto> commentListDtos) {
        this.commentListDtos = commentListDtos;
    }

    public String getUpUserId() {
        return upUserId;
    }

    public void setUpUserId(String upUserId) {
        this.upUserId = upUserId;
    }

    public UserInfoDto getUpUserInfoDto() {
        return upUserInfoDto;
    }

    public void setUpUserInfoDto(UserInfoDto upUserInfoDto) {
        this.upUserInfoDto = upUserInfoDto;
    }

    public UserInfoDto getUserInfoDto() {
        return userInfoDto;
    }

    public void setUserInfoDto(UserInfoDto userInfoDto) {
        this.userInfoDto = userInfoDto;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String getIsFavour() {
        return isFavour;
    }

    public void setIsFavour(String isFavour) {
        this.isFavour = isFavour;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
