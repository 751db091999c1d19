/*
 * Holds one notice: its id, type, content, target fields, avatar, creation time and a view flag.
 * Each field is public with a matching getter and setter.
 */
package com.solnoza.mynews.mywork.Dto;

public class NoticeDto {

    public String id;
    /**
     * type is a String here, while NewsDto and ProjectDto use an int type, so values are not
     * interchangeable without conversion.
     */
    public String type;
    public String content;
    /**
     * targetContent and targetId are set independently; neither is derived from the other.
     */
    public String targetContent;
    public String targetId;
    public String avatarUrl;
    public String gmtCreate;
    /**
     * isView is an int that reads 0 when never set, so an unset notice looks the same as one
     * explicitly marked 0.
     */
    public int isView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }
}
