/*
 * start() passes the session id, the session type as its enum name, and the message uuid as
 * extras. onCreate reads them back, turning the name into a SessionTypeEnum with valueOf, then
 * reads the session's messages from MsgService in one call. It hands that list and the uuid to
 * MessageAdapter and scrolls to the first matching message. Title and sender names come from
 * TeamService and UserService and fall back to the raw ids.
 */
package com.solnoza.mynews.session.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.session.SessionHelper;
import com.solnoza.mynews.session.extension.NewsAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * A message found by the message search, shown in its session: the session's messages with the
 * found one scrolled to and highlighted, and a button that opens the chat itself.
 */
public class DisplayMessageActivity extends UI {

    public String sessionId;
    public SessionTypeEnum sessionType;
    public String uuid;
    public RecyclerView recycler_view;
    public MessageAdapter messageAdapter;
    /**
     * The adapter is given this same list, so the messages added in onCreate are what it shows.
     */
    public List<IMMessage> listData = new ArrayList<>();

    /**
     * Only the message's session and uuid are passed on; the messages are read again here.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, DisplayMessageActivity.class);
        intent.putExtra("sessionId", message.getSessionId());
        intent.putExtra("sessionType", message.getSessionType().name());
        intent.putExtra("uuid", message.getUuid());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_message);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        sessionId = getIntent().getStringExtra("sessionId");
        // valueOf needs the exact name written by start(); if the extra is absent it throws and
        // the screen does not open.
        sessionType = SessionTypeEnum.valueOf(getIntent().getStringExtra("sessionType"));
        uuid = getIntent().getStringExtra("uuid");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(sessionName());
        findViewById(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Team sessions open a team chat; every other session type opens a one-to-one
                // chat with sessionId as the account.
                if (sessionType == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSession(DisplayMessageActivity.this, sessionId);
                } else {
                    SessionHelper.startP2PSession(DisplayMessageActivity.this, sessionId);
                }
                // finish() runs right after the chat is asked for, even when SessionHelper skips
                // an empty id.
                finish();
            }
        });

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListBlock(sessionId, sessionType);
        // A null query result leaves the list empty, so the screen shows no rows.
        if (messages != null) {
            listData.addAll(messages);
        }
        messageAdapter = new MessageAdapter(recycler_view, R.layout.item_display_message, listData, uuid);
        recycler_view.setAdapter(messageAdapter);
        // Only the first message with a matching uuid is scrolled to; if none matches, or the uuid
        // extra is null, the list stays at its start.
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getUuid().equals(uuid)) {
                recycler_view.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * A team's name comes from TeamService, falling back to sessionId when the team is unknown or
     * unnamed; any other session is titled by the peer's user name.
     */
    private String sessionName() {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(sessionId);
            return team == null || TextUtils.isEmpty(team.getName()) ? sessionId : team.getName();
        }
        return userName(sessionId);
    }

    /**
     * Static so the static MessageAdapter can use it too. An unknown account, or one with an empty
     * name, shows as the account string itself.
     */
    private static String userName(String account) {
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        return user == null || TextUtils.isEmpty(user.getName()) ? account : user.getName();
    }

    public static class MessageAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {
        private final String highlightUuid;

        public MessageAdapter(RecyclerView recyclerView, int layoutResId, List<IMMessage> data, String highlightUuid) {
            super(recyclerView, layoutResId, data);
            this.highlightUuid = highlightUuid;
        }

        @Override
        public void convert(BaseViewHolder holder, IMMessage item, int position, boolean isScrolling) {
            HeadImageView headImageView = holder.getView(R.id.img_head);
            headImageView.loadBuddyAvatar(item.getFromAccount());
            String content = item.getContent();
            // For a custom message carrying a NewsAttachment, the text is replaced by "[分享]" plus
            // the attachment's title.
            if (item.getMsgType() == MsgTypeEnum.custom && item.getAttachment() instanceof NewsAttachment) {
                content = "[分享]" + ((NewsAttachment) item.getAttachment()).getTitleValue();
            }
            // A null content is shown as an empty string.
            holder.setText(R.id.tv_name, userName(item.getFromAccount()))
                    .setText(R.id.tv_time, TimeUtil.getTimeShowString(item.getTime(), false))
                    .setText(R.id.tv_content, content == null ? "" : content);
            // Both colors are set on every bind because row views are reused; setting only the
            // highlight would leave it on recycled rows.
            holder.getView(R.id.ll_item).setBackgroundColor(item.getUuid().equals(highlightUuid) ? 0xFFFFF3E0 : 0xFFFFFFFF);
        }
    }
}
