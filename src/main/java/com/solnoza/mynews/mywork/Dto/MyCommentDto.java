/*
 * Groups a comment's content and publish time with a NewsAssociationDto and two UserInfoDto
 * references, one in userInfoDto and one in upUserInfoDto. Fields are public with accessors. Each
 * setter stores the given reference without copying, so later changes to the passed object show
 * through this one.
 */
package com.solnoza.mynews.mywork.Dto;

public class MyCommentDto {

    public NewsAssociationDto newsAssociationDto;
    public String publishTime;
    /**
     * Both user fields are UserInfoDto, so the compiler cannot catch one being passed in place of
     * the other.
     */
    public UserInfoDto upUserInfoDto;
    public String content;
    public UserInfoDto userInfoDto;

    public NewsAssociationDto getNewsAssociationDto() {
        return newsAssociationDto;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public UserInfoDto getUpUserInfoDto() {
        return upUserInfoDto;
    }

    public String getContent() {
        return content;
    }

    public UserInfoDto getUserInfoDto() {
        return userInfoDto;
    }

    public void setNewsAssociationDto(NewsAssociationDto newsAssociationDto) {
        this.newsAssociationDto = newsAssociationDto;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setUpUserInfoDto(UserInfoDto upUserInfoDto) {
        this.upUserInfoDto = upUserInfoDto;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserInfoDto(UserInfoDto userInfoDto) {
        this.userInfoDto = userInfoDto;
    }
}
