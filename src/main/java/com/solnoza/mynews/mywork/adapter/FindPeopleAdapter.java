/*
 * Binds an OtherInformationDto to a contact row with the nickname, the avatar and a subtitle that
 * joins the trade name and the job name. Taps on the connect button are reported through the base
 * adapter's child-click listener.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;

import java.util.List;

public class FindPeopleAdapter extends BaseQuickAdapter<OtherInformationDto, BaseViewHolder> {
    public FindPeopleAdapter(RecyclerView recyclerView, int layoutResId, List<OtherInformationDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OtherInformationDto item, int positionOrSectionHeader, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getNickname());
        HeadImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadAvatar(item.getAvatar());
        TextView tv_zw = helper.getView(R.id.tv_zw);
        helper.addOnClickListener(R.id.tv_connect);
        // For example, trade "Sales" and job "Manager" give "Sales Manager". A job with no trade
        // gives " Manager" with a leading space, and neither gives an empty string.
        String s = "";
        if(!TextUtils.isEmpty(item.getTradeName())){
            s = item.getTradeName();
        }
        if(!TextUtils.isEmpty(item.getJobName())){
            s = s+" "+item.getJobName();
        }
        tv_zw.setText(s);
    }
}
