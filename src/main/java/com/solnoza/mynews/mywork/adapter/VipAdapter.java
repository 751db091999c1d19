/*
 * Fills a VIP user row from an OtherInformationDto: nickname, avatar, a trade and job line, a
 * signature with a fallback, and a sex icon.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;

import java.util.List;

//VIP
public class VipAdapter extends BaseQuickAdapter<OtherInformationDto, BaseViewHolder> {

    public VipAdapter(RecyclerView recyclerView, int layoutResId, List<OtherInformationDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, OtherInformationDto item, int position, boolean isScrolling) {
        helper.setText(R.id.tv_name, item.getNickname());
        HeadImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadAvatar(item.getAvatar());
        TextView tv_zw = helper.getView(R.id.tv_zw);
        String str = "";
        // The trade comes first and the job is appended after one space, so "Finance" and
        // "Analyst" give "Finance Analyst". A job alone gives " Analyst" with a leading space, and
        // neither gives an empty line.
        if (!TextUtils.isEmpty(item.getTradeName())) {
            str = str + item.getTradeName();
        }
        if (!TextUtils.isEmpty(item.getJobName())) {
            str = str + " " + item.getJobName();
        }
        tv_zw.setText(str);
        TextView tv_sign=helper.getView(R.id.tv_sign);
        // A null or empty signature shows "暂无签名".
        if(TextUtils.isEmpty(item.getSign())){
            tv_sign.setText("暂无签名");
        }else{
            tv_sign.setText(item.getSign());
        }
        ImageView iv_sex=helper.getView(R.id.iv_sex);
        // Sex 1 sets logo_nan as the background and 2 sets logo_nv. Any other value hides the
        // icon, so a reused row does not show the previous user's icon.
        if(1==item.getSex()){
            iv_sex.setBackground(mContext.getResources().getDrawable(R.drawable.logo_nan));
            iv_sex.setVisibility(View.VISIBLE);
        }else if(2==item.getSex()){
            iv_sex.setBackground(mContext.getResources().getDrawable(R.drawable.logo_nv));
            iv_sex.setVisibility(View.VISIBLE);
        }else{
            iv_sex.setVisibility(View.GONE);
        }
    }
}
