/*
 * Binds each CommuneDto to a list row that shows only the commune's name in tv_gs. The item's
 * other fields are not read and no click handling is set up, so the row is display-only.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.CommuneDto;

import java.util.List;

public class HomeGsAdapter extends BaseQuickAdapter<CommuneDto, BaseViewHolder>{
    public HomeGsAdapter(RecyclerView recyclerView, int resLayout, List<CommuneDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, CommuneDto item, int pos, boolean isScrolling) {
        helper.setText(R.id.tv_gs,item.getName());
    }
}
