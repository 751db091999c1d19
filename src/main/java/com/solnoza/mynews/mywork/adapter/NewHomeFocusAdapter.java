/*
 * Binds a row of followed users from VipResultDto items. An item with an empty nickname becomes an
 * entry cell that shows a fixed label and a bundled icon.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.VipResultDto;

import java.util.List;

public class NewHomeFocusAdapter extends BaseQuickAdapter<VipResultDto, BaseViewHolder> {
    public boolean showClose = true;

    public void setShowChose(boolean showClose) {
        this.showClose = showClose;
    }

    public NewHomeFocusAdapter(RecyclerView recyclerView, int itemLayoutId, List<VipResultDto> data) {
        super(recyclerView, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VipResultDto item, int position, boolean isScrolling) {
        TextView textView = (TextView) helper.getView(R.id.tv_name);
        View imageView21 = helper.getView(R.id.iv_dav);
        HeadImageView headImageView = (HeadImageView) helper.getView(R.id.iv_head);
        // A non-empty nickname shows the user's avatar and the iv_dav marker. An empty or null one
        // shows the fixed label, the bundled icon and no marker. Every view is set in both cases,
        // so recycled rows stay consistent.
        if (!TextUtils.isEmpty(item.getNickname())) {
            textView.setText(item.getNickname());
            headImageView.loadAvatar(item.getAvatar());
            imageView21.setVisibility(View.VISIBLE);
        } else {
            textView.setText("全部关注");
            headImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_icon_guanzu_all));
            imageView21.setVisibility(View.GONE);
        }
    }
}
