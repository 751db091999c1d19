// Stand-in for NetEase's UI kit: MsgViewHolderBase, draws the content of one custom message in the chat
// screen. A subclass names its content layout, looks up its views and binds the message; the chat screen
// builds it with build().
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected BaseMultiItemFetchLoadAdapter adapter;
    protected IMMessage message;
    protected Context context;
    /** The inflated content layout. */
    protected View view;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** The bubble background of a received message (0: none). */
    protected int leftBackground() {
        return 0;
    }

    /** The bubble background of a sent message (0: none). */
    protected int rightBackground() {
        return 0;
    }

    /** Whether the message came from another account than the one logged in. */
    protected boolean isReceivedMessage() {
        return message.getFromAccount() == null || !message.getFromAccount().equals(NimUIKit.getAccount());
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    /** Inflates the content layout into container and binds message to it. */
    public View build(Context context, ViewGroup container, IMMessage message) {
        this.context = context;
        this.message = message;
        view = LayoutInflater.from(context).inflate(getContentResId(), container, false);
        container.addView(view);
        inflateContentView();
        bindContentView();
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        return view;
    }
}
