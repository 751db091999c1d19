/*
 * Shows a two-column grid of news activity entries for the activity type passed in the launching
 * intent's "id" extra, under the title from its "title" extra. Opening the screen starts a
 * refresh, which calls getData; getData fetches the list from the bind-list endpoint and, on the
 * UI thread, hands the parsed items to the adapter. When a first-page request fails, the
 * fl_no_intent view is shown, and clicking it retries. Tapping an item opens its HTML page in
 * WebAdvActivity if it has one, otherwise its content screen by id.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.adapter.ZkItemNewAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class JxnrListActivity extends UI {
    public RecyclerView recyclerView;
    public SmartRefreshLayout smart;
    /**
     * Shared with the adapter at creation; each successful load reassigns it to the parsed
     * response list and passes that list to the adapter.
     */
    public List<NewsActivityBindDto.NewsActivityOne> listData = new ArrayList<>();
    public ZkItemNewAdapter noticeAdapter;
    /**
     * Read only by the load-more listener, which cannot fire while load-more is disabled in
     * initView.
     */
    public int page = 1;
    public View empty;
    public View fl_no_intent;
    public String id;
    public String title;
    public TextView tv_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        empty = findViewById(R.id.empty);
        fl_no_intent = findViewById(R.id.fl_no_intent);
        // Both extras are read before initView because initView shows the title and getData builds
        // its query from id; a missing "id" puts the text "null" into the query.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnItemTouchListener(touchListener);
        // With load-more off, requests come only from refresh and the retry view, and both of
        // these pass page 1.
        smart.setEnableLoadMore(false);
        ZkItemNewAdapter ZkItemNewAdapter = new ZkItemNewAdapter(recyclerView, R.layout.item_zk_new, listData);

        noticeAdapter = ZkItemNewAdapter;
        recyclerView.setAdapter(ZkItemNewAdapter);
        // Starts the first load as soon as the screen opens, so no separate initial fetch is
        // needed.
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

        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(1);
            }
        });
    }

    public SimpleClickListener<ZkItemNewAdapter> touchListener = new SimpleClickListener<ZkItemNewAdapter>() {
        @Override
        public void onItemClick(ZkItemNewAdapter adapter, View view, int position) {
            // An item with a non-empty htmlUrl opens as a web page even if it also has an id; an
            // item with neither does nothing when tapped.
            NewsActivityBindDto.NewsActivityOne item = adapter.getItem(position);
            String htmlUrl = item.getHtmlUrl();

            String newsActivityId = item.getNewsActivityId();
            if (!TextUtils.isEmpty(htmlUrl)) {
                Intent intent = new Intent(JxnrListActivity.this, WebAdvActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("url", htmlUrl);
                startActivity(intent);

            } else {
                if (!TextUtils.isEmpty(newsActivityId)) {
                    Intent intent1 = new Intent(JxnrListActivity.this, NewsContentNextActivity.class);
                    intent1.putExtra("id", newsActivityId);
                    startActivity(intent1);
                }
            }
        }

        @Override
        public void onItemChildClick(ZkItemNewAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZkItemNewAdapter adapter, View view, int position) {

        }
    };


    private void getData(int pageNum) {
        // The query carries only activityType, and pageNum is not sent; pageNum only decides
        // whether a failure shows the retry view.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_NEWS_BIND_LIST+ "?activityType=" + id, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onFail(String error) {
                // Both indicators are ended, so whichever gesture started the request stops its
                // animation.
                finishLoad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures on later pages keep the current items and show no retry view.
                        if (pageNum == 1) {
                            fl_no_intent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onSucess(String result) {
                finishLoad();

                Log.i("请求返回值活动新闻", result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The retry view is hidden before parsing, so it stays hidden even if
                            // parsing throws.
                            fl_no_intent.setVisibility(View.GONE);

                            NewsActivityBindDto newsActivityBindDto = new Gson().fromJson(result, NewsActivityBindDto.class);
                            // The list is replaced, not appended: a refresh that returns 6 items
                            // leaves exactly those 6 in the grid.
                            listData = newsActivityBindDto.getData();
                            noticeAdapter.setNewData(listData);

                        } catch (Exception e) {
                            // On malformed JSON, the stack trace is printed and the items already
                            // shown stay as they were.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    private void finishLoad() {
        // Used by both callbacks, since either refresh or load-more may be the pending action.
        smart.finishLoadMore();
        smart.finishRefresh();
    }


}
