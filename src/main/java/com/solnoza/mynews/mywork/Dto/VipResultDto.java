/*
 * Holds a user's id, nickname, avatar, int isVip, trade and job names, sign and int sex. Each
 * field is public with a matching getter and setter.
 */
package com.solnoza.mynews.mywork.Dto;

public class VipResultDto {

    public String id;
    public String nickname;
    public String avatar;
    /**
     * isVip and sex read 0 when never set, and nothing here limits their values.
     */
    public int isVip;
    public String tradeName;
    public String jobName;
    /**
     * sign is a plain String that reads null when not provided.
     */
    public String sign;
    public int sex;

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

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
