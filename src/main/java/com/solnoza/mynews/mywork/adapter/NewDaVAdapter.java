/*
 * Binds user cards from DavDto items: nickname, job name, a follow toggle and an avatar loaded
 * through HeadImageView. A close button is shown only when showClose is set. The follow toggle,
 * and the close button when shown, report their clicks as child clicks so the owning screen can
 * act on them.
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

public class NewDaVAdapter extends BaseQuickAdapter<DavDto, BaseViewHolder> {
    /**
     * Defaults to true. It is read on each bind, so setShowChose affects rows bound afterwards.
     */
    public boolean showClose = true;

    public void setShowChose(boolean showClose) {
        this.showClose = showClose;
    }

    public NewDaVAdapter(RecyclerView recyclerView, int itemLayoutId, List<DavDto> data) {
        super(recyclerView, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DavDto item, int position, boolean isScrolling) {
        helper.setText(R.id.tv_name, item.getNickname());
        TextView tv_mes = (TextView) helper.getView(R.id.tv_mes);
        // An empty job name or the placeholder value is shown as blank text.
        if (TextUtils.isEmpty(item.getJobName()) || "未填写".equalsIgnoreCase(item.getJobName())) {
            tv_mes.setText("");
        } else {
            tv_mes.setText(item.getJobName());
        }
        TextView tv_guanzhu = (TextView) helper.getView(R.id.tv_guanzhu);
        // Only status 1 selects the follow toggle. Every other value clears it, and the explicit
        // reset matters because rows are recycled.
        if (item.getStatus() == 1) {
            tv_guanzhu.setSelected(true);
        } else {
            tv_guanzhu.setSelected(false);
        }
        ImageView iv_close = (ImageView) helper.getView(R.id.iv_close);
        // With showClose false, the close button is hidden and no child click is registered for
        // it.
        if (showClose) {
            helper.addOnClickListener(R.id.iv_close);
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.tv_guanzhu);
        HeadImageView imageView = (HeadImageView) helper.getView(R.id.iv_shop);
        imageView.loadAvatar(item.getAvatar());
    }
}
