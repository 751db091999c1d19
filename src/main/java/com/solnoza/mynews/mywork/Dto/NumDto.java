/*
 * Holds four int counts, for comments, fans, focus and notices, as public fields with getters and
 * setters. Each count starts at 0 on a new instance, and the setters accept any int, including
 * negatives, without checks.
 */
package com.solnoza.mynews.mywork.Dto;

public class NumDto {

    public int commentNum;
    public int fansNum;
    public int focusNum;
    public int noticeNum;

    public int getCommentNum() {
        return commentNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }
}
