package com.solnoza.mynews.session;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.solnoza.mynews.session.extension.NewsAttachment;
import com.solnoza.mynews.session.viewholder.MsgViewHolderNews;

/**
 * The app's part of the chat: shared news cards are drawn by MsgViewHolderNews, and the chat
 * screens are the UI kit's.
 */
public class SessionHelper {

    public static void init() {
        NimUIKit.registerMsgItemViewHolder(NewsAttachment.class, MsgViewHolderNews.class);
    }

    public static void startP2PSession(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String tid) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        NimUIKit.startTeamSession(context, tid);
    }
}
