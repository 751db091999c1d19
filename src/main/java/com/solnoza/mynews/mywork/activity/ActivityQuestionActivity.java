/*
 * Lists the questions asked about one activity, ten per page, in a pull-to-refresh list with
 * load-more. A refresh requests page 1 and replaces the adapter data, while load-more requests
 * page + 1 and appends. page is taken from the server's pageNum in each response, and load-more
 * stays enabled only while the response reports a next page. The success, login and failure paths
 * all stop the refresh and load-more indicators through finishLoad.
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
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ActivityQuestionListDto;
import com.solnoza.mynews.mywork.Dto.LeadActivityQuesResDto;
import com.solnoza.mynews.mywork.adapter.ActivityQuestionAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityQuestionActivity extends UI {
    public RecyclerView recyclerView;
    public ActivityQuestionAdapter myHomeAdapter;
    public SmartRefreshLayout smart;
    public List<LeadActivityQuesResDto> listData = new ArrayList<>();
    /**
     * Last page number reported by the server; load-more asks for this plus one.
     */
    public int page = 1;
    public TextView tv_title;
    /**
     * Activity id from the launching Intent, sent as activityId and passed on to the screen for
     * adding a question.
     */
    public String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        id = getIntent().getStringExtra("id");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops both indicators, since a request may have been started by either gesture.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void getData(int mage) {
        HttpUtil.getInstance().httpGet(Config.NEW_ACTIVITY_QUESTION_LIST
                + "?page=" + mage + "&limit=10" + "&activityId=" + id, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // Indicators are stopped before parsing, so they end even when the response
                    // cannot be read.
                    finishLoad();
                    String json = (String) o;
                    Gson gson = new Gson();
                    ActivityQuestionListDto newsListDto = gson.fromJson(json, ActivityQuestionListDto.class);
                    // page is replaced by the server's pageNum rather than incremented locally. If
                    // page 1 has a next page, load-more requests page 2, and a reply with pageNum
                    // 2 is appended.
                    page = newsListDto.getPageNum();

                    if (newsListDto.isHasNextPage()) {
                        smart.setEnableLoadMore(true);
                    } else {
                        smart.setEnableLoadMore(false);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsListDto.getList() != null) {
                                // A response with pageNum 1 replaces the whole list, which is how
                                // a refresh drops older pages; any other page is appended. A null
                                // list leaves the adapter as it was.
                                if (page == 1) {
                                    listData = newsListDto.getList();
                                    myHomeAdapter.setNewData(listData);
                                } else {
                                    myHomeAdapter.addData(newsListDto.getList());
                                    myHomeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the form for asking a new question about the same activity.
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityQuestionActivity.this, SendActivityQuestionActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("活动咨询");
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManage = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManage);
        // Load-more starts off and is only enabled once a response reports a next page.
        smart.setEnableLoadMore(false);
        // The adapter starts with the empty listData; the first page later replaces it through
        // setNewData.
        myHomeAdapter = new ActivityQuestionAdapter(recyclerView, R.layout.item_activity_question, listData);

        recyclerView.setAdapter(myHomeAdapter);
        // autoRefresh shows the refresh indicator, and the refresh listener below asks for page 1.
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
     * Launches the screen without an "id" extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityQuestionActivity.class);
        context.startActivity(intent);
    }
}
