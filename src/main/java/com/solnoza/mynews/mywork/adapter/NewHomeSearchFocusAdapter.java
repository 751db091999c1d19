/*
 * Binds a row of users from OtherInformationDto search results. An item with an empty nickname is
 * drawn as an entry cell with a fixed label and a bundled icon.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;

import java.util.List;

public class NewHomeSearchFocusAdapter extends BaseQuickAdapter<OtherInformationDto, BaseViewHolder> {
    public boolean showClose = true;

    public void setShowChose(boolean showClose) {
        this.showClose = showClose;
    }

    public NewHomeSearchFocusAdapter(RecyclerView recyclerView, int itemLayoutId, List<OtherInformationDto> data) {
        super(recyclerView, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OtherInformationDto item, int position, boolean isScrolling) {
        TextView textView = (TextView) helper.getView(R.id.tv_name);
        View imageView21 = helper.getView(R.id.iv_dav);
        HeadImageView headImageView = (HeadImageView) helper.getView(R.id.iv_head);
        // Real users get their avatar and the iv_dav marker. The entry cell, chosen by an empty or
        // null nickname, hides the marker. Both branches set the text, image and marker, since a
        // recycled row may have held the other kind.
        if (!TextUtils.isEmpty(item.getNickname())) {
            textView.setText(item.getNickname());
            headImageView.loadAvatar(item.getAvatar());
            imageView21.setVisibility(View.VISIBLE);
        } else {
            textView.setText("更多");
            headImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_icon_guanzu_all));
            imageView21.setVisibility(View.GONE);
        }
    }

}
