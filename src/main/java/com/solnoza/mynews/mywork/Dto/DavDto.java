/*
 * Holds one person-like record as public String and int fields, each with a getter and setter that
 * read and write that same field. Direct field access and accessor calls are therefore
 * interchangeable.
 */
package com.solnoza.mynews.mywork.Dto;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so Java computes one from the
 * class shape; adding, removing or retyping a field changes it.
 */
public class DavDto implements Serializable {

    public String id;
    public String nickname;
    public String avatar;
    public String jobName;
    /**
     * status and focus are ints, so an instance whose values were never set reads 0, and 0 cannot
     * be told apart from an explicit 0.
     */
    public int status;
    /**
     * name, user_name and job sit beside nickname and jobName as separate fields; no method copies
     * one into another, so each must be set on its own.
     */
    public String name;
    public String user_name;
    public String job;
    public int focus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }
}
