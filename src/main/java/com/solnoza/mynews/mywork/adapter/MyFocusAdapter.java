/*
 * Binds followed-user entries. Each row shows the nickname, the avatar, a badge only when isVip is
 * 1, a line joining trade name and job name, the signature with fallback text, and a sex icon for
 * the values 1 and 2.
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
import com.solnoza.mynews.mywork.Dto.VipResultDto;

import java.util.List;

public class MyFocusAdapter extends BaseQuickAdapter<VipResultDto, BaseViewHolder>{
    public MyFocusAdapter(RecyclerView recyclerView, int resLayout, List<VipResultDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, VipResultDto item, int pos, boolean isScrolling) {
        // A null item returns before any view is touched.
        if (item == null){
            return;
        }
        helper.setText(R.id.tv_name,item.getNickname());
        HeadImageView headImageView = helper.getView(R.id.iv_head);
        headImageView.loadAvatar(item.getAvatar());
        //行业
        TextView tv_zw = helper.getView(R.id.tv_zw);

        ImageView iv_dav = helper.getView(R.id.iv_dav);
        if (item.getIsVip() == 1){
            iv_dav.setVisibility(View.VISIBLE);
        }else {
            iv_dav.setVisibility(View.GONE);
        }
        // Example: trade "A" and job "B" give "A B". A job alone gives " B" with a leading space.
        // Neither gives an empty line.
        String str="";
        if (!TextUtils.isEmpty(item.getTradeName())){
            str = str +item.getTradeName();
        }

        if (!TextUtils.isEmpty(item.getJobName())){
            str = str + " "+item.getJobName();
        }

        tv_zw.setText(str);

        //签名
        TextView tv_sign = helper.getView(R.id.tv_sign);
        // An empty or null signature shows the fixed text "暂无签名" instead.
        if (TextUtils.isEmpty(item.getSign())){
            tv_sign.setText("暂无签名");
        }else {
            tv_sign.setText(item.getSign());
        }

        ImageView iv_sex = helper.getView(R.id.iv_sex);
        // Only the values 1 and 2 set a drawable; for any other value the background is not
        // touched in this bind.
        if(1 == item.getSex()){
            iv_sex.setBackground(mContext.getResources().getDrawable(R.drawable.logo_nan));
        }else if(2 == item.getSex()){
            iv_sex.setBackground(mContext.getResources().getDrawable(R.drawable.logo_nv));
        }

    }
}
