/*
 * Holds one topic: an id, the topic name, a commune name and two int counters. Its public fields
 * have getters and setters that copy values straight in and out. The counters start at 0 and are
 * never checked, so any int, negative included, passes through.
 */
package com.solnoza.mynews.mywork.vo;

public class TopicVo {

    public String id;
    public String topicName;
    public String communeName;
    public int discussNum;
    public int viewNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getCommuneName() {
        return communeName;
    }

    public void setCommuneName(String communeName) {
        this.communeName = communeName;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
