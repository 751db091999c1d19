/*
 * Shows the groups of one commune as a list and lets the user open each group's chat or join
 * screen. The fragment fetches up to 1000 groups for the commune id from the server. It then
 * compares each group's nimGroupId with the user's NIM team list and flags the groups already
 * joined. The list reloads on pull-to-refresh, on a LoginSucess event, on any team update or
 * removal, and when the no-network overlay is tapped. Each reload first re-reads the team list so
 * the joined flags match current membership.
 */
package com.solnoza.mynews.mywork.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.GroupDto;
import com.solnoza.mynews.mywork.Dto.GroupListDto;
import com.solnoza.mynews.mywork.adapter.GsSqAdapter;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.netease.nim.uikit.mywork.AdvancedTeamJoinActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公社
 * */
public class GsSqFragment extends Fragment {
    /* 初始View */
    public View view;
    /* 社区ID */
    public String communeId;
    /* 是否初始化 */
    public boolean alreadyloaded;
    /* 控件 */
    public View empty;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;

    /* 数据 */
    public List<GroupDto> data;
    /**
     * Adapter over the shown groups; each load replaces its contents through setNewData instead of
     * editing the old list in place.
     */
    public GsSqAdapter gsTjAdapter;
    /* 已经加入的群 */
    public List<Team> teams;
    /* 网络错误 */
    public View fl_no_intent;

    /**
     * The id is stored in the arguments under "communeId" and read back in onActivityCreated;
     * until then communeId is null and getData sends nothing.
     */
    public static GsSqFragment newInstance(String id) {
        GsSqFragment f = new GsSqFragment();
        Bundle args = new Bundle();
        args.putString("communeId", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取公社ID
        communeId = getArguments().getString("communeId");
        // The flag is set only here, so this first load runs once per fragment instance; from then
        // on onCreateView skips its setup and returns the view it built before.
        if(!alreadyloaded) {
            alreadyloaded = true;
            getData();
        }
    }

    @Nullable
    @Override
    @Subscribe
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(!alreadyloaded) {
            view = inflater.inflate(R.layout.fragment_list, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            // Registered here but unregistered in onDestroy, not onDestroyView, so update() keeps
            // receiving login events while the view is kept across recreation.
            EventBus.getDefault().register(this);

            empty = view.findViewById(R.id.empty);
            recycler_view = view.findViewById(R.id.recycler_view);
            smart = view.findViewById(R.id.smart);

            data = new ArrayList<>();
            gsTjAdapter = new GsSqAdapter(recycler_view, R.layout.adapter_gssq, data);

            // 设置数据
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_view.setAdapter(gsTjAdapter);
            // touchListener is a field initializer, so it already exists when onCreateView runs.
            recycler_view.addOnItemTouchListener(touchListener);

            if (ConnectUtil.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.GONE);
                // 获取已经加入的群列表
                teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
                // 请求数据
                getData();
            } else {
                fl_no_intent.setVisibility(View.VISIBLE);
            }

            //点击无网络
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectUtil.isNetworkConnected(getActivity())) {
                        // Disabled so repeated taps do not start more requests; onFail enables it
                        // again so the user can retry.
                        fl_no_intent.setEnabled(false);
                        // 获取已经加入的群列表
                        teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
                        // 请求数据
                        getData();
                    } else {
                        fl_no_intent.setVisibility(View.VISIBLE);
                    }
                }
            });

            // All groups come back in one request (length 1000), so only pull-to-refresh is
            // offered.
            smart.setEnableLoadMore(false);

            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // 获取最新的已经加入的群列表
                    teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
                    getData();
                }
            });

            // 查询所有加入群的列表
            teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
            // 注册群信息观察者
            registerTeamUpdateObserver(true);

        }
        return view;
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 接收登录成功的通知，获取列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess loginSucess) {
        // 查询所有加入群的列表
        teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
        // 注册群信息观察者
        registerTeamUpdateObserver(true);

        // Runs on the main thread; it refreshes teams and the observer before reloading, because
        // the joined flags depend on the logged-in account.
        getData();
    }

    // 获取数据
    private void getData() {
        // No request without a commune id, for example while onCreateView runs before
        // onActivityCreated has read the arguments.
        if (TextUtils.isEmpty(communeId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("communeId", communeId);
        // Page 1 with length 1000 loads the whole list in one call; the fragment never asks for a
        // second page.
        params.put("page", "1");
        params.put("length", "1000");
        HttpUtil.getInstance().newPost(Config.NEW_GROUP_SEARCH, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Stops the indicators before parsing, and the catch stops them again, so a
                    // bad response still ends the refresh.
                    finishLoad();
                    String result = (String) object;
                    Log.e("公社返回的数据", result);
                    final GroupListDto gsTjData = new Gson().fromJson(result, GroupListDto.class);
                    // Views are changed only inside runOnUiThread, so this UI code runs on the
                    // main thread whatever thread delivers the callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_no_intent.setVisibility(View.GONE);
                            if(gsTjData != null && gsTjData.getList() != null && gsTjData.getList().size() > 0) {
                                empty.setVisibility(View.GONE);
                                data = gsTjData.getList();

                                // For each group, scans the teams and stops at the first id match.
                                // Example: groups A, B, C with joined teams {B} gives hasJoined
                                // true only for B; A and C keep the value parsed from JSON.
                                if (teams != null && teams.size() > 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        for (Team team : teams) {
                                            if (data.get(i).getNimGroupId().equals(team.getId())) {
                                                data.get(i).setHasJoined(true);
                                                break;
                                            }
                                        }
                                    }
                                }

                                gsTjAdapter.setNewData(data);
                            } else {
                                data = new ArrayList<>();
                                gsTjAdapter.setNewData(data);
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    finishLoad();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String exception) {
                // Only re-enables the overlay tap; the list and the refresh indicator are left
                // unchanged.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fl_no_intent.setEnabled(true);
                    }
                });
            }

            // Both callbacks are empty, so these responses leave the screen unchanged.
            @Override
            public void loginAgain() {
            }

            @Override
            public void loginForbid() {
            }
        });
    }

    // 加入群点击
    public SimpleClickListener<GsSqAdapter> touchListener = new SimpleClickListener<GsSqAdapter>() {
        @Override
        public void onItemClick(GsSqAdapter adapter, View view, int position) {
            // 判断是否登录，没有登录不让操作  USER_DEFAULT
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), true);
                return;
            }
            GroupDto data = adapter.getItem(position);
            // 判断是否已经加入
            if (data.isHasJoined()) {
                NimUIKit.startTeamSession(getActivity(), data.getNimGroupId());
            } else {  // 未加入群  nimGroupId
                AdvancedTeamJoinActivity.start(getActivity(), data.getNimGroupId());
            }
        }

        @Override
        public void onItemLongClick(GsSqAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(GsSqAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(GsSqAdapter adapter, View view, int position) {

        }
    };

    // 群数据更新后的观察其，查询到对应的id，改变状态
    public TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teamList) {
            // 查询所有加入群的列表
            teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
            // 延迟1秒发送请求
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 1000);
        }

        @Override
        public void onRemoveTeam(Team team) {
            // 查询所有加入群的列表
            teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
            // 延迟1秒发送请求
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 1000);
        }
    };

    /**
     * true registers teamDataChangedObserver with the UIKit team observable and false removes it;
     * only true is passed in this file.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }

    /**
     * Ends both indicators; finishLoadMore is called even though load-more stays off here.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
}
