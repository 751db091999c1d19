/*
 * Shows a paged list of items for one column, whose id and title come from the launching intent.
 * initView wires the RecyclerView to an adapter over listData and calls autoRefresh.
 * Pull-to-refresh loads page 1, and load-more loads the page after the one last returned. getData
 * asks for 10 rows per page and parses the reply on the UI thread. Page 1 replaces the list and
 * shows or hides the empty view, while later pages are appended. Tapping a row opens
 * NewsContentNextActivity for that row's id.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.solnoza.mynews.mywork.Dto.NewsRetisListDto;
import com.solnoza.mynews.mywork.Dto.NewsRetisResDto;
import com.solnoza.mynews.mywork.adapter.RetisItemAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class RetisListActivity extends UI {

    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    public RetisItemAdapter noticeAdapter;
    public View empty;
    public NewsRetisResDto noticeData;
    public List<NewsRetisListDto> listData = new ArrayList<>();
    /**
     * Holds the page number from the latest reply, not from the request. If the server answers a
     * page-2 request with pageNum 2, the next load-more asks for page 3.
     */
    public int page = 1;
    public TextView tv_empty;
    public TextView tv_title;
    public String id;
    public String title;

    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void getData(int currentPage) {
        // With column id c and page 2, the query becomes "?columnId=c&page=2&limit=10".
        HttpUtil.getInstance().httpGet(Config.NEW_ACTIVITY_LIST+ "?columnId=" + id + "&page=" + currentPage + "&limit=" + 10, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String message) {
                // Failures and session errors only stop the indicators, so the list and the empty
                // view stay as they were.
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void onSuccess(Object res) {
                try {
                    finishLoad();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson=new Gson();
                            noticeData=gson.fromJson((String)res,NewsRetisResDto.class);
                            if (noticeData != null) {
                                // page follows the server's pageNum even when the reply has no
                                // list.
                                page = noticeData.getPageNum();
                            }
                            if (noticeData != null && noticeData.getList() != null) {
                                // Load-more stays enabled only while the server reports another
                                // page.
                                if (noticeData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // A first page replaces listData, and the adapter is given that
                                // same list. The empty view shows when the list has zero rows.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    //空布局显示隐藏
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Pages after the first are appended to what the adapter
                                    // already holds.
                                    noticeAdapter.addData(noticeData.getList());
                                    noticeAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetisListActivity.this.finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more starts off and is turned on only after a reply reports hasNextPage.
        smart.setEnableLoadMore(false);

        noticeAdapter = new RetisItemAdapter(recyclerView, R.layout.item_retis, listData);
        recyclerView.setAdapter(noticeAdapter);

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
     * A field initializer creates this listener before onCreate runs, so it already exists when
     * initView attaches it.
     */
    public SimpleClickListener<RetisItemAdapter> touchListener = new SimpleClickListener<RetisItemAdapter>() {
        @Override
        public void onItemClick(RetisItemAdapter adapter, View view, int position) {
            NewsRetisListDto item = adapter.getItem(position);
            Intent intent2 = new Intent(RetisListActivity.this, NewsContentNextActivity.class);
            // Uses the "id" extra key, the same key NewsContentNextActivity reads.
            intent2.putExtra("id", item.getId());
            RetisListActivity.this.startActivity(intent2);
        }


        @Override
        public void onItemLongClick(RetisItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(RetisItemAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(RetisItemAdapter adapter, View view, int position) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        empty = findViewById(R.id.empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // This placeholder text and the visible empty view stay until the first successful page
        // decides whether the empty view should hide.
        tv_empty.setText("数据正在加载中...");
        empty.setVisibility(View.VISIBLE);
        // The id and title must be read before initView, which sets the title and starts the first
        // refresh.
        id  = getIntent().getStringExtra("id");
        title  = getIntent().getStringExtra("title");
        this.initView();
    }
}
