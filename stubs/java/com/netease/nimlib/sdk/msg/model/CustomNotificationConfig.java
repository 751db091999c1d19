// Stand-in for NetEase's IM SDK: the options of a custom notification.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enableUnreadCount = true;
    public boolean enablePush = true;
    public boolean enablePushNick = true;
}
