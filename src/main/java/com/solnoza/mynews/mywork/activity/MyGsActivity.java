/*
 * Shows the signed-in user's communes as a paged list with pull-to-refresh and load-more, and
 * opens a commune screen when a row is tapped. initView builds the list and wires the refresh
 * layout: refresh asks for page 1 and load-more asks for page + 1. Both go through getCommuneList,
 * whose success callback either replaces the list (page 1) or appends to it, and copies the page
 * number from the reply into page. Every callback path calls finishLoad so the spinner stops, and
 * view changes are posted with runOnUiThread.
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
import com.solnoza.mynews.mywork.Dto.CommuneDto;
import com.solnoza.mynews.mywork.Dto.CommuneListDto;
import com.solnoza.mynews.mywork.adapter.MyGsAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的公社
 **/
public class MyGsActivity extends UI {

    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    public TextView tv_title;
    /**
     * This list is handed to the adapter in initView; a page-1 result swaps in the server's list
     * and passes it to the adapter through setNewData.
     */
    public List<CommuneDto> listData = new ArrayList<>();
    public MyGsAdapter noticeAdapter;
    public View empty;
    /**
     * Holds the last response whose list was non-null; it is only written here.
     */
    public CommuneListDto resultData;
    /**
     * Page number of the last successful response. Load-more requests page + 1, so after page 3
     * arrives the next swipe asks for page 4.
     */
    public int page = 1;

    /**
     * Posts the requested page and a fixed limit of 10 to the commune list endpoint. It is called
     * only from the refresh and load-more listeners.
     */
    private void getCommuneList(int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + pageNo);
        map.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_URL_MY_COMMUNE_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                // The spinner is stopped before the logout helper takes over the activity.
                finishLoad();
                LogoutUtil.getInstance().Logout(MyGsActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(MyGsActivity.this);
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(MyGsActivity.this, mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                finishLoad();
                try {
                    String result = (String) data;
                    final CommuneListDto communeListData = new Gson().fromJson(result, CommuneListDto.class);
                    // The page is taken from the reply rather than from the request, so later
                    // load-more calls continue from what the server reports it returned.
                    page = communeListData.getPageNum();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (communeListData != null && communeListData.getList() != null) {
                                resultData = communeListData;
                                // Load-more stays available only while the server reports a
                                // further page, so the last page turns the footer swipe off.
                                if (communeListData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // A page-1 result comes from a refresh, so it replaces the whole
                                // list and rechecks the empty view. Later pages are appended, and
                                // the empty view is left as it was.
                                if (communeListData.getPageNum() == 1) {
                                    listData = communeListData.getList();
                                    noticeAdapter.setNewData(listData);
                                    if (listData.size() > 0){
                                        empty.setVisibility(View.GONE);
                                    }else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noticeAdapter.addData(communeListData.getList());
                                    noticeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoad();
                }
            }
        });
    }

    /**
     * Both animations are ended because the same request path serves refresh and load-more, and
     * the callback does not know which one started it.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的公社");
        smart = findViewById(R.id.smart);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mMeasureLinearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mMeasureLinearManager);
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more starts disabled until a reply says a next page exists.
        smart.setEnableLoadMore(false);
        noticeAdapter = new MyGsAdapter(recyclerView, R.layout.item_my_gs, listData);
        recyclerView.setAdapter(noticeAdapter);
        // Starts the first page-1 load through the refresh listener registered just below.
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getCommuneList(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getCommuneList(page + 1);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // When SpUtils.isBlack reports true, the title bar switches to the black-and-white style.
        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
        // The empty view is looked up here because the request callbacks toggle it.
        empty = findViewById(R.id.empty);
        initView();
    }

    /**
     * A tap opens GsActivity with the row's name and communeId. Long clicks and child clicks do
     * nothing.
     */
    public SimpleClickListener<MyGsAdapter> touchListener = new SimpleClickListener<MyGsAdapter>() {

        @Override
        public void onItemClick(MyGsAdapter adapter, View view, int position) {
            CommuneDto item = adapter.getItem(position);
            Intent intent;
            intent = new Intent(MyGsActivity.this, GsActivity.class);
            intent.putExtra("name", item.getName());
            intent.putExtra("communeId", item.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(MyGsAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(MyGsAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(MyGsAdapter adapter, View view, int position) {

        }
    };

    /**
     * Launches this screen from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyGsActivity.class);
        context.startActivity(intent);
    }

}
