/*
 * Binds each MyCommentDto to a row with the publish time, the author's nickname and avatar from
 * the nested user info, the comment text, and a linked-news block with a title and an optional
 * image. Either nested object may be null: the author fields are then skipped and the news block
 * is hidden.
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
import com.solnoza.mynews.mywork.Dto.MyCommentDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentDto, BaseViewHolder>{
    public MyCommentAdapter(RecyclerView recyclerView, int resLayout, List<MyCommentDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, MyCommentDto item, int pos, boolean isScrolling) {
        //发布时间
        helper.setText(R.id.tv_time,item.getPublishTime());
        //用户名
        TextView textView = helper.getView(R.id.tv_name);
        HeadImageView headImageView = helper.getView(R.id.iv_head);
        // When the user info is null, neither the name nor the avatar is set during this bind.
        if (item.getUserInfoDto()!=null){
            textView.setText(item.getUserInfoDto().getNickname());
            headImageView.loadAvatar(item.getUserInfoDto().getAvatarUrl());
        }
        //评论
        TextView textView1 = helper.getView(R.id.tv_content);
        textView1.setText(item.getContent());
        //关联新闻
        TextView textView2 = helper.getView(R.id.tv_pre);
        View view = helper.getView(R.id.rl_content);
        ImageView imageView = helper.getView(R.id.iv_news);

        // The rl_content block is shown only when a news association exists, and both branches set
        // its visibility.
        if (item.getNewsAssociationDto()!=null){
            textView2.setText(item.getNewsAssociationDto().getTitle());
            view.setVisibility(View.VISIBLE);
            // Inside the block, an empty or null image URL hides the picture with GONE, so only
            // the title remains.
            if (TextUtils.isEmpty(item.getNewsAssociationDto().getImageUrl())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                GlideUtils.loadImage_fullpath(mContext,item.getNewsAssociationDto().getImageUrl(),imageView);
            }
        }else {
            view.setVisibility(View.GONE);
        }

    }
}
