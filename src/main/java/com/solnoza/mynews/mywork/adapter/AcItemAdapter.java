/*
 * Binds each LeadActivityDto in a RecyclerView list to a row that shows a single image, loaded
 * through GlideUtils from the item's getImageUrlNext value.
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

public class AcItemAdapter extends BaseQuickAdapter<LeadActivityDto,BaseViewHolder> {


    public AcItemAdapter(RecyclerView recyclerView, int layoutResId, List<LeadActivityDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LeadActivityDto dto,int position, boolean isScrolling) {
        ImageView iv = helper.getView(R.id.iv);
        // The 15 is the corner value passed to GlideUtils.loadRoundImage, the same figure the
        // other image adapters here use, so their rows look alike.
        GlideUtils.loadRoundImage(mContext,dto.getImageUrlNext(),15,iv);
    }

}
