/*
 * Binds each ProjectDto to a row by putting the project name in tv_name and loading the project
 * image with rounded corners, or hiding the image when the item has no URL.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class GsTjAdapter extends BaseQuickAdapter<ProjectDto, BaseViewHolder>{
    public GsTjAdapter(RecyclerView recyclerView, int resLayout, List<ProjectDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, ProjectDto item, int pos, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getProjectName());
        ImageView imageView = helper.getView(R.id.iv_image);
        // TextUtils.isEmpty is true for both null and "", so either one hides the image with GONE
        // and the row takes no space for it. Both branches set the visibility, so a reused row
        // cannot stay hidden or stay shown by mistake.
        if (TextUtils.isEmpty(item.getProjectImageUrl())){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImage(mContext,item.getProjectImageUrl(),15,imageView);
        }
    }
}
