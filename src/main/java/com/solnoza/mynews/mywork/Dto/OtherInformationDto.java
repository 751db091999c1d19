/*
 * Holds another user's profile: identity and avatar, sign, sex, VIP flag, trade, job and area
 * names, follower and following counts, focus and black status, a cover image, content and a
 * nimId. Every field is public with a getter and setter. Its first eight fields share names and
 * types with VipResultDto, but the two classes are unrelated, so values have to be copied field by
 * field.
 */
package com.solnoza.mynews.mywork.Dto;

public class OtherInformationDto {

    public String id;
    public String nickname;
    public String avatar;
    public String sign;
    /**
     * sex and isVip are ints that read 0 when never set.
     */
    public int sex;
    public int isVip;
    public String tradeName;
    public String jobName;
    public String areaName;
    /**
     * fansNum and focusNum are int counters that read 0 when unset and are capped at
     * Integer.MAX_VALUE.
     */
    public int fansNum;
    public int focusNum;
    /**
     * focusStatus and blackStatus are independent ints; nothing stops both from being nonzero at
     * once, and each reads 0 when unset.
     */
    public int focusStatus;
    public int blackStatus;
    /**
     * coverImage and content are plain Strings that read null when not provided.
     */
    public String coverImage;
    public String content;
    public String nimId;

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

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNimId() {
        return nimId;
    }

    public void setNimId(String nimId) {
        this.nimId = nimId;
    }
}
