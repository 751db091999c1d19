/*
 * Holds one news item: its id and int type, the title and source, the view count, image URLs,
 * three time Strings, a description, three URL-like Strings, a path and a userId. Each field is
 * public with a matching getter and setter, and nothing in the class parses or checks any value.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class NewsDto {

    public String id;
    /**
     * type is an int that reads 0 when never set, so a missing type cannot be told from type 0.
     */
    public int type;
    public String title;
    public String sourceName;
    /**
     * viewsNum is an int that reads 0 when never set and is capped at Integer.MAX_VALUE.
     */
    public int viewsNum;
    /**
     * imageUrl here is a list of plain Strings with no width or height, unlike the List<ImageDto>
     * in DiscussDto; converting between them has to build or drop the dimensions.
     */
    public List<String> imageUrl;
    /**
     * gmtCreate, startTime and endTime are Strings; nothing in the class orders or checks them, so
     * startTime may come after endTime.
     */
    public String gmtCreate;
    public String startTime;
    public String endTime;
    public String describe;
    /**
     * adUrl, adviseImage and adviseUrl are independent Strings, and any of them may be null.
     */
    public String adUrl;
    public String adviseImage;
    public String adviseUrl;
    public String path;
    public String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getViewsNum() {
        return viewsNum;
    }

    public void setViewsNum(int viewsNum) {
        this.viewsNum = viewsNum;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdviseImage() {
        return adviseImage;
    }

    public void setAdviseImage(String adviseImage) {
        this.adviseImage = adviseImage;
    }

    public String getAdviseUrl() {
        return adviseUrl;
    }

    public void setAdviseUrl(String adviseUrl) {
        this.adviseUrl = adviseUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
