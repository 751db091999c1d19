// Stand-in for NetEase's IM SDK: the kind of a system message.
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    AddFriend, ApplyJoinTeam
}
