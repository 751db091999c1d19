/*
 * Binds each OtherInformationDto to a compact member row by loading its avatar into a
 * HeadImageView and placing the nickname beside it. No click handling is registered here, so taps
 * on the row are left to listeners set on the adapter itself.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;

import java.util.List;

public class HotMemberAdapter extends BaseQuickAdapter<OtherInformationDto,BaseViewHolder> {
    public HotMemberAdapter(RecyclerView recyclerView, int resLayout, List<OtherInformationDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, OtherInformationDto item, int pos, boolean isScrolling) {
        HeadImageView headImageView = helper.getView(R.id.iv_head);
        headImageView.loadAvatar(item.getAvatar());
        helper.setText(R.id.tv_name,item.getNickname());
    }
}
