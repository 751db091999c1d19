// Stand-in for NetEase's IM SDK: observers of the current account's system messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public interface SystemMessageObserver {
    void observeUnreadCountChange(Observer<Integer> observer, boolean register);

    void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register);
}
