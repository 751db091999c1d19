/*
 * Binds search-result user cards from OtherInformationDto items in the same way as the DavDto card
 * adapter. The follow toggle's selected state here comes from focusStatus. Clicks on the follow
 * toggle, and on the close button when showClose is set, are reported as child clicks.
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

public class NewDaVSearchAdapter extends BaseQuickAdapter<OtherInformationDto, BaseViewHolder> {
    /**
     * Defaults to true. It is read on each bind, so a change through setShowChose reaches only
     * rows bound afterwards.
     */
    public boolean showClose = true;

    public void setShowChose(boolean showClose) {
        this.showClose = showClose;
    }

    public NewDaVSearchAdapter(RecyclerView recyclerView, int itemLayoutId, List<OtherInformationDto> data) {
        super(recyclerView, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OtherInformationDto item, int position, boolean isScrolling) {
        helper.setText(R.id.tv_name, item.getNickname());
        TextView tv_mes = (TextView) helper.getView(R.id.tv_mes);
        // A missing job name and the placeholder value both leave the job line empty.
        if (TextUtils.isEmpty(item.getJobName()) || "未填写".equalsIgnoreCase(item.getJobName())) {
            tv_mes.setText("");
        } else {
            tv_mes.setText(item.getJobName());
        }
        TextView tv_guanzhu = (TextView) helper.getView(R.id.tv_guanzhu);
        // Only focusStatus 1 selects the toggle. Any other value clears it, so a recycled row
        // cannot keep an earlier item's state.
        if (item.getFocusStatus() == 1) {
            tv_guanzhu.setSelected(true);
        } else {
            tv_guanzhu.setSelected(false);
        }
        ImageView iv_close = (ImageView) helper.getView(R.id.iv_close);
        // The child click for the close button is registered only while it is visible.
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
