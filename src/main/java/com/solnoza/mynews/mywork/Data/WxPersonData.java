/*
 * Keeps four strings, openid, nickname, sex and headimgurl, each null until set. sex is text
 * rather than a number or enum, so any mapping of its values happens in callers, and the accessors
 * store and return each value unchanged.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class WxPersonData implements Serializable {

    public String openid;
    public String nickname;
    public String sex;
    public String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
