/*
 * Shows a news/activity page made of two header items and two two-column grids, all filled from
 * one list request. onCreateView builds the views once, caches them, and starts a pull-to-refresh
 * when the network is up; each refresh calls getNewsBind, whose success callback parses the JSON
 * and passes the items to showNewsActivity. showNewsActivity sorts items by activity type into
 * four lists: two feed the grid adapters and two feed the header texts and image. Grid taps and
 * header taps share one rule: open the web page when a link is present, otherwise open the detail
 * screen by id.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto.NewsActivityOne;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.adapter.ZkItemNewAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ZkListFragment extends Fragment {
    public View view;
    public View empty;
    public ImageView iv_xx;
    public TextView tv_xx, tv_xx1;
    public RecyclerView recyclerView1, recyclerView2;
    public SmartRefreshLayout refreshLayout;
    /**
     * Filled from the "id" argument in onActivityCreated.
     */
    public int id;
    public View fl_no_intent;

    //数据源
    public List<NewsActivityOne> data1 = new ArrayList<>();
    /**
     * Together with data1 above, these four lists are replaced wholesale by showNewsActivity on
     * every successful load: data1 and data3 end up in the two grids, while data2 and data4 only
     * drive the header views and the header tap.
     */
    public List<NewsActivityOne> data2 = new ArrayList<>();
    public List<NewsActivityOne> data3 = new ArrayList<>();
    public List<NewsActivityOne> data4 = new ArrayList<>();
    public ZkItemNewAdapter adapter1, adapter2;

    /**
     * Stores the id in the argument bundle rather than a field, so the value is still there when
     * the system recreates the fragment; onActivityCreated reads it back under the same "id" key.
     */
    public static ZkListFragment newInstance(int id) {
        ZkListFragment fragment = new ZkListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is non-null here only because the fragment was created through
        // newInstance.
        id = getArguments().getInt("id");
        // onActivityCreated runs after the first onCreateView, so setting the flag here makes
        // every later onCreateView skip inflation and return the cached view and its state.
        if (!alreadyloaded) {
            alreadyloaded = true;
        }
    }

    /**
     * Stays false until the first onActivityCreated; onCreateView reads it to decide between
     * building the views and reusing them.
     */
    public boolean alreadyloaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.zk_fragment, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Only pull-to-refresh is used: the request has no page parameter, so there is nothing
            // to append.
            refreshLayout.setEnableLoadMore(false);
            recyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerView1);
            recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView2);
            // Both lists get fixed size and no nested scrolling here; the two-column grid managers
            // set below then replace the linear layout manager this helper installs.
            setRecyclerView(recyclerView1);
            setRecyclerView(recyclerView2);

            iv_xx = (ImageView) view.findViewById(R.id.iv_xx);
            tv_xx = (TextView) view.findViewById(R.id.tv_xx);
            tv_xx1 = (TextView) view.findViewById(R.id.tv_xx1);
            // The adapter is given the data1 object that exists now; showNewsActivity later
            // assigns new lists to the fields, so the grid sees new items only through its
            // setNewData call.
            adapter1 = new ZkItemNewAdapter(recyclerView1, R.layout.item_zk_new, data1);
            //设置布局管理器
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            recyclerView1.setLayoutManager(manager);
            //设置数据适配器
            recyclerView1.setAdapter(adapter1);
            //实现长按，点击
            recyclerView1.addOnItemTouchListener(touchListener1);

            adapter2 = new ZkItemNewAdapter(recyclerView2, R.layout.item_zk_new, data3);
            //设置布局管理器
            GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 2);
            recyclerView2.setLayoutManager(manager1);
            //设置数据适配器
            recyclerView2.setAdapter(adapter2);
            //实现长按，点击
            recyclerView2.addOnItemTouchListener(touchListener2);
            // Both the automatic refresh below and a manual pull land here, and every refresh
            // reloads the whole page.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getNewsBind();
                }
            });

            view.findViewById(R.id.ll_xxnr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data2 holds the type 2 items from the last load, so before the first
                    // successful load, or when none came back, the tap does nothing.
                    if (data2.size() > 0) {
                        NewsActivityOne newsActivityOne = data2.get(0);
                        String htmlUrl = newsActivityOne.getHtmlUrl();
                        String newsActivityId = newsActivityOne.getNewsActivityId();
                        // A non-empty link wins over the id; if both are empty no screen opens.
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
                }
            });

            // Without a network the request is never started and the overlay is shown; with a
            // network, autoRefresh shows the indicator and fires onRefresh, which loads the data.
            if (!OkhttpMethod.isNetworkConnected(getActivity())) {//设置页面无网络时显示的布局
                fl_no_intent.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.autoRefresh();
            }

            // Tapping the overlay retries only once the network is back; while still offline the
            // tap is ignored and the overlay stays.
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

    //列表点击长按
    public SimpleClickListener<ZkItemNewAdapter> touchListener1 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(ZkItemNewAdapter adapter, View view, int position) {
            // The position comes from the touched row, so the item is taken from the adapter's
            // current data, which setNewData replaced on the last load.
            NewsActivityOne newsActivityOne = adapter.getItem(position);
            String htmlUrl = newsActivityOne.getHtmlUrl();
            String newsActivityId = newsActivityOne.getNewsActivityId();
            // Same order as the header tap: a link opens the web page titled "详情", otherwise a
            // non-empty id opens the detail screen.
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
        public void onItemChildClick(ZkItemNewAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }
    };
    //列表点击长按
    public SimpleClickListener<ZkItemNewAdapter> touchListener2 = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(ZkItemNewAdapter adapter, View view, int position) {
            // Same handling as the first grid, applied to the type 3 items that adapter2 shows.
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
        public void onItemChildClick(ZkItemNewAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }
    };

    /**
     * Called in both the failure and success callbacks so the spinner stops whatever the outcome;
     * finishing load-more is harmless because load-more is disabled.
     */
    private void finishLoad() {
        //关闭上下拉刷新
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void getNewsBind() {
        // Fetches every item in one request; the response is split by type on the client, not by
        // separate calls.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_NEWS_BIND_LIST, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onFail(String res) {
                // The indicator is closed before the toast; the message text is the raw failure
                // string from HttpUtil, shown for 3000.
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(res, 3000);
                    }
                });
            }

            @Override
            public void onSucess(String res) {
                // The refresh indicator stops before parsing, so a parse failure still leaves the
                // spinner closed.
                finishLoad();
                Log.i("请求返回值活动新闻",res);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The whole JSON body is mapped to NewsActivityBindDto, and
                                    // its data list is what drives every view on the page.
                                    NewsActivityBindDto newsActivityBindDto = new Gson().fromJson(res, NewsActivityBindDto.class);
                                    List<NewsActivityOne> data = newsActivityBindDto.getData();
                                    showNewsActivity(data);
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
     * Shared setup for both lists: fixed size and nested scrolling turned off, plus a linear
     * manager that reports it cannot scroll vertically, so an outer container scrolls the lists.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        //优化RecyclerView策略
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //列表自身不纵向滚动
                return false;
            }
        });

    }

    /**
     * Rebuilds all four lists from scratch, so nothing from the previous load is kept. For
     * example, types [1, 2, 2, 3, 5] give data1 one item, data2 two items (only the first is
     * shown), data3 one item, and data4 none, while the type 5 item is dropped.
     */
    private void showNewsActivity(List<NewsActivityOne> newsActivityOneList) {
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        data4 = new ArrayList<>();
        for (NewsActivityOne newsActivityOne : newsActivityOneList) {
            if (newsActivityOne.getActivityType() == 1) {
                data1.add(newsActivityOne);
            }

            if (newsActivityOne.getActivityType() == 2) {
                data2.add(newsActivityOne);
            }

            if (newsActivityOne.getActivityType() == 3) {
                data3.add(newsActivityOne);
            }

            if (newsActivityOne.getActivityType() == 4) {
                data4.add(newsActivityOne);
            }
        }

        // The header shows only the first type 2 item, with its image loaded with rounded corners
        // of 15; if no type 2 item came back, the previous title and image stay on screen.
        if (data2.size() > 0) {
            tv_xx.setText(data2.get(0).getTitle());
            GlideUtils.loadRoundImage(getActivity(), data2.get(0).getImageUrl(), 15, iv_xx);
        }

        // Only the first type 4 title is used; the rest of data4 is never shown.
        if (data4.size() > 0) {
            tv_xx1.setText(data4.get(0).getTitle());
        }

        // The adapters are handed the new list objects here, which is why the field reassignment
        // above reaches the grids.
        adapter1.setNewData(data1);
        adapter2.setNewData(data3);
    }

}
