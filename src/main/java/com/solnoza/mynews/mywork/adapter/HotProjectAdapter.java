/*
 * Binds each ProjectDto to a row showing its title, its creation time and an optional image loaded
 * from the item's full image URL.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class HotProjectAdapter extends BaseQuickAdapter<ProjectDto, BaseViewHolder>{
    public HotProjectAdapter(RecyclerView recyclerView, int resLayout, List<ProjectDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, ProjectDto item, int pos, boolean isScrolling) {
        TextView textView = helper.getView(R.id.tv_title);
        // An empty or null name falls through to an explicit "", so a reused row never keeps the
        // previous item's title.
        if (!TextUtils.isEmpty(item.getProjectName())){
            textView.setText(item.getProjectName());
        }else {
            textView.setText("");
        }


        // The creation time is shown exactly as the DTO returns it, with no parsing or formatting.
        helper.setText(R.id.tv_2,item.getCreateTime());

        ImageView imageView = helper.getView(R.id.iv_title);
        // Unlike GONE, INVISIBLE keeps the image's space, so rows without an image keep the same
        // layout as rows that have one.
        if (TextUtils.isEmpty(item.getProjectImageUrl())){
            imageView.setVisibility(View.INVISIBLE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage_fullpath(mContext,item.getProjectImageUrl(),imageView);
        }

    }
}
