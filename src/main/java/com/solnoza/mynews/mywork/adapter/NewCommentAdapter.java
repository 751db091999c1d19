/*
 * Binds comment rows showing the comment text, the author's nickname and a circular avatar. When
 * the comment answers another user, a reply marker and that user's nickname follow the author's
 * name. A VIP badge is shown or hidden from the author's isVip value.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DynamicCommentDto;
import com.solnoza.mynews.mywork.Dto.UserInfoDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class NewCommentAdapter extends BaseQuickAdapter<DynamicCommentDto, BaseViewHolder> {
    public NewCommentAdapter(RecyclerView recyclerView, int itemLayoutId, List<DynamicCommentDto> data) {
        super(recyclerView, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DynamicCommentDto item, int position, boolean isScrolling) {
        // The content is set before the user check, so a comment without user info still shows its
        // text. Its name, avatar and badge are then not bound.
        helper.setText(R.id.tv_content, item.getContent());
        TextView nameTextView = helper.getView(R.id.tv_name);
        UserInfoDto users = item.getUserInfoDto();
        if (users == null) {
            return;
        }
        // A null replied-to user means a top-level comment, so only the author's nickname is
        // shown.
        if (item.getUpUserInfoDto() == null) {
            nameTextView.setText(users.getNickname());
        } else {
            nameTextView.setText(users.getNickname() + "  回复  " + item.getUpUserInfoDto().getNickname());
        }
        ImageView headImageView = (ImageView) helper.getView(R.id.iv_head);
        GlideUtils.loadCircleHeadImage(mContext, users.getAvatarUrl(), headImageView);
        // Clicks on the avatar are reported as child clicks to the adapter's listener.
        helper.addOnClickListener(R.id.iv_head);
        ImageView iv_vip = helper.getView(R.id.iv_vip);
        // The badge shows only when isVip equals "1", ignoring case. Any other value, including
        // null, hides it.
        if ("1".equalsIgnoreCase(users.getIsVip())) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
    }

}
