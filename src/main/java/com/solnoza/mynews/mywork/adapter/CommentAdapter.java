package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.DongTaiListData;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

/**
 * Binds DongTaiListData.Comment items to a comment row with text, a name line, a circular avatar
 * loaded through GlideUtils and a VIP badge. Avatar taps are registered with the base adapter's
 * child click handling.
 */
public class CommentAdapter extends BaseQuickAdapter<DongTaiListData.Comment,BaseViewHolder> {


    public CommentAdapter(RecyclerView recyclerView, int layoutResId, List<DongTaiListData.Comment> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DongTaiListData.Comment comment,int position, boolean isScrolling) {
        helper.setText(R.id.tv_content,comment.getText());

        TextView tv_name = helper.getView(R.id.tv_name);
        // With a reply target, the name line reads the commenter, two spaces, the reply word, two
        // spaces and the target; without one, only the commenter's nickname is shown.
        if (TextUtils.isEmpty(comment.getTu_nickname())){
            tv_name.setText(comment.getNickname());
        }else {
            tv_name.setText(comment.getNickname()+"  回复  "+comment.getTu_nickname());
        }


        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.loadCircleHeadImage(mContext,comment.getAvatar(),iv_head);



        helper.addOnClickListener(R.id.iv_head);

        ImageView iv_vip = helper.getView(R.id.iv_vip);

        // Comparing against the literal means a null is_vip value hides the badge instead of
        // throwing.
        if ("1".equalsIgnoreCase(comment.getIs_vip())) {
            iv_vip.setVisibility(View.VISIBLE);
        }else {
            iv_vip.setVisibility(View.GONE);
        }

    }
}
