/*
 * Shows a list of NewsActivityOne entries, each as its title in the tv_zhuanjia text view drawn in
 * white. No other fields of the item are read.
 */
package com.solnoza.mynews.mywork.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;

import java.util.List;

public class NewsDingBuZhuanJiaAdapter extends BaseQuickAdapter<NewsActivityBindDto.NewsActivityOne, BaseViewHolder> {

    public NewsDingBuZhuanJiaAdapter(RecyclerView recyclerView, int layoutResId, List<NewsActivityBindDto.NewsActivityOne> data) {
        super(recyclerView, layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder helper, NewsActivityBindDto.NewsActivityOne item, int pos, boolean isScrolling) {
        // The white colour is set on every bind, so a recycled holder never keeps a different
        // colour.
        TextView tvStyle=helper.getView(R.id.tv_zhuanjia);

        tvStyle.setTextColor(mContext.getResources().getColor(R.color.white));
        tvStyle.setText(item.getTitle());
    }
}
