/*
 * Carries one activity entry (title, content, image address, link, an int state and an int size)
 * in public fields, with plain getters and setters that add no checks or conversion. The strings
 * stay null and the ints stay 0 until they are set.
 */
package com.solnoza.mynews.mywork.vo;

public class NewsActivityContentVo {

    public String title;
    public String content;
    public String imageUrl;
    public String url;
    /**
     * A bare int; no values are checked or mapped here.
     */
    public int activityState;
    public int size;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getActivityState() {
        return activityState;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
