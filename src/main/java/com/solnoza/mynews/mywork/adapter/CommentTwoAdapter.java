package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DynamicCommentDto;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.utils.Config;

import java.util.List;

/**
 * Binds a reply DynamicCommentDto to a nested comment row and wires its reply, delete and favour
 * buttons straight to methods of NewsContentActivity. The name line shows the author, or the
 * author followed by the reply word and the target's nickname when getUpUserInfoDto is set. The
 * delete button shows only when the author's id matches Config.USER_ID ignoring case. The favour
 * button is selected and coloured when getIsFavour is non-empty.
 */
public class CommentTwoAdapter extends BaseQuickAdapter<DynamicCommentDto,BaseViewHolder> {

    public CommentTwoAdapter(RecyclerView recyclerView, int layoutResId, List<DynamicCommentDto> data) {
        super(recyclerView, layoutResId, data);
    }
    @Override
    public void convert(BaseViewHolder helper, DynamicCommentDto item,int position, boolean isScrolling) {

        HeadImageView ivHead = helper.getView(R.id.iv_head);
        ivHead.loadAvatar(item.getUserInfoDto().getAvatarUrl());

        helper.setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_time,item.getPublishTime())
                .setText(R.id.tv_favour,item.getFavourCount()+"")   //点赞数
        ;

        //昵称
        TextView tvName = helper.getView(R.id.tv_name);
        //删除按钮
        TextView tvDeleteTwo = helper.getView(R.id.tv_delete_two);

        if (item.getUpUserInfoDto() == null) {
            tvName.setText(item.getUserInfoDto().getNickname());
        }else {
            //回复对象的名字  不为空。
            tvName.setText(item.getUserInfoDto().getNickname() + " 回复 " + item.getUpUserInfoDto().getNickname());
        }

        // 如果是同一个用户，就显示删除按钮。
        if (item.getUserInfoDto().getUserId().equalsIgnoreCase(Config.USER_ID)) {
            tvDeleteTwo.setVisibility(View.VISIBLE);
        }else {
            tvDeleteTwo.setVisibility(View.GONE);
        }

        // The adapter's context is cast to NewsContentActivity, so this adapter works only when
        // that activity is its context; any other context throws ClassCastException on the first
        // bind.
        NewsContentActivity newsContentActivity = (NewsContentActivity) mContext;

        //回复
        TextView tv_reply = helper.getView(R.id.tv_reply);
        // Plain setOnClickListener calls replace the previous listener on a reused row, so each
        // tap acts on the item bound last.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsContentActivity.changeComment(item.getCommentId(),item.getUserInfoDto().getNickname());
            }
        });

        //删除
        tvDeleteTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsContentActivity.deleteComment(item.getCommentId());
            }
        });

        //点赞按钮
        TextView tv_favour = helper.getView(R.id.tv_favour);

        if (!TextUtils.isEmpty(item.getIsFavour())) {
            tv_favour.setSelected(true);
            tv_favour.setTextColor(mContext.getResources().getColor(R.color.color_main));
        }else {
            tv_favour.setSelected(false);
            tv_favour.setTextColor(mContext.getResources().getColor(R.color.color_99));
        }

        tv_favour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item is handed over, so the activity sees its current favour state and
                // count, not just the id.
                newsContentActivity.commentFavour(item);
            }
        });

        tv_favour.setText(item.getFavourCount()+"" );
    }
}
