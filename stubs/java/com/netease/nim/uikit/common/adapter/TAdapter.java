// Stand-in for NetEase's UI kit: TAdapter, a ListView adapter over the caller's list whose rows are drawn
// by the TViewHolder its delegate creates; each row view's tag is its holder.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class TAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<?> items;
    protected final TAdapterDelegate delegate;

    public TAdapter(Context context, List<?> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof TViewHolder)) {
            TViewHolder holder = delegate.createViewHolder(position);
            holder.context = context;
            holder.adapter = this;
            view = holder.inflate(LayoutInflater.from(context), parent);
            view.setTag(holder);
        }
        ((TViewHolder) view.getTag()).refresh(getItem(position), position);
        return view;
    }
}
