/*
 * Shows two lists of bound news activities in one pull-to-refresh screen, filled from a single GET
 * request with no paging. The layout is built once per fragment instance and reused on later
 * onCreateView calls. Pull-to-refresh, the automatic first load and the no-network retry all call
 * getNewsBind. getNewsBind parses the reply and hands it to showNewsActivity, which splits the
 * items by activity type between the two adapters. A tap on an item in either list opens its web
 * page if it has a URL, or otherwise its news detail screen by id.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto.NewsActivityOne;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.adapter.RzAdapter;
import com.solnoza.mynews.mywork.adapter.ZkRzAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Create it through newInstance so that the "id" argument exists when onActivityCreated reads it.
 */
public class ZkList4Fragment extends Fragment {

    public View view;
    public View empty;
    /**
     * Set in onActivityCreated, which the fragment lifecycle calls after onCreateView. So the
     * first onCreateView builds the view. Any later onCreateView on the same instance skips
     * building and returns the cached view, with its adapters and loaded items.
     */
    public boolean alreadyloaded;
    public RecyclerView recyclerView, recyclerView_rz;
    public SmartRefreshLayout refreshLayout;
    public View fl_no_intent;
    public ZkRzAdapter zkRzAdapter;
    public RzAdapter rzAdapter;
    public int id;
    /**
     * data1 receives items of activity type 10, shown by rzAdapter; data2 receives type 11, shown
     * by zkRzAdapter. showNewsActivity replaces both with new lists on every successful load.
     */
    public List<NewsActivityOne> data1 = new ArrayList<>();
    public List<NewsActivityOne> data2 = new ArrayList<>();

    public static ZkList4Fragment newInstance(int id) {
        ZkList4Fragment fragment = new ZkList4Fragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is only non-null when the fragment came from newInstance; otherwise
        // getInt is called on null.
        id = getArguments().getInt("id");
        if (!alreadyloaded) {
            alreadyloaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.zk_fragment4, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // The list comes back in one response with no page number, so only pull-to-refresh is
            // enabled.
            refreshLayout.setEnableLoadMore(false);
            recyclerView = view.findViewById(R.id.recyclerView);
            zkRzAdapter = new ZkRzAdapter(recyclerView, R.layout.item_zk_rz, data2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(zkRzAdapter);
            recyclerView.addOnItemTouchListener(touchListener);

            recyclerView_rz = view.findViewById(R.id.recyclerView_rz);
            rzAdapter = new RzAdapter(recyclerView, R.layout.item_zsrz, data1);
            recyclerView_rz.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView_rz.setAdapter(rzAdapter);
            recyclerView_rz.addOnItemTouchListener(touchListener2);

            // Pull-to-refresh, autoRefresh below and the retry tap on fl_no_intent all reach this
            // listener, so every load goes through getNewsBind.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    getNewsBind();
                }
            });
            // Replaces the layout managers set above with ones that refuse vertical scrolling, so
            // neither list scrolls on its own.
            setRecyclerView(recyclerView);
            setRecyclerView(recyclerView_rz);
            // With no connection at creation nothing is requested and the fl_no_intent overlay is
            // shown instead. A tap on it hides the overlay and starts the same refresh, but only
            // once a connection is present; otherwise the tap does nothing.
            if (!OkhttpMethod.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.autoRefresh();
            }
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OkhttpMethod.isNetworkConnected(getActivity())) {
                        fl_no_intent.setVisibility(View.GONE);
                        refreshLayout.autoRefresh();
                    }
                }
            });
        }
        return view;
    }

    private void getNewsBind() {
        // Both callbacks call finishLoad first, outside the posted Runnable, so the refresh
        // indicator stops whatever happens to the reply. Toasts and list updates are posted to the
        // UI thread with runOnUiThread.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_NEWS_BIND_LIST,
                new HttpUtil.OnCallBackAllListener() {

                    @Override
                    public void onFail(final String res) {
                        finishLoad();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(res, 3000);
                            }
                        });
                    }

                    @Override
                    public void onSucess(final String res) {
                        finishLoad();
                        Log.i("请求返回值活动新闻", res);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply that Gson cannot parse, or one without a data list
                                // (data.size() then throws), is caught here and only printed. The
                                // lists keep the items from the previous load.
                                try {
                                    NewsActivityBindDto bean = new Gson().fromJson(res, NewsActivityBindDto.class);
                                    List<NewsActivityOne> data = bean.getData();
                                    showNewsActivity(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Stops both indicators, so whichever gesture started the request ends.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Items are sorted by activity type, and any type other than 10 or 11 is dropped. For example,
     * types [10, 11, 12, 10] give data1 two items, data2 one item, and the 12 is shown nowhere. An
     * empty list empties both adapters.
     */
    private void showNewsActivity(List<NewsActivityOne> data) {
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            NewsActivityOne newsOne = data.get(i);
            if (newsOne.getActivityType() == 10) {
                data1.add(newsOne);
            }
            if (newsOne.getActivityType() == 11) {
                data2.add(newsOne);
            }
        }
        rzAdapter.setNewData(data1);
        zkRzAdapter.setNewData(data2);
    }


    /**
     * Replaces the layout manager with a LinearLayoutManager whose canScrollVertically is always
     * false, and turns off nested scrolling. Together these stop the list from handling vertical
     * scroll itself. setHasFixedSize tells RecyclerView that content changes do not resize the
     * view.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Handles item taps on the type-11 list only; the long-press and child callbacks are left
     * empty.
     */
    public SimpleClickListener<ZkRzAdapter> touchListener = new SimpleClickListener<ZkRzAdapter>() {
        @Override
        public void onItemClick(ZkRzAdapter adapter, View view, int position) {
            NewsActivityOne newsActivityOne = adapter.getItem(position);
            String htmlUrl = newsActivityOne.getHtmlUrl();
            String newsActivityId = newsActivityOne.getNewsActivityId();
            // A non-empty htmlUrl takes priority and opens WebAdvActivity with a fixed title. Only
            // when it is empty is newsActivityId used to open NewsContentNextActivity. When both
            // are empty the tap does nothing.
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(newsActivityId)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", newsActivityId);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkRzAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ZkRzAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZkRzAdapter adapter, View view, int position) {

        }
    };
    /**
     * The same tap rules as touchListener, applied to the type-10 list shown by rzAdapter.
     */
    public SimpleClickListener<RzAdapter> touchListener2 = new SimpleClickListener<RzAdapter>() {
        @Override
        public void onItemClick(RzAdapter adapter, View view, int position) {
            NewsActivityOne newsActivityOne = adapter.getItem(position);
            String htmlUrl = newsActivityOne.getHtmlUrl();
            String newsActivityId = newsActivityOne.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(newsActivityId)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", newsActivityId);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(RzAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(RzAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(RzAdapter adapter, View view, int position) {

        }
    };
}
