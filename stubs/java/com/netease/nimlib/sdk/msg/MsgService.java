// Stand-in for NetEase's IM SDK: sends, stores, lists and searches the current account's messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

public interface MsgService {
    /** Stores the message in the sender's session and delivers it to the other side(s). */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Stores the message in the current account's session only; notify: tell the observers. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** The current account's sessions, newest first. */
    List<RecentContact> queryRecentContactsBlock();

    int getTotalUnreadCount();

    void clearUnreadCount(String sessionId, SessionTypeEnum sessionType);

    /** The session's messages, oldest first. */
    List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType);

    /** The current account's messages whose text contains the query (case-insensitive), newest first. */
    List<MsgIndexRecord> searchAllSession(String query, int limit);
}
