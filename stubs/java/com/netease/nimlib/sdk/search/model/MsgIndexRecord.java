// Stand-in for NetEase's IM SDK: one stored message that matched a text search.
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MsgIndexRecord {
    private final IMMessage message;
    private final String text;
    private final String query;

    public MsgIndexRecord(IMMessage message, String text, String query) {
        this.message = message;
        this.text = text;
        this.query = query;
    }

    public IMMessage getMessage() {
        return message;
    }

    public SessionTypeEnum getSessionType() {
        return message.getSessionType();
    }

    public long getTime() {
        return message.getTime();
    }

    /** The matched message's text. */
    public String getText() {
        return text;
    }

    /** Where the query occurs in the text: {start, end} pairs. */
    public List<int[]> cloneHitInfo() {
        List<int[]> hits = new ArrayList<>();
        if (text == null || query == null || query.isEmpty()) {
            return hits;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        String q = query.toLowerCase(Locale.ROOT);
        for (int i = lower.indexOf(q); i >= 0; i = lower.indexOf(q, i + q.length())) {
            hits.add(new int[]{i, i + q.length()});
        }
        return hits;
    }
}
