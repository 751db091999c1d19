// Stand-in for NetEase's UI kit: ChatActivity, the chat screen of a P2P or team session (views built in
// code). It lists the session's messages oldest first (text, tip, and custom messages drawn by the
// MsgViewHolderBase registered for their attachment), sends typed text, keeps the session's unread count
// at zero while open and shows the messages that arrive.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends UI {

    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final String EXTRA_SESSION_TYPE = "sessionType";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView list;
    private EditText input;
    private boolean resumed;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> received) {
            boolean added = false;
            for (IMMessage m : received) {
                if (sessionId.equals(m.getSessionId()) && m.getSessionType() == sessionType && !contains(m)) {
                    messages.add(m);
                    added = true;
                }
            }
            if (added) {
                showLatest();
                if (resumed) {
                    clearUnread();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        if (sessionId == null || sessionType == null) {
            finish();
            return;
        }
        int pad = ScreenUtil.dip2px(8);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(sessionTitle());
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTitle(title.getText());

        list = new RecyclerView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        adapter = new MessageAdapter(this, messages);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        messages.addAll(NIMClient.getService(MsgService.class).queryMessageListBlock(sessionId, sessionType));
        showLatest();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        clearUnread();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
    }

    private String sessionTitle() {
        if (sessionType == SessionTypeEnum.Team) {
            return ContactDataProvider.teamName(sessionId, NIMClient.getService(TeamService.class).queryTeamBlock(sessionId));
        }
        return ContactDataProvider.userName(sessionId, NIMClient.getService(UserService.class).getUserInfo(sessionId));
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        input.setText("");
        if (message.getStatus() != MsgStatusEnum.fail && !contains(message)) {
            messages.add(message);
        }
        showLatest();
    }

    private void clearUnread() {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    private boolean contains(IMMessage message) {
        for (IMMessage m : messages) {
            if (m.getUuid().equals(message.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private void showLatest() {
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            list.scrollToPosition(messages.size() - 1);
        }
    }

    /** One row per message: the sender's name in team chats, then the content on its side. */
    private static class MessageAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

        MessageAdapter(Context context, List<IMMessage> data) {
            super(context, data);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = ScreenUtil.dip2px(6);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            IMMessage message = getItem(position);
            if (message.getMsgType() == MsgTypeEnum.tip) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView tip = new TextView(mContext);
                tip.setText(message.getContent());
                tip.setTextColor(Color.GRAY);
                tip.setTextSize(12);
                row.addView(tip);
                return;
            }
            String from = message.getFromAccount();
            boolean received = from == null || !from.equals(NimUIKit.getAccount());
            row.setGravity(received ? Gravity.START : Gravity.END);
            if (received && message.getSessionType() == SessionTypeEnum.Team) {
                TextView name = new TextView(mContext);
                name.setText(ContactDataProvider.userName(from, NIMClient.getService(UserService.class).getUserInfo(from)));
                name.setTextColor(Color.GRAY);
                name.setTextSize(12);
                row.addView(name);
            }
            FrameLayout container = new FrameLayout(mContext);
            row.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Class<? extends MsgViewHolderBase> holderClass = message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null
                    ? NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass()) : null;
            if (holderClass != null) {
                try {
                    holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this)
                            .build(mContext, container, message);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + holderClass, e);
                }
            }
            TextView text = new TextView(mContext);
            text.setText(message.getMsgType() == MsgTypeEnum.custom ? "[自定义消息]" : message.getContent());
            text.setTextSize(16);
            text.setTextColor(received ? Color.BLACK : Color.WHITE);
            text.setBackgroundResource(received ? NimUIKitImpl.getOptions().messageLeftBackground
                    : NimUIKitImpl.getOptions().messageRightBackground);
            container.addView(text);
        }
    }
}
