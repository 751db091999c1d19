/*
 * Holds a user profile's editable values: avatar, nickname, sign, sex, and an id and name pair
 * each for job, trade and area. Each id is a long kept beside its name string, and nothing checks
 * that the two agree. Fields are public with accessors. A new instance has 0 in each number and
 * null in each String.
 */
package com.solnoza.mynews.mywork.Dto;

public class UserInfoModifyDto {

    public String avatar;
    /**
     * jobId, tradeId and areaId are longs, so int ids passed to their setters are widened
     * implicitly.
     */
    public long jobId;
    /**
     * sex is an int stored as given; the class does not restrict its values.
     */
    public int sex;
    public String jobName;
    public String areaName;
    public String nickname;
    public String sign;
    public long tradeId;
    public String tradeName;
    public long areaId;

    public long getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public long getTradeId() {
        return tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }
}
