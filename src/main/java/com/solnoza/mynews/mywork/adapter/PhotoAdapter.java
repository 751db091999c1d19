/*
 * Shows picked images in a photo grid. An item whose path is empty acts as the add-photo slot: it
 * shows the icon_add_photo background and hides its delete button. Other items load their path
 * through GlideUtils and show the delete button, whose clicks are registered with the adapter's
 * child-click mechanism.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    public PhotoAdapter(RecyclerView recyclerView, int resId, List<LocalMedia> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LocalMedia item, int position, boolean isSelected) {
        ImageView iv_photo = (ImageView) helper.getView(R.id.iv_photo);
        ImageView iv_delete_pic = (ImageView) helper.getView(R.id.iv_delete_pic);

        if (TextUtils.isEmpty(item.getPath())){
            iv_delete_pic.setVisibility(View.GONE);
            // The drawable is cleared because a recycled row may still hold an earlier photo,
            // which would cover the add-photo background.
            iv_photo.setImageDrawable(null);
            iv_photo.setBackground(mContext.getResources().getDrawable(R.drawable.icon_add_photo));
        }else {
            // The background is cleared so the add-photo icon cannot show behind a real photo in a
            // recycled row.
            iv_photo.setBackground(null);
            Log.i("path", item.getPath());
            GlideUtils.loadImage_fullpath(mContext, item.getPath(), iv_photo);
            iv_delete_pic.setVisibility(View.VISIBLE);
        }

        // This is registered for every row, including the add slot, where the delete button is
        // GONE and so cannot be tapped.
        helper.addOnClickListener(R.id.iv_delete_pic);
    }
}
