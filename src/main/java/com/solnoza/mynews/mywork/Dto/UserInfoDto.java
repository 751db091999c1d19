/*
 * Holds a user's id, nickname, avatarUrl and VIP flag, all as Strings. It is Serializable without
 * a declared serialVersionUID, so changing the fields changes the computed one.
 */
package com.solnoza.mynews.mywork.Dto;

import java.io.Serializable;

public class UserInfoDto implements Serializable {

    public String userId;
    public String nickname;
    /**
     * The avatar field is named avatarUrl here but avatar in several other DTOs, so copying
     * between them must map the names explicitly.
     */
    public String avatarUrl;
    /**
     * isVip is a String here while OtherInformationDto and VipResultDto hold it as an int;
     * comparing them needs conversion, and an unset value is null here instead of 0.
     */
    public String isVip;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
