// Stand-in for NetEase's IM SDK: the message kept by the in-process cloud (one copy per account that holds it).
package com.netease.nimlib.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NimMessage implements IMMessage {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private String fromAccount;
    private long time;
    private volatile MsgStatusEnum status = MsgStatusEnum.sending;
    private HashMap<String, Object> remoteExtension;
    private CustomMessageConfig config;

    public NimMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                      MsgAttachment attachment) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, msgType, content, attachment);
    }

    private NimMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                       String content, MsgAttachment attachment) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /** The copy that a receiver keeps in its own session (a P2P receiver's session is the sender). */
    NimMessage copyFor(String receiverSessionId) {
        NimMessage copy = new NimMessage(uuid, receiverSessionId, sessionType, msgType, content, attachment);
        copy.fromAccount = fromAccount;
        copy.time = time;
        copy.status = status;
        copy.remoteExtension = remoteExtension;
        copy.config = config;
        return copy;
    }

    void stamp(String from, long sentTime) {
        fromAccount = from;
        time = sentTime;
    }

    boolean raisesUnread() {
        return config == null || config.enableUnreadCount;
    }

    /** What a session list or a search shows for this message. */
    String summary() {
        if (msgType == MsgTypeEnum.custom) {
            String title = attachment == null ? null : findTitle(parse(attachment.toJson(false)));
            return "[分享]" + (title == null ? "" : title);
        }
        return getContent();
    }

    private static JsonElement parse(String json) {
        try {
            return json == null ? null : JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first "title" in the attachment's JSON, at any depth (also inside JSON held as a string). */
    private static String findTitle(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().trim();
            return s.startsWith("{") ? findTitle(parse(s)) : null;
        }
        if (!e.isJsonObject()) {
            return null;
        }
        JsonElement title = e.getAsJsonObject().get("title");
        if (title != null && title.isJsonPrimitive()) {
            return title.getAsString();
        }
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            String found = findTitle(entry.getValue());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getContent() {
        if (content == null && msgType == MsgTypeEnum.tip && remoteExtension != null) {
            Object tip = remoteExtension.get("content");
            return tip == null ? null : String.valueOf(tip);
        }
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }
}
