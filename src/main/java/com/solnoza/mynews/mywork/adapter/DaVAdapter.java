/*
 * Binds DavDto items to a person row with a display name, a job line, a selected state on
 * tv_guanzhu, an optional close button and an avatar. Taps on tv_guanzhu and the close button go
 * through the base adapter's child click handling. The close button's visibility and registration
 * depend on showClose, which setShowChose changes for later binds.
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
import com.solnoza.mynews.mywork.Dto.DavDto;

import java.util.List;

public class DaVAdapter extends BaseQuickAdapter<DavDto,BaseViewHolder> {

    /**
     * Defaults to true, so rows show the close button unless setShowChose(false) is called before
     * binding.
     */
    public boolean showClose=true;

    public DaVAdapter(RecyclerView recyclerView, int layoutResId, List<DavDto> data) {
        super(recyclerView, layoutResId, data);

    }

    public void setShowChose(boolean showClose){
        this.showClose = showClose;
    }

    @Override
    public void convert(BaseViewHolder helper, DavDto dto,int position, boolean isScrolling) {
        //名字
        if (!TextUtils.isEmpty(dto.getNickname())){
            helper.setText(R.id.tv_name, dto.getNickname());
        }else if (!TextUtils.isEmpty(dto.getName())){
            helper.setText(R.id.tv_name, dto.getName());
        }else if (!TextUtils.isEmpty(dto.getUser_name())){
            helper.setText(R.id.tv_name, dto.getUser_name());
        }
        //小字设置

        TextView tv_mes = helper.getView(R.id.tv_mes);

        // An empty job, or the placeholder literal compared ignoring case, clears the line so a
        // reused row drops its old text.
        if (!TextUtils.isEmpty(dto.getJob())&&!"未填写".equalsIgnoreCase(dto.getJob())) {
            tv_mes.setText(dto.getJob());
        }else {
            tv_mes.setText("");
        }
        //是否已关注
        TextView tv_guanzhu = helper.getView(R.id.tv_guanzhu);
        // tv_guanzhu is selected only when getFocus is exactly 1; any other value clears the
        // selection.
        if (dto.getFocus()==1){
            tv_guanzhu.setSelected(true);
        }else {
            tv_guanzhu.setSelected(false);
        }

        //关闭按钮
        ImageView iv_close = helper.getView(R.id.iv_close);
        if (showClose){
            helper.addOnClickListener(R.id.iv_close);
            iv_close.setVisibility(View.VISIBLE);
        }else {
            iv_close.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.tv_guanzhu);

        //大V头像
        HeadImageView iv_shop = helper.getView(R.id.iv_shop);
        iv_shop.loadAvatar(dto.getAvatar());

    }



}
