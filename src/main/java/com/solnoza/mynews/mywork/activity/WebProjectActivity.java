/*
 * Shows a searchable, paged list of projects loaded over HTTP, and opens a web detail page when an
 * item is tapped. onCreate wires up the list, the pull-to-refresh layout and the search box.
 * Refresh, load-more and search all call getData, which requests one page of ten items filtered by
 * the current search text. The page number in the response is written back to the page field, so
 * load-more asks for the page after the last one received. Page 1 replaces the list and later
 * pages are appended.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目分析
 */
public class WebProjectActivity extends UI {
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;
    public View empty;
    public TextView tv_empty;
    public List<ProjectDto> listData;
    /**
     * Holds the most recent parsed response; each successful request replaces it.
     */
    public ProjectListDto projectData;
    public ProjectAdapter projectAdapter;

    /**
     * Search text sent as projectName with every request. It starts empty and changes only when
     * search accepts non-empty input, so later refreshes and load-mores keep the last filter.
     */
    public String content = "";
    public EditText et_content;

    /**
     * Last page number reported by the server, not the one requested; load-more asks for page + 1.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_fx);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                finish();
            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
        empty = findViewById(R.id.empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The placeholder stays visible until the first page-1 response shows whether the list has
        // items.
        tv_empty.setText("数据正在加载中...");
        empty.setVisibility(View.VISIBLE);
        recycler_view = (RecyclerView) findViewById(R.id.recyclerView);
        smart = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more stays off until a response reports hasNextPage.
        smart.setEnableLoadMore(false);

        listData = new ArrayList<>();
        projectAdapter = new ProjectAdapter(recycler_view, R.layout.item_project, listData);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(projectAdapter);
        recycler_view.addOnItemTouchListener(touchListener);

        // The first load asks for page 1 with an empty filter.
        getData(1);
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, once page 2 has arrived, page holds 2 and the next pull asks for
                // page 3.
                getData(page+1);
            }
        });
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false for other actions leaves their
                // default behaviour to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showKeyboard(false);
                    String s = et_content.getText().toString().trim();
                    search(s);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows a toast for empty text and leaves the previous filter and list unchanged. Otherwise it
     * stores the filter and reloads from page 1. The caller trims the input first, so
     * whitespace-only text counts as empty.
     */
    public void search(final String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        this.content = content;
        getData(1);
    }

    /**
     * Only a plain item tap does anything. It opens WebMesActivity with a title, the project name
     * and a detail URL built from the project id; for example, id 42 gives URL_PROJECT_DETAIL +
     * "?id=42".
     */
    public SimpleClickListener<ProjectAdapter> touchListener = new SimpleClickListener<ProjectAdapter>() {
        @Override
        public void onItemClick(ProjectAdapter adapter, View view, int position) {
            ProjectDto projectDto = adapter.getItem(position);

            Intent intent = new Intent(WebProjectActivity.this, WebMesActivity.class);
            intent.putExtra("name", "项目详情");
            intent.putExtra("projectTitle", projectDto.getProjectName());
            intent.putExtra("url", Config.URL_PROJECT_DETAIL + "?id=" + projectDto.getProjectId());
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

    /**
     * Ends both the refresh and the load-more animations. All four callback outcomes of getData
     * call it, so the indicator is stopped whatever the request result.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    /**
     * 获取项目列表
     */
    private void getData(int page) {
        // The page parameter shadows the field. For example, page 3 with content "abc" gives
        // NEW_PROJECT_LIST + "?page=3&limit=10&projectName=abc"; an empty filter is sent as an
        // empty projectName.
        String api = Config.NEW_PROJECT_LIST + "?page=" + page + "&limit=10&";
        api = api + "projectName=" + content;
        HttpUtil.getInstance().httpGet(api, new HttpUtil.OnCallBackListener() {

            @Override
            public void onSuccess(Object response) {
                // The indicators are stopped before parsing, so they end even if parsing throws.
                finishLoad();
                try {
                    String res = (String) response;
                    Gson gson = new Gson();
                    projectData = gson.fromJson(res, ProjectListDto.class);
                    // Adapter, view and load-more changes go through runOnUiThread so that they
                    // run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            projectData = gson.fromJson(res, ProjectListDto.class);
                            if (projectData != null) {
                                // The page number from the server becomes the base for the next
                                // load-more.
                                WebProjectActivity.this.page = projectData.getPageNum();
                                if (projectData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Page 1 (first load, refresh or search) replaces the list and
                                // switches the empty view. Later pages are appended and leave the
                                // empty view as it is.
                                if (projectData.getPageNum() == 1) {
                                    listData = projectData.getList();
                                    projectAdapter.setNewData(listData);
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        tv_empty.setText("暂时没有相关数据");
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    projectAdapter.addData(projectData.getList());
                                    projectAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parsing failure here is only logged; the list keeps its previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                finishLoad();
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }
        });
    }
}
