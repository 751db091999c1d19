// Stand-in for NetEase's IM SDK: the fields given when a team is created.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, Introduce, Extension, BeInviteMode
}
