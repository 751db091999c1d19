/*
 * Contact picker for sharing text. It reads the text from the "content" Intent extra and lists the
 * logged-in user's IM friends in a RecyclerView through ShareAdapter. Tapping a row opens a share
 * dialog; on confirm the text is sent to that friend as a one-to-one message, followed by an
 * optional note as a second message, and the screen then closes. When no user is logged in, no
 * adapter is attached and the list stays empty.
 */
package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.adapter.ShareAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.List;

/**
 * 描述：分享页面选择联系人
 */

public class SharePersonActivity extends UI {
    public TextView tv_title;

    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    public ShareAdapter shareAdapter;

    //上一个界面传递的消息内容
    public String content;
    /**
     * Only a single tap on a row does anything; long presses and child-view clicks are left empty.
     */
    public SimpleClickListener<ShareAdapter> touchListener = new SimpleClickListener<ShareAdapter>() {

        @Override
        public void onItemClick(ShareAdapter adapter, View view, int position) {
            // Stored as final so the dialog callback can read the chosen friend's account after
            // the tap has returned.
            final NimUserInfo recent = adapter.getItem(position);
            DialogUtil.shareDialog(SharePersonActivity.this, recent, content, new DialogUtil.OnSureShareListener() {
                @Override
                public void onSure(String sureMes) {
                    //发送内容
                    String account = recent.getAccount();
                    SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                    // Reads the content field at send time, so it uses the text onCreate took from
                    // the Intent.
                    IMMessage message = MessageBuilder.createTextMessage(account, sessionType, content);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    // The note goes out as a separate message after the shared content, and only
                    // when it is non-empty.
                    if (!TextUtils.isEmpty(sureMes)) {
                        //发送附带的内容
                        IMMessage extraMessage = MessageBuilder.createTextMessage(account, sessionType, sureMes);
                        NIMClient.getService(MsgService.class).sendMessage(extraMessage, false);
                    }
                    // The result of sendMessage is not awaited, so the toast and finish happen as
                    // soon as the messages are handed to the SDK.
                    Toast.makeText(SharePersonActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

                    SharePersonActivity.this.finish();
                }
            });
        }

        @Override
        public void onItemLongClick(ShareAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ShareAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ShareAdapter adapter, View view, int position) {

        }
    };

    /**
     * Friend data is loaded only when USER_ID differs from USER_DEFAULT, ignoring case.
     */
    private void initView() {
        smart = findViewById(R.id.smart);
        smart.setEnableLoadMore(true);
        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePersonActivity.this.finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择联系人");

        if (!Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            //获取好友数据
            List<String> friendAccounts = NIMClient.getService(FriendService.class).getFriendAccounts();
            List<NimUserInfo> nimUserInfos = NIMClient.getService(UserService.class).getUserInfoList(friendAccounts);
            shareAdapter = new ShareAdapter(recyclerView, R.layout.adapter_zhaoren, nimUserInfos);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(shareAdapter);
            //设置监听器
            recyclerView.addOnItemTouchListener(touchListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        if(SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        // Read before initView so the content is already set when the list and its tap handler
        // become active.
        content = getIntent().getStringExtra("content");

        initView();
    }
}
