/*
 * Carries one question with its answer: activity title, question text, asker name and time, answer
 * text, answerer name and time, plus a visibility value. Fields are public with matching
 * accessors. All times and questionId are plain strings, and a new instance holds null strings and
 * 0 in isShow.
 */
package com.solnoza.mynews.mywork.Dto;

public class LeadActivityQuesResDto {

    public String activityTitle;
    public String questionContent;
    /**
     * isShow is an int, not a boolean, so the class stores any value given and leaves its meaning
     * to callers.
     */
    public int isShow;
    public String questionTime;
    /**
     * questionId is a String, unlike the int ids in LeadActivityDto.
     */
    public String questionId;
    public String answerName;
    public String answerContent;
    public String answerTime;
    public String questionName;

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswerName() {
        return answerName;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    /**
     * Answer fields are set independently of question fields, so an instance can hold a question
     * while its answer fields stay null.
     */
    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

}
