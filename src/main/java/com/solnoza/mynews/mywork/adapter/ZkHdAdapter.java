/*
 * Binds an activity row from a LeadActivityDto: its title and creation time as text, and its image
 * loaded with corner radius 15 through GlideUtils.
 */
package com.solnoza.mynews.mywork.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LeadActivityDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class ZkHdAdapter extends BaseQuickAdapter<LeadActivityDto, BaseViewHolder> {
    public ZkHdAdapter(RecyclerView recyclerView, int layoutResId, List<LeadActivityDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, LeadActivityDto dto, int position, boolean isScrolling) {
        // Both texts are set in one chain, because setText returns the holder.
        baseViewHolder.setText(R.id.tv_name,dto.getTitle()).setText(R.id.tv_time,dto.getCreatTime());
        ImageView iv=baseViewHolder.getView(R.id.iv);
        GlideUtils.loadRoundImage(mContext,dto.getImageUrl(),15,iv);
    }
}
