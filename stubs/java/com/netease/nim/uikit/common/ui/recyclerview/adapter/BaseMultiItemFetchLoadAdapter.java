// Stand-in for NetEase's UI kit: BaseMultiItemFetchLoadAdapter, base of a RecyclerView adapter whose rows
// come in several kinds (the chat screen's message list); message view holders keep a reference to it.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData;

    public BaseMultiItemFetchLoadAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
