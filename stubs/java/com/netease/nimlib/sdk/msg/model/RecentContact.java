// Stand-in for NetEase's IM SDK: one session of the current account, with its last message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    /** The last message: its text, "[分享]" + title for a custom message, or the tip text. */
    String getContent();

    long getTime();

    int getUnreadCount();

    String getFromAccount();
}
