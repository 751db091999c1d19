package com.netease.nim.uikit.mywork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.solnoza.mynews.R;
import com.solnoza.mynews.main.adapter.SystemMessageAdapter;
import com.solnoza.mynews.main.viewholder.SystemMessageViewHolder;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证消息: the current account's friend requests and applications to join its teams, each
 * answered here. Opening the screen marks them all read.
 */
public class SystemMessageActivity extends UI {

    private static final int LIMIT = 100;

    public ListView list_view;
    public View empty;
    public List<SystemMessage> items = new ArrayList<>();
    public SystemMessageAdapter adapter;

    public Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage message) {
            load();
            NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_view = findViewById(R.id.list_view);
        empty = findViewById(R.id.empty);
        adapter = new SystemMessageAdapter(this, items, new TAdapterDelegate() {
            @Override
            public TViewHolder createViewHolder(int position) {
                return new SystemMessageViewHolder();
            }
        }, new SystemMessageViewHolder.SystemMessageListener() {
            @Override
            public void onAccept(SystemMessage message) {
                answer(message, true);
            }

            @Override
            public void onReject(SystemMessage message) {
                answer(message, false);
            }
        });
        list_view.setAdapter(adapter);
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, true);
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, false);
    }

    private void load() {
        items.clear();
        List<SystemMessage> messages = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, LIMIT);
        if (messages != null) {
            items.addAll(messages);
        }
        adapter.notifyDataSetChanged();
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A friend request is answered to its sender; a team application is passed or rejected in
     * the team it targets. The answer is then stored on the message.
     */
    private void answer(final SystemMessage message, final boolean agree) {
        InvocationFuture<Void> future;
        if (message.getType() == SystemMessageType.ApplyJoinTeam) {
            TeamService teamService = NIMClient.getService(TeamService.class);
            future = agree ? teamService.passApply(message.getTargetId(), message.getFromAccount())
                    : teamService.rejectApply(message.getTargetId(), message.getFromAccount(), "");
        } else {
            future = NIMClient.getService(FriendService.class).ackAddFriendRequest(message.getFromAccount(), agree);
        }
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(message.getMessageId(),
                        agree ? SystemMessageStatus.passed : SystemMessageStatus.declined);
                load();
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(SystemMessageActivity.this, "操作失败：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(SystemMessageActivity.this, "操作失败");
            }
        });
    }
}
