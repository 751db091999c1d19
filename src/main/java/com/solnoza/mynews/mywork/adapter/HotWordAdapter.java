/*
 * Binds each HotwordDto to a list row that shows only its hot word in tv_hot. Nothing else about
 * the item is displayed, and no click handling or per-row state is set up in the binding.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.HotwordDto;

import java.util.List;

public class HotWordAdapter extends BaseQuickAdapter<HotwordDto, BaseViewHolder>{
    public HotWordAdapter(RecyclerView recyclerView, int resLayout, List<HotwordDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, HotwordDto item, int pos, boolean isScrolling) {
        helper.setText(R.id.tv_hot,item.getHotWord());
    }
}
