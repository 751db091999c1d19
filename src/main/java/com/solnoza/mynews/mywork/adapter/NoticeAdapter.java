/*
 * Binds each notice to a list row. The content and target content fill the name and content
 * fields, and a non-empty creation time is turned into display text by Time.timecha. The read
 * state comes from isView, and the sender's avatar is loaded through HeadImageView.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NoticeDto;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeDto, BaseViewHolder> {


    public NoticeAdapter(RecyclerView recyclerView, int resId, List<NoticeDto> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NoticeDto item, int position, boolean isSelected) {
        helper.setText(R.id.tv_name,item.getContent())
                .setText(R.id.tv_content,item.getTargetContent());

        TextView textView = (TextView) helper.getView(R.id.tv_time);
        // An empty or null gmtCreate leaves tv_time untouched for that bind.
        if (!TextUtils.isEmpty(item.getGmtCreate())) {
            textView.setText(Time.getInstance().timecha(item.getGmtCreate(),textView));
        }
        TextView tv_status = (TextView) helper.getView(R.id.tv_status);
        // Only an isView of exactly 0 is shown as 未读 in color_red48. Every other value, negatives
        // included, is shown as 已读 in color_dav. Both branches set text and color, so a recycled
        // row never keeps the previous item's state.
        if (item.getIsView() == 0){
            tv_status.setText("未读");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_red48));
        }else {
            tv_status.setText("已读");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_dav));
        }
        HeadImageView headImageView = (HeadImageView) helper.getView(R.id.iv_head);
        headImageView.loadAvatar(item.getAvatarUrl());
    }
}
