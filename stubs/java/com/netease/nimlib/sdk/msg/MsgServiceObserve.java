// Stand-in for NetEase's IM SDK: observers of the current account's messages, sessions and notifications.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** Messages that reach the current account, and those it sends or saves. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** All the current account's sessions (newest first), after any change of them or their unread counts. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
