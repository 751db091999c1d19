// Stand-in for NetEase's IM SDK: a notification (JSON content) sent outside of any message list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String content;
    private final CustomNotificationConfig config;

    /**
     * The SDK's CustomNotification is built empty and filled through setters; this stub takes
     * every field here, has no setters, and turns a null config into a default one.
     */
    public CustomNotification(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content,
                              CustomNotificationConfig config) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.config = config != null ? config : new CustomNotificationConfig();
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public CustomNotificationConfig getConfig() {
        return config;
    }
}
