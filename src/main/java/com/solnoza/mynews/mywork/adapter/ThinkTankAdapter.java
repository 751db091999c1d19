/*
 * Shows each AdviseDto as an image in iv_zk, loaded from its image URL with corner radius 15
 * through GlideUtils, with an optional forced height.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.AdviseDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class ThinkTankAdapter extends BaseQuickAdapter<AdviseDto, BaseViewHolder> {
    /**
     * Pixel height applied to every row's image. The default of 0 leaves the layout's own height
     * untouched.
     */
    public int height;
    public ThinkTankAdapter(RecyclerView recyclerView, int layoutResId, List<AdviseDto> data) {
        super(recyclerView, layoutResId, data);
    }

    public void setImageHeight(int height){
        this.height=height;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AdviseDto adviseDto, int position, boolean isScrolling) {
        ImageView ivZk=baseViewHolder.getView(R.id.iv_zk);
        // Only the height inside the existing layout params object is changed; the width stays as
        // the layout defines it.
        if(height!=0){
            ViewGroup.LayoutParams layoutParams=ivZk.getLayoutParams();
            layoutParams.height=height;
        }
        GlideUtils.loadRoundImage(mContext,adviseDto.getImageUrl(),15,ivZk);
    }
}
