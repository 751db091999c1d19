// Stand-in for NetEase's UI kit: TViewHolder, a ListView row holder used by TAdapter; it is the row
// view's tag.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TViewHolder {

    /** Set by TAdapter before inflate. */
    protected Context context;
    protected TAdapter adapter;

    /** Builds the row view (once per holder). */
    protected abstract View inflate(LayoutInflater inflater, ViewGroup parent);

    /** Shows item (the adapter's item at position) in the row. */
    protected abstract void refresh(Object item, int position);
}
