/*
 * Binds an expert picker row from an OtherInformationDto. A row whose nickname is null or empty
 * becomes the "全部专家" entry, with a fixed drawable and no badge. Any other row shows the expert's
 * nickname, avatar and badge.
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

public class ZhuanJiaFragmentAdapter extends BaseQuickAdapter<OtherInformationDto, BaseViewHolder> {

    /**
     * Defaults to true; setShowChose overwrites it.
     */
    public boolean showClose = true;
    public ZhuanJiaFragmentAdapter(RecyclerView recyclerView, int layoutResId, List<OtherInformationDto> data) {
        super(recyclerView, layoutResId, data);
    }

    public void setShowChose(boolean show){
        this.showClose = show;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, OtherInformationDto otherInformationDto, int position, boolean isScrolling) {
        TextView tv_name=baseViewHolder.getView(R.id.tv_name);
        View iv_dav=baseViewHolder.getView(R.id.iv_dav);
        HeadImageView iv_head=baseViewHolder.getView(R.id.iv_head);
        // closeimg and iv_dav look up the same R.id.iv_dav view, so the GONE set here is replaced
        // by the visibility chosen in the branch below.
        ImageView closeimg=baseViewHolder.getView(R.id.iv_dav);
        closeimg.setVisibility(View.GONE);
        // The nickname alone decides whether this is an expert row or the "全部专家" entry.
        if(!TextUtils.isEmpty(otherInformationDto.getNickname())){
            tv_name.setText(otherInformationDto.getNickname());
            iv_head.loadAvatar(otherInformationDto.getAvatar());
            iv_dav.setVisibility(View.VISIBLE);
        }else{
            tv_name.setText("全部专家");
            iv_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_icon_guanzu_all));
            iv_dav.setVisibility(View.GONE);
        }
    }
}
