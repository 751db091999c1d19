/*
 * Binds topic images in a photo grid through GlideUtils. When the height field is non-zero, each
 * image view is first given a fixed height and full parent width. With a height of 0, the size
 * from the layout is kept.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.TopicListData;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class ShowTopicPhotoAdapter extends BaseQuickAdapter<TopicListData.Image_id, BaseViewHolder> {
    /**
     * The fixed image height in pixels. It stays 0, meaning no resizing, until setHeight is
     * called.
     */
    public int height;


    public ShowTopicPhotoAdapter(RecyclerView recyclerView, int resId, List<TopicListData.Image_id> data) {
        super(recyclerView, resId, data);
    }
    /**
     * Only affects rows bound after the call, since nothing here triggers a refresh.
     */
    public void setHeight(int height) {
        this.height = height;
    }


    @Override
    public void convert(BaseViewHolder helper, TopicListData.Image_id item, int position, boolean isSelected) {
        ImageView iv_photo = (ImageView) helper.getView(R.id.iv_photo);
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
            // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the width fills the cell.
            layoutParams.width = -1;
            layoutParams.height = height;
            iv_photo.setLayoutParams(layoutParams);
        }

        GlideUtils.loadImage_fullpath(mContext, item.getUrl(), iv_photo);
    }
}
