/*
 * Lists the user's browsing history in pages of 10 inside a pull-to-refresh layout. A refresh
 * requests page 1 and replaces the adapter data. Loading more requests the page after the one the
 * server last reported and appends it. The server's hasNextPage flag switches load-more on or off,
 * an empty view is shown while nothing is loaded, and tapping a row opens that news item.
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
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends UI {

    public List<NewsDto> listData = new ArrayList<>();
    public RecyclerView recyclerView;
    public View empty;
    public SmartRefreshLayout smart;
    public NewMyHomeAdapter myHomeAdapter;
    /**
     * Page number last reported by the server, not a local counter; load-more asks for page + 1.
     */
    public int page = 1;
    public TextView tv_title;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Ends both the refresh and the load-more animation, since either may have started the
     * request. It is called first in every callback.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void getData(int pg) {
        //页码
        HashMap<String, String> json = new HashMap<>();
        // The page is sent as a string, and limit fixes the page size at 10.
        json.put("page", "" + pg);
        json.put("limit", "10");
        //接口
        HttpUtil.getInstance().newPost(Config.NEW_INFORMATION_HISTORY, json, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                finishLoad();
                try {
                    String data = (String) object;
                    Gson gson = new Gson();
                    final NewsListDto listDto = gson.fromJson(data, NewsListDto.class);
                    // Taken from the response so the next load-more follows the server's
                    // numbering; for example, a reply for page 2 leads to a request for page 3.
                    page = listDto.getPageNum();
                    // Without a next page, load-more is switched off, so the list stops asking
                    // once the last page arrives.
                    if (listDto.isHasNextPage()) {
                        smart.setEnableLoadMore(true);
                    } else {
                        smart.setEnableLoadMore(false);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (listDto.getList() != null && listDto.getList().size() > 0) {
                                // Page 1 replaces the list, so a pull-to-refresh drops earlier
                                // pages; later pages are appended. A null or empty list changes
                                // nothing.
                                if (page == 1) {
                                    listData = listDto.getList();
                                    //初始化适配器
                                    myHomeAdapter.setNewData(listData);
                                } else {
                                    myHomeAdapter.addData(listDto.getList());
                                    myHomeAdapter.notifyDataSetChanged();
                                }
                            }
                            // The empty view follows listData, which only a page-1 reply
                            // reassigns.
                            if (listData == null || listData.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }

                        }
                    });
                } catch (Exception e) {
                    // A parse failure is only printed; the loading animation was already ended
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final String mes) {
                finishLoad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(HistoryActivity.this, mes);
                    }
                });
            }

            @Override
            public void loginAgain() {
                finishLoad();
                // An expired session logs the user out here, while a forbidden login goes through
                // the forbid handler below.
                LogoutUtil.getInstance().Logout(HistoryActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(HistoryActivity.this);
            }
        });
    }

    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            // The item's id is all NewsContentActivity receives to load the article.
            NewsDto listDto = adapter.getItem(position);
            Intent intent = new Intent(HistoryActivity.this, NewsContentActivity.class);
            intent.putExtra("id", listDto.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NewMyHomeAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }
    };

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("浏览历史");
        smart = findViewById(R.id.smart);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more stays off until a reply reports a next page.
        smart.setEnableLoadMore(false);

        myHomeAdapter = new NewMyHomeAdapter(recyclerView, R.layout.item_home, listData);
        recyclerView.setAdapter(myHomeAdapter);
        // The first load comes from this refresh through the refresh listener, which calls
        // getData(1).
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                getData(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loading more asks for the page after the last one the server reported.
                getData(page + 1);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // Looked up before initView so the empty view exists when the first reply arrives.
        empty = findViewById(R.id.empty);

        initView();
    }
}
