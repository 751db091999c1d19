/*
 * Holds what a login returns: the user id, two token Strings, a nimId and nimToken pair, and the
 * profile fields. Every field is public with a matching getter and setter. Unlike DavDto and
 * UserInfoDto, this class does not implement Serializable.
 */
package com.solnoza.mynews.mywork.Dto;

public class LoginResultDto {

    public String id;
    /**
     * token and nimToken are plain public Strings with no masking or checking, so any code holding
     * the instance can read or replace them directly.
     */
    public String token;
    public String nimId;
    public String nimToken;
    /**
     * reg is a String; nothing here parses it or limits its values.
     */
    public String reg;
    public String avatar;
    public String nickname;
    /**
     * nicknameAudit and signAudit are Strings, each paired with its own int status field; the
     * pairs are set independently, so a text and its status can disagree.
     */
    public String nicknameAudit;
    /**
     * nicknameStatus and signAuditStatus read 0 when never set, the same as an explicit 0.
     */
    public int nicknameStatus;
    public String signAudit;
    public int signAuditStatus;
    /**
     * sex is an int that reads 0 when never set.
     */
    public int sex;
    public String areaName;
    public String tradeName;
    public String jobName;
    /**
     * mobile and wxName are optional Strings and read null when not provided.
     */
    public String mobile;
    public String wxName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNimId() {
        return nimId;
    }

    public void setNimId(String nimId) {
        this.nimId = nimId;
    }

    public String getNimToken() {
        return nimToken;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknameAudit() {
        return nicknameAudit;
    }

    public void setNicknameAudit(String nicknameAudit) {
        this.nicknameAudit = nicknameAudit;
    }

    public int getNicknameStatus() {
        return nicknameStatus;
    }

    public void setNicknameStatus(int nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }

    public String getSignAudit() {
        return signAudit;
    }

    public void setSignAudit(String signAudit) {
        this.signAudit = signAudit;
    }

    public int getSignAuditStatus() {
        return signAuditStatus;
    }

    public void setSignAuditStatus(int signAuditStatus) {
        this.signAuditStatus = signAuditStatus;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }
}
