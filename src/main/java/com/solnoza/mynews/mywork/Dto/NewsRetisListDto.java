/*
 * Holds a single news entry, not a collection, despite the List in its name. The entry has a
 * String id, a long columnId with its columnName, a title, an introduction, an image URL, a
 * creation time as a string, and int activityState and isTop values. Fields are public with
 * accessors and are never checked.
 */
package com.solnoza.mynews.mywork.Dto;

public class NewsRetisListDto {

    public int activityState;
    /**
     * id is a String while columnId is a long, so the two identifiers use different types.
     */
    public String id;
    public long columnId;
    public String imageUrl;
    public String columnName;
    public String title;
    public String createTime;
    public String introduce;
    /**
     * isTop and activityState are ints stored as given; nothing limits their values.
     */
    public int isTop;

    public int getActivityState() {
        return activityState;
    }

    public String getId() {
        return id;
    }

    public long getColumnId() {
        return columnId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
}
