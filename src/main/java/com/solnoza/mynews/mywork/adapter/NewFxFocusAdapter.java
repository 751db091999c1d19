/*
 * Binds a row of followed users from DavDto items. An item with an empty nickname is drawn as an
 * entry cell instead of a user, with a fixed label and a bundled icon.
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
import com.solnoza.mynews.mywork.Dto.DavDto;

import java.util.List;

public class NewFxFocusAdapter extends BaseQuickAdapter<DavDto, BaseViewHolder> {
    public boolean showClose = true;

    public void setShowChose(boolean showClose) {
        this.showClose = showClose;
    }

    public NewFxFocusAdapter(RecyclerView recyclerView, int itemLayoutId, List<DavDto> data) {
        super(recyclerView, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DavDto item, int position, boolean isScrolling) {
        TextView textView = (TextView) helper.getView(R.id.tv_name);
        View imageView21 = helper.getView(R.id.iv_dav);
        HeadImageView headImageView = (HeadImageView) helper.getView(R.id.iv_head);
        // A non-empty nickname marks a real user: the avatar is loaded and the iv_dav marker is
        // shown. Otherwise the fixed label and icon replace them and the marker is hidden. Both
        // cases set all three views, because rows are recycled.
        if (!TextUtils.isEmpty(item.getNickname())) {
            textView.setText(item.getNickname());
            headImageView.loadAvatar(item.getAvatar());
            imageView21.setVisibility(View.VISIBLE);
        } else {
            textView.setText("大V俱乐部");
            headImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_icon_guanzu_all));
            imageView21.setVisibility(View.GONE);
        }
    }
}
