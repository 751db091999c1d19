/*
 * Binds each GroupDto to a list row by showing its group name, clearing the message text and
 * setting the join label from the item's joined flag.
 */
package com.solnoza.mynews.mywork.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.GroupDto;

import java.util.List;

public class GsSqAdapter extends BaseQuickAdapter<GroupDto, BaseViewHolder>{
    public GsSqAdapter(RecyclerView recyclerView, int resLayout, List<GroupDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, GroupDto item, int pos, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getGroupName());
        // tv_mes is cleared on every bind, so a recycled row never keeps the message text of the
        // item it showed before.
        helper.setText(R.id.tv_mes,"");
        ImageView imageView = helper.getView(R.id.iv_image);
        TextView textView = helper.getView(R.id.tv_join);
        // Both branches set the selected state and the label text, so a reused row always matches
        // this item's flag and never the previous one's.
        if(item.isHasJoined()){
            textView.setSelected(true);
            textView.setText("已加入");
        }else{
            textView.setSelected(false);
            textView.setText("加入");
        }
    }
}
