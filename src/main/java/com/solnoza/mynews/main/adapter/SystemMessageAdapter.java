/*
 * Extends TAdapter so that every row it returns, whether new or recycled, gets the shared
 * system-message listener on its view holder.
 */
package com.solnoza.mynews.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.solnoza.mynews.main.viewholder.SystemMessageViewHolder;

import java.util.List;

public class SystemMessageAdapter extends TAdapter {

    public SystemMessageViewHolder.SystemMessageListener systemMessageListener;

    public SystemMessageAdapter(Context context, List<?> items, TAdapterDelegate delegate, SystemMessageViewHolder.SystemMessageListener systemMessageListener) {
        super(context, items, delegate);
        this.systemMessageListener = systemMessageListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (systemMessageListener != null) {
            // The row's tag must be a SystemMessageViewHolder set by the delegate. Setting the
            // listener on every call also covers recycled rows.
            SystemMessageViewHolder holder = (SystemMessageViewHolder) view.getTag();
            holder.setListener(systemMessageListener);
        }

        return view;
    }
}
