package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.mywork.FriendsListActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.AddFriendActivity;
import com.solnoza.mynews.mywork.activity.MesSearchActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/*
消息: the current account's chat sessions (their unread total on the main screen's badge), and the
entries to contacts, search, add friend, find group and a new group chat. A guest sees a login prompt
instead.
 */
public class MesFragment extends Fragment {
    public View ll_mes;
    public View ll_login;
    public View empty;
    public RecyclerView recycler_view;
    public SessionAdapter sessionAdapter;
    public List<RecentContact> listData = new ArrayList<>();

    public Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            refreshMes();
        }
    };

    public SimpleClickListener<SessionAdapter> touchListener = new SimpleClickListener<SessionAdapter>() {
        @Override
        public void onItemClick(SessionAdapter adapter, View view, int position) {
            RecentContact item = adapter.getItem(position);
            if (item.getSessionType() == SessionTypeEnum.Team) {
                SessionHelper.startTeamSession(getActivity(), item.getContactId());
            } else {
                SessionHelper.startP2PSession(getActivity(), item.getContactId());
            }
        }

        @Override
        public void onItemLongClick(SessionAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(SessionAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(SessionAdapter adapter, View view, int position) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mes, null);
        ll_mes = view.findViewById(R.id.ll_mes);
        ll_login = view.findViewById(R.id.ll_login);
        empty = view.findViewById(R.id.empty);
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        sessionAdapter = new SessionAdapter(recycler_view, R.layout.item_mes_session, listData);
        recycler_view.setAdapter(sessionAdapter);
        recycler_view.addOnItemTouchListener(touchListener);
        view.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginStart.startActivity(getActivity(), false);
            }
        });
        view.findViewById(R.id.tv_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FriendsListActivity.class));
            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MesSearchActivity.start(getActivity());
            }
        });
        view.findViewById(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdd(0);
            }
        });
        view.findViewById(R.id.tv_find_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdd(1);
            }
        });
        // the chosen friends come back to TotalActivity.onActivityResult, which creates the team
        view.findViewById(R.id.tv_create_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimUIKit.startContactSelector(getActivity(), TeamHelper.getCreateContactSelectOption(null, 50),
                        TotalActivity.REQUEST_CODE_NORMAL);
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        refreshMes();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMes();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMes();
        }
    }

    /**
     * 0 opens AddFriendActivity on finding people, 1 on finding groups.
     */
    private void startAdd(int postion) {
        Intent intent = new Intent(getActivity(), AddFriendActivity.class);
        intent.putExtra("postion", postion);
        startActivity(intent);
    }

    /**
     * Reloads the sessions, or shows the login prompt to a guest. Safe before the view exists
     * (TotalActivity may call it first); the view then loads in onCreateView.
     */
    public void refreshMes() {
        if (ll_mes == null) {
            return;
        }
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            ll_login.setVisibility(View.VISIBLE);
            ll_mes.setVisibility(View.GONE);
            return;
        }
        ll_login.setVisibility(View.GONE);
        ll_mes.setVisibility(View.VISIBLE);
        List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        listData = contacts == null ? new ArrayList<RecentContact>() : new ArrayList<>(contacts);
        sessionAdapter.setNewData(listData);
        empty.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
        // the main screen's badge on the messages tab
        if (getActivity() instanceof TotalActivity) {
            ((TotalActivity) getActivity()).updateNewIndicator(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        }
    }

    public static class SessionAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
        public SessionAdapter(RecyclerView recyclerView, int layoutResId, List<RecentContact> data) {
            super(recyclerView, layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, RecentContact item, int position, boolean isScrolling) {
            HeadImageView headImageView = holder.getView(R.id.img_head);
            String name = item.getContactId();
            if (item.getSessionType() == SessionTypeEnum.Team) {
                Team team = NIMClient.getService(TeamService.class).queryTeamBlock(item.getContactId());
                headImageView.loadTeamIconByTeam(team);
                if (team != null && !TextUtils.isEmpty(team.getName())) {
                    name = team.getName();
                }
            } else {
                NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(item.getContactId());
                headImageView.loadAvatar(user == null ? null : user.getAvatar());
                if (user != null && !TextUtils.isEmpty(user.getName())) {
                    name = user.getName();
                }
            }
            holder.setText(R.id.tv_name, name)
                    .setText(R.id.tv_content, item.getContent() == null ? "" : item.getContent())
                    .setText(R.id.tv_time, TimeUtil.getTimeShowString(item.getTime(), true));
            TextView tv_unread = holder.getView(R.id.tv_unread);
            int unread = item.getUnreadCount();
            tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            tv_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }
    }
}
