/*
 * Shows the user's saved news items as a paged, pull-to-refresh list and opens an item's full
 * article on tap. initView wires the RecyclerView, adapter and SmartRefreshLayout, then starts a
 * refresh; each refresh or load-more calls getData, which posts the page number to the
 * Config.NEW_COLLECT endpoint through HttpUtil. The response, parsed on the UI thread, either
 * replaces the list (page 1) or appends to it, and updates the shared page counter and the
 * load-more switch. A WebRefreshSuccess event on EventBus reloads from page 1.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.Dto.NewsListDto;
import com.solnoza.mynews.mywork.adapter.NewMyHomeAdapter;
import com.solnoza.mynews.mywork.message.WebRefreshSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavActivity extends UI {


    public TextView tv_title;
    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    /**
     * Last parsed response; read only inside the success callback of getData.
     */
    public NewsListDto noticeData;
    /**
     * Replaced by the page-1 list on each refresh, so the adapter is handed the new reference
     * through setNewData rather than relying on this initial instance.
     */
    public List<NewsDto> listData = new ArrayList<>();
    public NewMyHomeAdapter noticeAdapter;
    public View empty;
    /**
     * Page number the server last reported, not the one requested; load-more asks for page + 1, so
     * after page 2 arrives the next load asks for 3.
     */
    public int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FavActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only plain item taps act; the other three gestures are left empty.
     */
    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {

        @Override
        public void onItemChildClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            // Position comes from the adapter, so it indexes the current data set, including
            // appended pages.
            NewsDto items = adapter.getItem(position);
            Intent intent = new Intent(FavActivity.this, NewsContentActivity.class);
            intent.putExtra("id", items.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }
    };

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);

        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
        empty = findViewById(R.id.empty);
        // Registered here and unregistered in onDestroy so update() only runs while the screen
        // exists.
        EventBus.getDefault().register(this);
        initView();

    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(WebRefreshSuccess webRefreshSuccess) {
        // Any WebRefreshSuccess reloads from the first page, discarding appended pages.
        getData(1);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的收藏");
        smart = findViewById(R.id.smart);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //item点击事件
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more stays off until a response reports hasNextPage, so an empty or one-page list
        // never triggers a page 2 request.
        smart.setEnableLoadMore(false);
        noticeAdapter = new NewMyHomeAdapter(recyclerView, R.layout.item_home, listData);
        recyclerView.setAdapter(noticeAdapter);
        // Starts the first refresh; the listeners set just below map refresh to page 1 and
        // load-more to the next page.
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(page + 1);
            }
        });
    }

    /**
     * Requests page i with a fixed size of 10. Every outcome calls finishLoad first, so whichever
     * spinner started the request stops even on login or network failure.
     */
    private void getData(int i) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("page", i + "");
        stringHashMap.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_COLLECT, stringHashMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onSuccess(Object data) {
                finishLoad();
                // UI changes are posted to the main thread since the callback thread is not
                // assumed to be it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String json = (String) data;
                            Gson gson = new Gson();
                            noticeData = gson.fromJson(json, NewsListDto.class);
                            page = noticeData.getPageNum();
                            if (noticeData != null) {
                                // The server's hasNextPage flag alone decides whether load-more is
                                // offered after this page.
                                if (noticeData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }

                                // Page 1 replaces the list and toggles the empty view, e.g. a
                                // refresh returning 0 items shows it; any other page, e.g. page 2
                                // with 10 items, is appended and leaves the empty view as it was.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noticeAdapter.addData(noticeData.getList());
                                    noticeAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            // Cast, JSON or null-list failures are only printed; the list keeps
                            // its previous contents.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(FavActivity.this, mes);
                    }
                });
            }
        });
    }

    /**
     * 取消loadMore和refresh
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
}
