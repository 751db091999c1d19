/*
 * Shows a paged list of the user's projects from the project list endpoint, with pull-to-refresh,
 * load-more, and a tap that opens a web detail page. initView sets up the list, and both swipe
 * gestures call getData, which replaces the rows on page 1 and appends on later pages. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. While registered, a
 * RefreshMyProject event on the main thread triggers a fresh page-1 load through autoRefresh.
 * Every request callback first calls finishLoad to stop the refresh or load-more animation.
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
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.Dto.ProjectListDto;
import com.solnoza.mynews.mywork.adapter.ProjectAdapter;
import com.solnoza.mynews.mywork.message.RefreshMyProject;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的项目
 **/
public class MyProjectActivity extends UI {

    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    public TextView tv_title;
    public List<ProjectDto> listData = new ArrayList<>();
    public ProjectAdapter myHomeAdapter;
    public View empty;
    /**
     * Page number from the last successful reply. Load-more requests page + 1, and the success
     * runnable reads it to choose between replacing and appending.
     */
    public int page = 1;

    /**
     * Posts the page number and a fixed limit of 10. It is reached only through the refresh and
     * load-more listeners.
     */
    private void getData(int pageNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + pageNo);
        map.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_PROJECT_COLLECT_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
                LogoutUtil.getInstance().Logout(MyProjectActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(MyProjectActivity.this);
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(MyProjectActivity.this, mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                finishLoad();
                try {
                    String result = (String) data;
                    ProjectListDto newsListDto = new Gson().fromJson(result, ProjectListDto.class);
                    // The page is copied from the reply, so the page == 1 check below depends on
                    // what the server returned, not on what was asked.
                    page = newsListDto.getPageNum();
                    // Load-more is enabled only when the reply reports another page.
                    if (newsListDto.isHasNextPage()) {
                        smart.setEnableLoadMore(true);
                    } else {
                        smart.setEnableLoadMore(false);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsListDto.getList() != null) {
                                // Page 1 replaces the list. Any other page is appended to the
                                // adapter's current rows.
                                if (page == 1) {
                                    listData = newsListDto.getList();
                                    myHomeAdapter.setNewData(listData);
                                } else {
                                    myHomeAdapter.addData(newsListDto.getList());
                                    myHomeAdapter.notifyDataSetChanged();
                                }
                            }
                            // The empty view is rechecked after every successful reply, appends
                            // included. A null or empty listData shows it.
                            if (listData == null || listData.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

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
        tv_title.setText("我的项目");
        smart = findViewById(R.id.smart);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mMeasureLinearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mMeasureLinearManager);
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more starts disabled until a reply says a next page exists.
        smart.setEnableLoadMore(false);
        myHomeAdapter = new ProjectAdapter(recyclerView, R.layout.item_project, listData);
        recyclerView.setAdapter(myHomeAdapter);
        // Starts the first page-1 load through the refresh listener registered just below.
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets update receive RefreshMyProject events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_fav);
        empty = findViewById(R.id.empty);
        initView();
        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tap opens WebMesActivity titled as the project detail page, passing the project name and a
     * detail URL. Long clicks and child clicks do nothing.
     */
    public SimpleClickListener<ProjectAdapter> touchListener = new SimpleClickListener<ProjectAdapter>() {

        @Override
        public void onItemClick(ProjectAdapter adapter, View view, int position) {
            ProjectDto item = adapter.getItem(position);
            Intent intent;
            intent = new Intent(MyProjectActivity.this, WebMesActivity.class);
            intent.putExtra("name", "项目详情");
            intent.putExtra("projectTitle", item.getProjectName());
            // The URL is the detail base followed by "?id=" and the project id, so a project id of
            // 42 yields the base plus "?id=42".
            intent.putExtra("url", Config.URL_PROJECT_DETAIL_MY + "?id=" + item.getProjectId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(ProjectAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ProjectAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ProjectAdapter adapter, View view, int position) {

        }
    };

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyProjectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread and reloads from page 1. The null check matters because registration
     * happens before initView assigns smart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(RefreshMyProject RefreshMyService) {
        if (smart != null) {
            smart.autoRefresh();
        }
    }

}
