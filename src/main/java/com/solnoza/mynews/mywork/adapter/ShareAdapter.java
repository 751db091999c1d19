/*
 * Binds user info to share-target rows. The user's name goes into tv_nickname, and the avatar URL
 * is handed to HeadImageView.loadAvatar.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solnoza.mynews.R;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {


    public ShareAdapter(RecyclerView recyclerView, int resId, List<NimUserInfo> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NimUserInfo item, int position, boolean isSelected) {
        // The name and avatar are written on every bind, so a reused row always shows the current
        // user.
        helper.setText(R.id.tv_nickname,item.getName());
        HeadImageView imageView = (HeadImageView) helper.getView(R.id.img_head);
        imageView.loadAvatar(item.getAvatar());
    }
}
