package com.netease.nim.uikit.mywork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.session.SessionHelper;

/**
 * 个人资料: an IM account's avatar, name and account, with "添加好友" (a request the other side
 * answers in SystemMessageActivity) while not a friend, and "发消息" once a friend.
 */
public class UserProfileActivity extends UI {

    public String account;
    public String name;
    public HeadImageView img_head;
    public TextView tv_name, tv_account, tv_add, tv_chat;

    public static void start(Context context, String account) {
        start(context, account, null);
    }

    /**
     * name: the name the caller shows for the account, used while the IM knows no name for it.
     */
    public static void start(Context context, String account, String name) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        account = getIntent().getStringExtra("account");
        name = getIntent().getStringExtra("name");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_account = findViewById(R.id.tv_account);
        tv_add = findViewById(R.id.tv_add);
        tv_chat = findViewById(R.id.tv_chat);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(UserProfileActivity.this, account);
            }
        });
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // the request may have been accepted meanwhile
        showButtons();
    }

    private void showUser() {
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        img_head.loadAvatar(user == null ? null : user.getAvatar());
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            tv_name.setText(user.getName());
        } else {
            tv_name.setText(TextUtils.isEmpty(name) ? account : name);
        }
        tv_account.setText("账号：" + account);
    }

    /**
     * Neither button for the current account's own profile.
     */
    private void showButtons() {
        boolean self = account == null || account.equals(NimUIKit.getAccount());
        boolean friend = !self && NIMClient.getService(FriendService.class).isMyFriend(account);
        tv_chat.setVisibility(friend ? View.VISIBLE : View.GONE);
        tv_add.setVisibility(!self && !friend ? View.VISIBLE : View.GONE);
    }

    private void addFriend() {
        DialogMaker.showProgressDialog(this, "", false);
        NIMClient.getService(FriendService.class).addFriend(account, "").setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(UserProfileActivity.this, "好友请求已发送");
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(UserProfileActivity.this, "发送失败：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(UserProfileActivity.this, "发送失败");
            }
        });
    }
}
