/*
 * Binds images in a photo grid, loading each URL through GlideUtils. When a non-zero height has
 * been set, each image view is first resized to fill its parent's width at that fixed height. A
 * height of 0 keeps the layout's own size.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.DongTaiListData;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class ShowPhotoAdapter extends BaseQuickAdapter<DongTaiListData.Image, BaseViewHolder> {
    /**
     * The pixel height for image views. The default 0 means the layout params are left untouched.
     */
    public int height;


    public ShowPhotoAdapter(RecyclerView recyclerView, int resId, List<DongTaiListData.Image> data) {
        super(recyclerView, resId, data);
    }
    /**
     * This only stores the value. Rows already bound keep their size until they are bound again.
     */
    public void setHeight(int height) {
        this.height = height;
    }


    @Override
    public void convert(BaseViewHolder helper, DongTaiListData.Image item, int position, boolean isSelected) {
        ImageView iv_photo = (ImageView) helper.getView(R.id.iv_photo);
            if (height != 0) {
                ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the image spans the cell's width.
                layoutParams.width = -1;
                layoutParams.height = height;
                iv_photo.setLayoutParams(layoutParams);
            }

            GlideUtils.loadImage_fullpath(mContext, item.getUrl(), iv_photo);
    }
}
