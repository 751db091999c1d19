/*
 * Shows each string in the list as an image URL in iv_wz, loaded with rounded corners of radius 15
 * through GlideUtils.
 */
package com.solnoza.mynews.mywork.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class WzAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public WzAdapter(RecyclerView recyclerView, int layoutResId, List<String> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String url, int position, boolean isScrolling) {
        ImageView ivwz=baseViewHolder.getView(R.id.iv_wz);
        // The URL is passed to GlideUtils unchanged; the row has no other views to bind.
        GlideUtils.loadRoundImage(mContext,url,15,ivwz);
    }
}
