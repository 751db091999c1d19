/*
 * Holds one project or promoted item. It has both projectName and title, both projectImageUrl and
 * image, an int type, a url, a createTime String and a String columnId. Each field is public with
 * a matching getter and setter, and no method fills one field from another.
 */
package com.solnoza.mynews.mywork.Dto;

public class ProjectDto {

    public String projectId;
    public String projectName;
    /**
     * projectImageUrl and image are separate Strings, as are projectName and title; a consumer
     * reading only one of each pair sees null when the data was put in the other.
     */
    public String projectImageUrl;
    public String createTime;
    public String image;
    /**
     * type is an int that reads 0 when never set.
     */
    public int type;
    public String url;
    public String title;
    /**
     * columnId is a String here but an int in PageDto, so passing one into the other needs
     * Integer.parseInt or String.valueOf.
     */
    public String columnId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectImageUrl() {
        return projectImageUrl;
    }

    public void setProjectImageUrl(String projectImageUrl) {
        this.projectImageUrl = projectImageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
