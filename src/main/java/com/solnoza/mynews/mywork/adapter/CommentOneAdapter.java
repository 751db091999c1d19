package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DynamicCommentDto;
import com.solnoza.mynews.mywork.utils.Config;

import java.util.List;

/**
 * Binds a top-level DynamicCommentDto to a comment row and nests a CommentTwoAdapter for its
 * replies. Avatar, reply, favour and delete taps are registered for the base adapter's child click
 * handling, so the host's listener acts on them. The favour button is selected and coloured when
 * getIsFavour is non-empty, and delete is shown only on the current user's own comment.
 */
public class CommentOneAdapter extends BaseQuickAdapter<DynamicCommentDto,BaseViewHolder> {


    public CommentOneAdapter(RecyclerView recyclerView, int layoutResId, List<DynamicCommentDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DynamicCommentDto dto,int position, boolean isScrolling) {
        //头像
        HeadImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadAvatar(dto.getUserInfoDto().getAvatarUrl());
        helper.setText(R.id.tv_content,dto.getContent())
                .setText(R.id.tv_time,dto.getPublishTime())
                .setText(R.id.tv_favour,dto.getFavourCount()+"")   //点赞数
                .setText(R.id.tv_name,dto.getUserInfoDto().getNickname())   //昵称
        ;



        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_reply);
        //更多按钮
        TextView tv_more = helper.getView(R.id.tv_more);
        // The more button is hidden on every row.
        tv_more.setVisibility(View.GONE);
        //点赞
        TextView tv_favour = helper.getView(R.id.tv_favour);
        //删除按钮
        TextView tv_delete = helper.getView(R.id.tv_delete);
        //点赞按钮
        helper.addOnClickListener(R.id.tv_favour);
        //删除按钮
        helper.addOnClickListener(R.id.tv_delete);

        // isFavour 非空表示已点赞
        if (!TextUtils.isEmpty(dto.getIsFavour())) {
            tv_favour.setSelected(true);
            tv_favour.setTextColor(mContext.getResources().getColor(R.color.color_main));
        }else {
            tv_favour.setSelected(false);
            tv_favour.setTextColor(mContext.getResources().getColor(R.color.color_99));
        }
        // 如果是同一个用户，就显示删除按钮。
        if (dto.getUserInfoDto().getUserId().equalsIgnoreCase(Config.USER_ID)) {
            tv_delete.setVisibility(View.VISIBLE);
        }else {
            tv_delete.setVisibility(View.GONE);
        }

        //评论条目
        RecyclerView rv = helper.getView(R.id.recyclerView);
        // The list is hidden first so a reused row does not keep the replies of the item it showed
        // before. It is shown again only when this item has at least one reply.
        rv.setVisibility(View.GONE);
        if (dto.getCommentListDtos()!=null && dto.getCommentListDtos().size() > 0) {
            rv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
            // A new layout manager and a new child adapter are built on each bind, using the
            // item's own reply list as data.
            CommentTwoAdapter adapter = new CommentTwoAdapter(rv,R.layout.item_comment_knowledge_two,dto.getCommentListDtos());
            rv.setAdapter(adapter);
        }

    }
}
