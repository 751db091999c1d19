/*
 * Binds each VipResultDto to a row showing its nickname and avatar. It also registers iv_clear so
 * taps on it reach the adapter's item-child click listener, where the host decides what removing
 * the entry does.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.VipResultDto;

import java.util.List;

public class MyBlackAdapter extends BaseQuickAdapter<VipResultDto, BaseViewHolder>{
    public MyBlackAdapter(RecyclerView recyclerView, int resLayout, List<VipResultDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, VipResultDto item, int pos, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getNickname());

        HeadImageView headImageView = helper.getView(R.id.iv_head);
        headImageView.loadAvatar(item.getAvatar());

        helper.addOnClickListener(R.id.iv_clear);
    }
}
