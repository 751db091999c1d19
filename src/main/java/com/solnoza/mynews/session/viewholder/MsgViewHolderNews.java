/*
 * Shows a chat message that carries a news attachment as a bubble with an image and a title. The
 * base holder uses getContentResId to pick the layout, then inflateContentView to find the three
 * views, then bindContentView for each message, which needs those views to be found first. The
 * bubble's side, colours and padding depend on whether the message was received.
 */
package com.solnoza.mynews.session.viewholder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.solnoza.mynews.R;
import com.solnoza.mynews.session.extension.NewsAttachment;

/**
 * 新闻消息展示ViewHolder
 *
 */

public class MsgViewHolderNews extends MsgViewHolderBase {
    /**
     * Set by inflateContentView and stays null until that call.
     */
    public ImageView baseView;
    public TextView tvTitle;
    public RelativeLayout newsLayout;

    public MsgViewHolderNews(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Padding differs by side: a received bubble gets 15 dp on the left and 10 dp on the right, a
     * sent one the reverse, with 8 dp top and bottom in both cases.
     */
    private void layoutDirection() {
        // 收到的消息与发出的消息使用不同的背景、文字颜色和内边距
        if (isReceivedMessage()) {
            newsLayout.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);//设置背景
            tvTitle.setTextColor(Color.BLACK);//设置文字颜色
            newsLayout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));//设置内边距
            return;
        }

        newsLayout.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
        tvTitle.setTextColor(Color.WHITE);
        newsLayout.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
    }

    @Override
    public void bindContentView() {
        layoutDirection();//确定在左 or 右
        NewsAttachment attachment = (NewsAttachment) message.getAttachment();//获取自定义附件
        // With no attachment, the side styling above is still applied, but the image and title are
        // not set.
        if (attachment == null) {
            return;
        }
        // 加载图片，失败时显示默认图，不做磁盘缓存
        Glide.with(context).load(attachment.getImageValue()).apply(new RequestOptions().error(R.drawable.fzzglogo).diskCacheStrategy(DiskCacheStrategy.NONE)).into(baseView);
        tvTitle.setText(attachment.getTitleValue());
    }

    @Override
    public void inflateContentView() {
        //绑定控件
        baseView = (ImageView) findViewById(R.id.message_item_sticker_image);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        newsLayout = (RelativeLayout) findViewById(R.id.nim_message_item_news);
    }

    @Override
    public int getContentResId() {
        //布局资源id
        return R.layout.nim_message_item_news;
    }


    @Override
    public int leftBackground() {
        // Returns 0 for both sides, because layoutDirection sets the bubble background on
        // newsLayout itself.
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }
}
