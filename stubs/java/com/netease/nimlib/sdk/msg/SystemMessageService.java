// Stand-in for NetEase's IM SDK: the current account's system messages (friend requests, team applications).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

public interface SystemMessageService {
    int querySystemMessageUnreadCountBlock();

    /** Newest first. */
    List<SystemMessage> querySystemMessagesBlock(int offset, int limit);

    void resetSystemMessageUnreadCount();

    void setSystemMessageStatus(long messageId, SystemMessageStatus status);
}
