/*
 * Fills a grid of photos, one ImageDto per cell, loading each URL into iv_photo. An optional fixed
 * cell height can be set before binding; while it is zero the layout's own size is kept.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

/**
 * 描述:显示网格列表
 */

public class NewShowPhotoAdapter extends BaseQuickAdapter<ImageDto, BaseViewHolder> {


    public NewShowPhotoAdapter(RecyclerView recyclerView, int layoutResId, List<ImageDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final ImageDto item, int position, boolean isScrolling) {
        final ImageView imageView = helper.getView(R.id.iv_photo);

        // Width is forced to MATCH_PARENT so each cell spans its grid column, with height fixed to
        // the caller's value.
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }

        GlideUtils.loadImage_fullpath(mContext, item.getUrl(), imageView);
    }

    /**
     * Zero means unset; NewTopicListAdapter passes a third of the usable screen width here so
     * cells come out square-ish.
     */
    public int height;

    public void setHeight(int height) {
        this.height = height;
    }

}
