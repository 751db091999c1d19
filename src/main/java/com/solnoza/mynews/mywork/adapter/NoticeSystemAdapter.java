/*
 * Binds system notices to rows. It writes the notice content, a creation time formatted by
 * Time.timecha, and a read or unread label. It works like the regular notice list but has no
 * target content and no avatar.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NoticeDto;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.List;

public class NoticeSystemAdapter extends BaseQuickAdapter<NoticeDto, BaseViewHolder> {


    public NoticeSystemAdapter(RecyclerView recyclerView, int resId, List<NoticeDto> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NoticeDto item, int position, boolean isSelected) {
        helper.setText(R.id.tv_content,item.getContent());

        TextView textView = (TextView) helper.getView(R.id.tv_time);
        // Time text is written only when gmtCreate is non-empty; otherwise the row's time field is
        // not touched.
        if (!TextUtils.isEmpty(item.getGmtCreate())) {
            textView.setText(Time.getInstance().timecha(item.getGmtCreate(),textView));
        }
        TextView tv_status = (TextView) helper.getView(R.id.tv_status);
        // An isView of 0 means unread and is shown in color_red48. Any other value means read and
        // is shown in color_dav. Text and color are set in both branches.
        if (item.getIsView() == 0){
            tv_status.setText("未读");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_red48));
        }else {
            tv_status.setText("已读");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_dav));
        }
    }
}
