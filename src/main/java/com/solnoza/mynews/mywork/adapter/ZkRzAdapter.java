/*
 * Fills each row of its list with only the title of a NewsActivityOne item, using the same item
 * type as ZkItemNewAdapter but loading no image, so the row layout given to the constructor needs
 * only a tv_name text view.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;

import java.util.List;

public class ZkRzAdapter extends BaseQuickAdapter<NewsActivityBindDto.NewsActivityOne, BaseViewHolder> {


    public ZkRzAdapter(RecyclerView recyclerView, int layoutResId, List<NewsActivityBindDto.NewsActivityOne> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewsActivityBindDto.NewsActivityOne item, int position, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getTitle());
    }
}
