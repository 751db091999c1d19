/*
 * Shows a paged, pull-to-refresh list of questionnaires fetched by POST and opens the one tapped
 * as a web page. initView wires the list, the adapter and the refresh layout. The refresh callback
 * calls getData with page 1, and the load-more callback calls it with the page after the last one
 * the server reported. getData parses the reply into QuestionListDto, stores its page number in
 * page and turns load-more on or off from hasNextPage. Then, on the UI thread, it replaces or
 * appends rows and shows the empty view when nothing is listed. Tapping a row logs an event and
 * launches FeedBackActivity with that questionnaire's URL.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.solnoza.mynews.mywork.Dto.QuestionDto;
import com.solnoza.mynews.mywork.Dto.QuestionListDto;
import com.solnoza.mynews.mywork.adapter.QuestionAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyQuestionActivity extends UI {

    public RecyclerView recyclerView;
    public SmartRefreshLayout smart;
    public TextView tv_title;
    public QuestionAdapter myHomeAdapter;
    /**
     * Passed to the adapter when it is built and replaced by the rows of each page-1 reply; the
     * empty-view check reads it.
     */
    public List<QuestionDto> listData = new ArrayList<>();
    public View empty;
    /**
     * Holds the page number the server last returned, not the one last requested; load-more asks
     * for page + 1.
     */
    public int page = 1;

    /**
     * Stops whichever indicator is running, refresh or load-more; each of the four callback
     * outcomes in getData calls it first.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    /**
     * Requests one page of ten items; pageNum 1 means a full reload.
     */
    private void getData(int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageNum);
        params.put("limit", "" + 10);
        HttpUtil.getInstance().newPost(Config.NEW_QUESTION_LIST, params,new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                finishLoad();
                try {
                    String s = (String) data;
                    final QuestionListDto newsListDto = new Gson().fromJson(s, QuestionListDto.class);
                    // page follows the reply's pageNum, so a request for page 3 answered as page 2
                    // makes the next load-more ask for 3 again.
                    page = newsListDto.getPageNum();
                    if (newsListDto.isHasNextPage()) {
                        smart.setEnableLoadMore(true);
                    } else {
                        smart.setEnableLoadMore(false);
                    }
                    // Adapter and view changes are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsListDto.getList() != null) {
                                // Page 1 replaces the rows and listData, and any other page is
                                // appended: after pages 1 and 2 of ten items each, the list holds
                                // twenty.
                                if (page == 1) {
                                    listData = newsListDto.getList();
                                    myHomeAdapter.setNewData(listData);
                                } else {
                                    myHomeAdapter.addData(newsListDto.getList());
                                    myHomeAdapter.notifyDataSetChanged();
                                }

                            }
                            // Checked after either branch, so an empty first page shows the empty
                            // view, and so does a reply with a null list while listData is still
                            // empty.
                            if (listData ==null|| listData.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A reply that fails to parse is only logged, leaving the rows as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the failure message passed to onFail.
                        ToastHelper.showToast(MyQuestionActivity.this, mes);
                    }
                });

            }

            @Override
            public void loginAgain() {
                finishLoad();
                // Session outcomes are handed to LogoutUtil together with this activity.
                LogoutUtil.getInstance().Logout(MyQuestionActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(MyQuestionActivity.this);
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
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("调查问卷");
        smart = ((SmartRefreshLayout) findViewById(R.id.smart));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more stays off until a reply reports hasNextPage.
        smart.setEnableLoadMore(false);
        myHomeAdapter = new QuestionAdapter(recyclerView, R.layout.item_question, listData);
        recyclerView.setAdapter(myHomeAdapter);
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(page + 1);
            }
        });
    }

    /**
     * Opens this screen from any Context with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyQuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_fav layout, which supplies iv_back, tv_title, smart, recyclerView and
        // empty.
        setContentView(R.layout.activity_fav);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // empty is looked up before initView starts the first load, because the success callback
        // reads it.
        empty = findViewById(R.id.empty);
        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built as a field initializer, so it already exists when initView adds it to the
     * RecyclerView; only row taps do anything.
     */
    public SimpleClickListener<QuestionAdapter> touchListener = new SimpleClickListener<QuestionAdapter>() {
        @Override
        public void onItemClick(QuestionAdapter adapter, View view, final int position) {
            QuestionDto questionDto = adapter.getItem(position);
            // The analytics payload carries the questionnaire's id and its name, under the keys id
            // and title.
            HashMap<String,String> datapost = new HashMap<String,String>();
            datapost.put("id", questionDto.getId()+"");
            datapost.put("title", questionDto.getName());
            HttpUtil.getInstance().eventPost("点击调查问卷", datapost);
            Intent intent = new Intent(MyQuestionActivity.this, FeedBackActivity.class);
            intent.putExtra("name", "问卷调查");
            // For example, id 7 gives Config.URL_QUESTION + "?id=7", which FeedBackActivity
            // receives as url along with a fixed name.
            intent.putExtra("url", Config.URL_QUESTION + "?id=" + questionDto.getId());
            startActivity(intent);

        }

        @Override
        public void onItemChildClick(QuestionAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(QuestionAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(QuestionAdapter adapter, View view, int position) {
        }

    };
}
