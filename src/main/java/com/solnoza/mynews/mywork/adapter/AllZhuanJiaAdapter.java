/*
 * Binds OtherInformationDto items to a person row. The row shows the nickname, an avatar through
 * HeadImageView, a badge when getIsVip is 1, a combined trade and job line, a signature with a
 * placeholder when empty, and a sex icon.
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

public class AllZhuanJiaAdapter extends BaseQuickAdapter<OtherInformationDto,BaseViewHolder> {


    public AllZhuanJiaAdapter(RecyclerView recyclerView, int layoutResId, List<OtherInformationDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OtherInformationDto dto,int position, boolean isScrolling) {
        // A null item returns before any view is touched, so the reused row keeps whatever it
        // showed before.
        if (dto==null) return;
        helper.setText(R.id.tv_name, dto.getNickname());
        HeadImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadAvatar(dto.getAvatar());

        TextView tv_zw = helper.getView(R.id.tv_zw);
        ImageView iv_dav = helper.getView(R.id.iv_dav);
        if (dto.getIsVip()==1){
            iv_dav.setVisibility(View.VISIBLE);
        }else {
            iv_dav.setVisibility(View.GONE);
        }

        String msg = "";
        // Builds the line as trade, then a space, then job: "A" and "B" give "A B", job "B" alone
        // gives " B" with a leading space, and neither gives an empty string.
        if (!TextUtils.isEmpty(dto.getTradeName())) msg += dto.getTradeName();
        if (!TextUtils.isEmpty(dto.getJobName())) msg += " "+dto.getJobName();

        tv_zw.setText(msg);

        TextView tv_sign = helper.getView(R.id.tv_sign);
        if (TextUtils.isEmpty(dto.getSign())){
            tv_sign.setText("暂无签名");
        }else {
            tv_sign.setText(dto.getSign());
        }

        ImageView iv_sex = helper.getView(R.id.iv_sex);
        // Only 1 and 2 set a drawable; any other value leaves the background the view already had.
        if (dto.getSex()==1){
            iv_sex.setBackground(mContext.getResources().getDrawable(R.drawable.logo_nan));
        }else if (dto.getSex()==2){
            iv_sex.setBackground(mContext.getResources().getDrawable(R.drawable.logo_nv));
        }
    }
}
