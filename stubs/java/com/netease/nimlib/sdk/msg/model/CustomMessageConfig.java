// Stand-in for NetEase's IM SDK: per-message options.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** False: the message does not raise the receivers' unread count. */
    public boolean enableUnreadCount = true;
}
