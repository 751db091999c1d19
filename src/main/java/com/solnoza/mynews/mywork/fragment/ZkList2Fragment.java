/*
 * Shows six content sections, each a two-column grid that holds at most two news items. One
 * news-bind request fills all six grids, grouping items by activity type 13 through 18. A
 * pull-to-refresh fires two independent requests. It starts automatically when the view is first
 * built and the device is online. getNewsBind fills the grids and ends the refresh animation,
 * while checkActivity fetches section titles into studys and the six header TextViews. Tapping a
 * grid item opens either a web page or a news detail screen. Tapping a section header opens the
 * full list for that type, using the fetched title when at least six titles exist.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.UpdateData;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.activity.JxnrListActivity;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.adapter.ZkItemNewAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ZkList2Fragment extends Fragment {

    /**
     * Copied from the "id" argument in onActivityCreated.
     */
    public int id;
    /**
     * Guards onCreateView. It is false on the first creation, so the layout is inflated and wired.
     * onActivityCreated then sets it true, so a later onCreateView on the same instance returns
     * the held view instead of rebuilding it.
     */
    public boolean alreadyloaded;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView1,recyclerView2,recyclerView3,recyclerView4,recyclerView5,recyclerView6;
    /**
     * Root of the inflated layout, kept in a field so it can be returned again when alreadyloaded
     * is already true.
     */
    public View view;
    /**
     * fl_no_intent is the overlay shown instead of loading when no network is connected; tapping
     * it retries.
     */
    public View fl_no_intent, empty;
    public ZkItemNewAdapter adapter1,adapter2,adapter3,adapter4,adapter5,adapter6;
    /**
     * Each dataN backs adapterN and section N, which maps to activity type 12+N (data1 is type 13,
     * data6 is type 18). The lists start empty so the adapters can be built before any response;
     * showNewsActivity later swaps in fresh lists.
     */
    public List<NewsActivityBindDto.NewsActivityOne> data1 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data2 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data3 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data4 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data5 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data6 = new ArrayList<>();
    /**
     * Section titles from checkActivity, where index 0..5 belongs to sections 1..6. It is null
     * until that request succeeds, and the header taps use it only when it holds more than five
     * entries.
     */
    public List<String> studys;
    /**
     * tv_study11..tv_study16 display studys.get(0)..studys.get(5) once checkActivity has at least
     * six titles.
     */
    public TextView tv_study11,tv_study12,tv_study13,tv_study14,tv_study15,tv_study16;

    /**
     * Puts the id into the arguments Bundle rather than a constructor. Android recreates fragments
     * through the no-argument constructor, and the arguments are kept across that recreation.
     */
    public static ZkList2Fragment newInstance(int id) {
        ZkList2Fragment fragment = new ZkList2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to have been created with arguments, as newInstance does;
        // getArguments() is dereferenced directly.
        id = getArguments().getInt("id");
        // In the fragment lifecycle this runs after onCreateView, so the first view build has
        // already happened while the flag was still false.
        if (!alreadyloaded) {
            alreadyloaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the flag is false and the whole view is built and wired. Once
        // onActivityCreated has set the flag, this block is skipped and the saved view is returned
        // as is.
        if (!alreadyloaded) {
            // Inflated with a null parent, so the root layout params from the XML are not resolved
            // against the container here; the fragment system attaches the returned view.
            view = inflater.inflate(R.layout.zk_fragment2, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
            // Only pull-to-refresh is used; each section shows a fixed handful of items with no
            // paging.
            refreshLayout.setEnableLoadMore(false);
            recyclerView1 = view.findViewById(R.id.recyclerView1);
            recyclerView2 = view.findViewById(R.id.recyclerView2);
            recyclerView3 = view.findViewById(R.id.recyclerView3);
            recyclerView4 = view.findViewById(R.id.recyclerView4);
            recyclerView5 = view.findViewById(R.id.recyclerView5);
            recyclerView6 = view.findViewById(R.id.recyclerView6);
            tv_study11 = view.findViewById(R.id.tv_study11);
            tv_study12 = view.findViewById(R.id.tv_study12);
            tv_study13 = view.findViewById(R.id.tv_study13);
            tv_study14 = view.findViewById(R.id.tv_study14);
            tv_study15 = view.findViewById(R.id.tv_study15);
            tv_study16 = view.findViewById(R.id.tv_study16);

            //绑定Recyclerview
            setRecyclerView(recyclerView1);
            // Each list goes through setRecyclerView before its grid manager is assigned below. As
            // a result, the GridLayoutManager set afterwards is the layout manager that stays in
            // effect.
            setRecyclerView(recyclerView2);
            setRecyclerView(recyclerView3);
            setRecyclerView(recyclerView4);
            setRecyclerView(recyclerView5);
            setRecyclerView(recyclerView6);
            //1
            adapter1 = new ZkItemNewAdapter(recyclerView1, R.layout.item_zk_new, data1);
            // Two columns match the cap of two items per section in showNewsActivity, so each
            // section fills at most one row.
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 2);
            recyclerView1.setLayoutManager(gridLayoutManager1);
            recyclerView1.setAdapter(adapter1);
            // Each section has its own touch listener. All six route taps the same way and differ
            // only in the adapter they receive.
            recyclerView1.addOnItemTouchListener(touchListener1);
            //2
            adapter2 = new ZkItemNewAdapter(recyclerView2, R.layout.item_zk_new, data2);
            // Section 2, backed by data2 (activity type 14).
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 2);
            recyclerView2.setLayoutManager(gridLayoutManager2);
            recyclerView2.setAdapter(adapter2);
            recyclerView2.addOnItemTouchListener(touchListener2);
            //3
            adapter3 = new ZkItemNewAdapter(recyclerView3, R.layout.item_zk_new, data3);
            // Section 3, backed by data3 (activity type 15).
            GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 2);
            recyclerView3.setLayoutManager(gridLayoutManager3);
            recyclerView3.setAdapter(adapter3);
            recyclerView3.addOnItemTouchListener(touchListener3);
            //4
            adapter4 = new ZkItemNewAdapter(recyclerView4, R.layout.item_zk_new, data4);
            // Section 4, backed by data4 (activity type 16).
            GridLayoutManager gridLayoutManager4 = new GridLayoutManager(getActivity(), 2);
            recyclerView4.setLayoutManager(gridLayoutManager4);
            recyclerView4.setAdapter(adapter4);
            recyclerView4.addOnItemTouchListener(touchListener4);
            //5
            adapter5 = new ZkItemNewAdapter(recyclerView5, R.layout.item_zk_new, data5);
            // Section 5, backed by data5 (activity type 17).
            GridLayoutManager gridLayoutManager5 = new GridLayoutManager(getActivity(), 2);
            recyclerView5.setLayoutManager(gridLayoutManager5);
            recyclerView5.setAdapter(adapter5);
            recyclerView5.addOnItemTouchListener(touchListener5);
            //6
            adapter6 = new ZkItemNewAdapter(recyclerView6, R.layout.item_zk_new, data6);
            // Section 6, backed by data6 (activity type 18).
            GridLayoutManager gridLayoutManager6 = new GridLayoutManager(getActivity(), 2);
            recyclerView6.setLayoutManager(gridLayoutManager6);
            recyclerView6.setAdapter(adapter6);
            recyclerView6.addOnItemTouchListener(touchListener6);
            //下拉刷新
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getNewsBind();
                    checkActivity();

                }
            });

            // Header taps open JxnrListActivity with a string type id. Headers rl_1..rl_6 send
            // "13".."18", the same types that showNewsActivity groups into data1..data6.
            view.findViewById(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JxnrListActivity.class);
                    // The size > 5 check guarantees that indexes 0..5 exist. For example, with
                    // five fetched titles every header sends "全部"; with six, header 1 sends
                    // studys.get(0).
                    if (studys != null && studys.size() > 5) {
                        intent.putExtra("title", studys.get(0));
                    }else{
                        intent.putExtra("title", "全部");
                    }
                    intent.putExtra("id", "13");
                    startActivity(intent);
                }
            });
            // Header 2: title index 1, type "14".
            view.findViewById(R.id.rl_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JxnrListActivity.class);
                    if (studys != null && studys.size() > 5) {
                        intent.putExtra("title", studys.get(1));
                    }else{
                        intent.putExtra("title", "全部");
                    }
                    intent.putExtra("id", "14");
                    startActivity(intent);
                }
            });
            // Header 3: title index 2, type "15".
            view.findViewById(R.id.rl_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JxnrListActivity.class);
                    if (studys != null && studys.size() > 5) {
                        intent.putExtra("title", studys.get(2));
                    }else{
                        intent.putExtra("title", "全部");
                    }
                    intent.putExtra("id", "15");
                    startActivity(intent);
                }
            });
            // Header 4: title index 3, type "16".
            view.findViewById(R.id.rl_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JxnrListActivity.class);
                    if (studys != null && studys.size() > 5) {
                        intent.putExtra("title", studys.get(3));
                    }else{
                        intent.putExtra("title", "全部");
                    }
                    intent.putExtra("id", "16");
                    startActivity(intent);
                }
            });
            // Header 5: title index 4, type "17".
            view.findViewById(R.id.rl_5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JxnrListActivity.class);
                    if (studys != null && studys.size() > 5) {
                        intent.putExtra("title", studys.get(4));
                    }else{
                        intent.putExtra("title", "全部");
                    }
                    intent.putExtra("id", "17");
                    startActivity(intent);
                }
            });
            // Header 6: title index 5, type "18".
            view.findViewById(R.id.rl_6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JxnrListActivity.class);
                    if (studys != null && studys.size() > 5) {
                        intent.putExtra("title", studys.get(5));
                    }else{
                        intent.putExtra("title", "全部");
                    }
                    intent.putExtra("id", "18");
                    startActivity(intent);
                }
            });
            // Offline at build time, the overlay is shown and no request is made. Online,
            // autoRefresh plays the refresh animation and fires onRefresh, which starts both
            // requests.
            if (!OkhttpMethod.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.autoRefresh();
            }
            // A tap on the overlay retries only if a connection exists now. Otherwise the overlay
            // stays visible and nothing else happens.
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OkhttpMethod.isNetworkConnected(getActivity())) {
                        fl_no_intent.setVisibility(View.GONE);
                        refreshLayout.autoRefresh();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Fixed size tells RecyclerView that item changes do not alter its own size, so it need not
     * re-measure itself. With nested scrolling off, the grid moves with the enclosing page instead
     * of scrolling on its own.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        //固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //禁止竖向滑动
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }
    /**
     * Registered on recyclerView1; the tapped item is looked up by position in the adapter. A
     * non-empty html URL wins, and the item opens in WebAdvActivity titled "详情". Otherwise a
     * non-empty news activity id opens NewsContentNextActivity. If both are empty, the tap does
     * nothing.
     */
    public SimpleClickListener<ZkItemNewAdapter> touchListener1 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
            // i is the adapter position of the tapped cell, 0 or 1 given the two-item cap.
            NewsActivityBindDto.NewsActivityOne data = baseQuickAdapter.getItem(i);
            String htmlUrl = data.getHtmlUrl();
            String id = data.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        // Left empty, so long presses and taps on child views inside a cell have no effect.
        @Override
        public void onItemLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }
    };
    /**
     * Same routing as touchListener1, attached to recyclerView2.
     */
    public SimpleClickListener<ZkItemNewAdapter> touchListener2 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
            NewsActivityBindDto.NewsActivityOne data = baseQuickAdapter.getItem(i);
            String htmlUrl = data.getHtmlUrl();
            String id = data.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }
    };
    /**
     * Same routing as touchListener1, attached to recyclerView3.
     */
    public SimpleClickListener<ZkItemNewAdapter> touchListener3 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
            NewsActivityBindDto.NewsActivityOne data = baseQuickAdapter.getItem(i);
            String htmlUrl = data.getHtmlUrl();
            String id = data.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }
    };
    /**
     * Same routing as touchListener1, attached to recyclerView4.
     */
    public SimpleClickListener<ZkItemNewAdapter> touchListener4 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
            NewsActivityBindDto.NewsActivityOne data = baseQuickAdapter.getItem(i);
            String htmlUrl = data.getHtmlUrl();
            String id = data.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }
    };
    /**
     * Same routing as touchListener1, attached to recyclerView5.
     */
    public SimpleClickListener<ZkItemNewAdapter> touchListener5 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
            NewsActivityBindDto.NewsActivityOne data = baseQuickAdapter.getItem(i);
            String htmlUrl = data.getHtmlUrl();
            String id = data.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }
    };
    /**
     * Same routing as touchListener1, attached to recyclerView6.
     */
    public SimpleClickListener<ZkItemNewAdapter> touchListener6 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
            NewsActivityBindDto.NewsActivityOne data = baseQuickAdapter.getItem(i);
            String htmlUrl = data.getHtmlUrl();
            String id = data.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter baseQuickAdapter, View view, int i) {
        }
    };

    /**
     * 请求数据绑定
     */
    private void getNewsBind() {
        // Both outcomes call finishLoad first, so the refresh animation ends whether or not data
        // arrives. On failure the error message is shown as a toast, posted to the UI thread.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_NEWS_BIND_LIST, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onFail(String errorMsg) {
                finishLoad();
                // Relies on the fragment still being attached when the callback arrives, because
                // getActivity() is dereferenced directly.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(errorMsg, 3000);
                    }
                });
            }

            @Override
            public void onSucess(String result) {
                // The refresh ends before parsing starts, so the spinner stops even if the
                // response cannot be mapped.
                finishLoad();
                Log.i("请求返回值活动新闻", result);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Parsing, extraction and binding all run inside this inner posted
                            // Runnable, on the UI thread where the adapters are updated.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Gson gson = new Gson();
                                    // The whole response is mapped onto NewsActivityBindDto, and
                                    // its data list is what showNewsActivity sorts into sections.
                                    NewsActivityBindDto dto = gson.fromJson(result, NewsActivityBindDto.class);
                                    List<NewsActivityBindDto.NewsActivityOne> list = dto.getData();
                                    showNewsActivity(list);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * 活动新闻绑定
     */
    private void showNewsActivity(List<NewsActivityBindDto.NewsActivityOne> list) {
        // Fresh lists on every call make a refresh replace the earlier items rather than append to
        // them.
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        data4 = new ArrayList<>();
        data5 = new ArrayList<>();
        data6 = new ArrayList<>();
        // Walks the list once, in order, and needs it to be non-null. Each item goes to the
        // section for its type, but only while that section has fewer than two items; any other
        // type is dropped. For example, types [13, 18, 13, 13, 20] give data1 the first and third
        // items and data6 the second. The fourth item (a third 13) and the 20 are dropped, and
        // data2..data5 stay empty.
        for (NewsActivityBindDto.NewsActivityOne one : list) {
            if (one.getActivityType() == 13) {
                if (data1.size()<2){
                    data1.add(one);
                }
            }else if (one.getActivityType() == 14) {
                if (data2.size()<2){
                    data2.add(one);
                }
            }else if (one.getActivityType() == 15) {
                if (data3.size()<2){
                    data3.add(one);
                }
            }else if (one.getActivityType() == 16) {
                if (data4.size()<2){
                    data4.add(one);
                }
            }else if (one.getActivityType() == 17) {
                if (data5.size()<2){
                    data5.add(one);
                }
            }else if (one.getActivityType() == 18) {
                if (data6.size()<2){
                    data6.add(one);
                }
            }
        }
        // Passes each rebuilt list to its adapter, so a section with no matching items is given an
        // empty list.
        adapter1.setNewData(data1);
        adapter2.setNewData(data2);
        adapter3.setNewData(data3);
        adapter4.setNewData(data4);
        adapter5.setNewData(data5);
        adapter6.setNewData(data6);
    }
    /**
     * Stops both the load-more and the refresh indicators. Load-more is disabled in onCreateView,
     * so in practice this ends the pull-to-refresh.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
    /**
     * 检查活动
     */
    private void checkActivity() {
        // Appends the current time in milliseconds as a "time" query parameter, so each request
        // URL differs from the previous one.
        String url = Config.URL_ACTIVITY + "?time=" + System.currentTimeMillis();
        OkhttpMethod.httpGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read on the OkHttp callback thread, before posting, so the
                    // network read stays off the UI thread. An OkHttp body can be consumed only
                    // once.
                    String res = response.body().string();
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // studys is replaced even when the new list is null or shorter
                                // than six. Header taps then fall back to "全部", while the
                                // TextViews keep the titles from the last full list.
                                UpdateData sta = new Gson().fromJson(res, UpdateData.class);
                                studys = sta.getStudy();
                                // "More than five" means at least six, which covers the indexes
                                // 0..5 used below; entries beyond the sixth are not shown.
                                if (studys != null && studys.size() > 5) {
                                    //将学习成果栏目名称替换
                                    tv_study11.setText(studys.get(0));
                                    tv_study12.setText(studys.get(1));
                                    tv_study13.setText(studys.get(2));
                                    tv_study14.setText(studys.get(3));
                                    tv_study15.setText(studys.get(4));
                                    tv_study16.setText(studys.get(5));
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
