package com.solnoza.mynews.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A news item shared in a chat as a custom message: its id ("ID"), picture ("image"), title
 * ("title") and kind ("type"), the keys the share screens put. Drawn by MsgViewHolderNews.
 */
public class NewsAttachment implements MsgAttachment {
    private static final String KEY_ID = "ID";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";

    private String idValue;
    private String imageValue;
    private String titleValue;
    private String typeValue;

    public void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        idValue = data.getString(KEY_ID);
        imageValue = data.getString(KEY_IMAGE);
        titleValue = data.getString(KEY_TITLE);
        typeValue = data.getString(KEY_TYPE);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, idValue);
        data.put(KEY_IMAGE, imageValue);
        data.put(KEY_TITLE, titleValue);
        data.put(KEY_TYPE, typeValue);
        return data.toJSONString();
    }

    public String getImageValue() {
        return imageValue;
    }

    public String getTitleValue() {
        return titleValue;
    }
}
