/*
 * Binds projects to rows. It fills the title from the project name and the first text field from
 * the creation time. The title image is loaded only when an image URL exists and is hidden
 * otherwise.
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

public class ProjectAdapter extends BaseQuickAdapter<ProjectDto, BaseViewHolder> {


    public ProjectAdapter(RecyclerView recyclerView, int resId, List<ProjectDto> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ProjectDto item, int position, boolean isSelected) {
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        // A null or empty name is written as "", so a recycled row never keeps an earlier
        // project's title.
        if (!TextUtils.isEmpty(item.getProjectName())){
            tv_title.setText(item.getProjectName());
        }else {
            tv_title.setText("");
        }
        TextView tv_1 = (TextView) helper.getView(R.id.tv_1);
        TextView tv_2 = (TextView) helper.getView(R.id.tv_2);
        // The creation time is set as-is, with no formatting.
        tv_1.setText(item.getCreateTime());

        ImageView iv_title = (ImageView) helper.getView(R.id.iv_title);
        // The image is hidden when there is no URL and made visible again otherwise, because rows
        // are reused between items with and without images.
        if (TextUtils.isEmpty(item.getProjectImageUrl())){
            iv_title.setVisibility(View.GONE);
        }else {
            iv_title.setVisibility(View.VISIBLE);
            GlideUtils.loadImage_fullpath(mContext,item.getProjectImageUrl(),iv_title);
        }
    }
}
