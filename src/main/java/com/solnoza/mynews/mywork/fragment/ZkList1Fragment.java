/*
 * Shows a two-column grid of activity news fetched in one unpaged request, with pull-to-refresh
 * repeating the same request and load-more switched off. If a connection is present, onCreateView
 * builds the views and starts the first fetch. With no connection it shows a no-network panel that
 * retries when tapped. getData parses the response with Gson and swaps the whole list into the
 * adapter. A tap on an item opens either its HTML page or a native detail screen. The
 * alreadyloaded flag, set in onActivityCreated, makes later onCreateView calls return the first
 * view instead of inflating again.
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.Dto.PageDto;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.adapter.ZkItemNewAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ZkList1Fragment extends Fragment {
    public RecyclerView recycler_view;
    /**
     * Starts empty and is handed to the adapter when it is built; getData later replaces this
     * reference with the parsed list and passes it on through setNewData.
     */
    public List<NewsActivityBindDto.NewsActivityOne> listData = new ArrayList<>();

    public boolean alreadyloaded;// 是否加载了数据

    public int id;
    public SmartRefreshLayout smart;
    public PageDto pageDto;
    public ZkItemNewAdapter noticeAdapter;
    public View fl_no_intent;    // 无网络
    public View empty;   // 空布局
    public TextView tv_empty;
    public View view;


    /**
     * Closes both the refresh and the load-more indicators, so one call fits whichever gesture
     * started the request; it runs on success and on failure alike.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void getData() {
        // The activityType=6 query is fixed and there is no page parameter, so every refresh asks
        // for the same list again.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_NEWS_BIND_LIST + "?activityType=6", new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onFail(final String res) {
                // The message from HttpUtil is shown as it is for 3000 ms, and the grid keeps
                // whatever rows it had before.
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
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The data list of the parsed body becomes the new listData
                                    // and replaces all adapter rows, so a refresh never appends to
                                    // what was shown.
                                    NewsActivityBindDto offerDto = new Gson().fromJson(res, NewsActivityBindDto.class);
                                    listData = offerDto.getData();
                                    noticeAdapter.setNewData(listData);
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
     * Puts id into the arguments Bundle so it survives fragment recreation; onActivityCreated
     * reads it back from there.
     */
    public static ZkList1Fragment newInstance(int id) {
        ZkList1Fragment fragment = new ZkList1Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fixed size and disabled nested scrolling let the list sit inside the outer refresh layout;
     * this linear manager also refuses vertical scrolling.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the arguments Bundle, so the fragment must be built through newInstance or
        // getArguments returns null here.
        id = getArguments().getInt("id");
        if (!alreadyloaded) {
            alreadyloaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // alreadyloaded is set only in onActivityCreated, which runs after the first onCreateView.
        // The first call therefore inflates and wires everything, and any later call returns the
        // view kept in the field.
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.fragment_list_data, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            empty = view.findViewById(R.id.empty);
            tv_empty = view.findViewById(R.id.tv_empty);
            recycler_view = view.findViewById(R.id.recycler_view);
            setRecyclerView(recycler_view);
            smart = view.findViewById(R.id.smart);

            noticeAdapter = new ZkItemNewAdapter(recycler_view, R.layout.item_zk_new, listData);
            // Two columns of item_zk_new cells.
            GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 2);
            recycler_view.setLayoutManager(layoutManager2);
            recycler_view.setAdapter(noticeAdapter);
            recycler_view.addOnItemTouchListener(touchListener);
            // Load-more stays off because getData always returns the whole list; a refresh is the
            // only way to reload.
            smart.setEnableLoadMore(false);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getData();
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                }
            });
            // Without a connection only the no-network panel appears and nothing is requested;
            // tapping the panel checks again and fetches once connected.
            if (!OkhttpMethod.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.VISIBLE);
            } else {
                getData();
            }
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OkhttpMethod.isNetworkConnected(getActivity())) {
                        fl_no_intent.setVisibility(View.GONE);
                        getData();

                    }
                }
            });


        }

        return view;
    }

    /**
     * 列表事件
     */
    public SimpleClickListener<ZkItemNewAdapter> touchListener = new SimpleClickListener<ZkItemNewAdapter>() {

        @Override
        public void onItemClick(ZkItemNewAdapter adapter, View view, int position) {
            // Prefers the HTML page: an item with a non-empty htmlUrl opens WebAdvActivity titled
            // 详情. Otherwise a non-empty newsActivityId opens NewsContentNextActivity. If both are
            // empty, the tap does nothing.
            NewsActivityBindDto.NewsActivityOne one = adapter.getItem(position);
            String h5=one.getHtmlUrl();
            String id=one.getNewsActivityId();
            if(!TextUtils.isEmpty(h5)){
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", h5);
                startActivity(intent);
            }else if(!TextUtils.isEmpty(id)){
                Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter adapter, View view, int position) {


        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }

    };
}
