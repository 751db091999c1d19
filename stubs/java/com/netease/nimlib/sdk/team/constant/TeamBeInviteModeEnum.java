// Stand-in for NetEase's IM SDK: whether an invited member must agree.
package com.netease.nimlib.sdk.team.constant;

public enum TeamBeInviteModeEnum {
    NeedAuth
}
