/*
 * Binds each NewsActivityOne item into one row of the layout passed to the constructor, putting
 * its title in the tv_name text view and loading its image URL into the iv image view through
 * GlideUtils.loadRoundImage.
 */
package com.solnoza.mynews.mywork.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class ZkItemNewAdapter extends BaseQuickAdapter<NewsActivityBindDto.NewsActivityOne, BaseViewHolder> {


    public ZkItemNewAdapter(RecyclerView recyclerView, int layoutResId, List<NewsActivityBindDto.NewsActivityOne> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewsActivityBindDto.NewsActivityOne item, int position, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getTitle());
        ImageView iv = helper.getView(R.id.iv);
        // mContext is the context field inherited from BaseQuickAdapter; the literal 15 is handed
        // to loadRoundImage unchanged.
        GlideUtils.loadRoundImage(mContext,item.getImageUrl(),15,iv);
    }
}
