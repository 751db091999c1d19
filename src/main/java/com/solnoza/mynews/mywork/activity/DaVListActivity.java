/*
 * Lists users flagged as VIP from the user-search endpoint in pages of ten, with pull-to-refresh,
 * load-more and an optional keyword search. Every load goes through getData. Its response handler
 * either replaces the list (page 1) or appends to it, updates the page field and turns load-more
 * on or off. Refresh and search request page 1, while load-more requests the page after the last
 * one received. Tapping a user opens their profile, or the login screen when Config.USER_ID still
 * equals Config.USER_DEFAULT.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationListDto;
import com.solnoza.mynews.mywork.adapter.VipAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaVListActivity extends UI {

    public RecyclerView recyclerView;
    public SmartRefreshLayout smart;
    public VipAdapter noticeAdapter;
    /**
     * The last parsed response; its page number sets the page field below.
     */
    public OtherInformationListDto noticeData;
    public List<OtherInformationDto> listData = new ArrayList<>();
    /**
     * Page number of the last response received, not of the last request; load-more asks for this
     * plus one.
     */
    public int page = 1;
    public View empty;
    public TextView tv_title;
    public EditText et_content;
    /**
     * Search keyword, taken only when the search key is pressed; while it is empty, the key
     * parameter is left out of requests.
     */
    public String content = "";

    private void initView() {
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("大V俱乐部");
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more stays off until a response reports another page.
        smart.setEnableLoadMore(false);
        // The adapter starts with the same list object as listData; first-page results later
        // replace both with the response's list.
        noticeAdapter = new VipAdapter(recyclerView, R.layout.item_my_focus, listData);
        recyclerView.setAdapter(noticeAdapter);
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1.
                getData(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, once page 3 has arrived, page is 3 and this requests page 4.
                getData(page + 1);
            }
        });

        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showKeyboard(false);
                    // The keyword is kept in the field, so later refreshes and load-more requests
                    // keep filtering by it until another search replaces it.
                    content = et_content.getText().toString().trim();
                    getData(1);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The parameter shadows the page field; the field is only updated from the response's page
     * number.
     */
    private void getData(int page) {

        HashMap paramsMap = new HashMap<>();
        // All values are sent as strings: the VIP flag 1, the requested page and a page size of
        // 10.
        paramsMap.put("isVip", "1");
        paramsMap.put("page", page + "");
        paramsMap.put("limit", "10");
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("key", content);
        }


        HttpUtil.getInstance().newPost(Config.NEW_USER_SEARCH, paramsMap, new HttpUtil.OnCallBackListener() {

            @Override
            public void loginAgain() {
                // Login-related callbacks only stop the refresh and load-more indicators and leave
                // the list as it was.
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onFail(final String mes) {
                finishLoad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(DaVListActivity.this, mes);
                    }
                });

            }


            @Override
            public void onSuccess(final Object data) {
                finishLoad();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Parsing and list updates run on the UI thread; any exception,
                            // including one from a malformed response, is printed and the rest of
                            // the update is skipped.
                            String responseData = (String) data;
                            Gson gson = new Gson();
                            noticeData = gson.fromJson(responseData, OtherInformationListDto.class);
                            DaVListActivity.this.page = noticeData.getPageNum();
                            if (noticeData != null) {
                                if (noticeData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Page 1 replaces the whole list and decides whether the empty
                                // view shows; later pages are appended and leave the empty view
                                // alone.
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
                            e.printStackTrace();
                        }


                    }
                });


            }
        });
    }


    public SimpleClickListener<VipAdapter> touchListener = new SimpleClickListener<VipAdapter>() {
        @Override
        public void onItemClick(VipAdapter adapter, View view, int position) {

            // A case-insensitive match against the default user id sends the tap to the login
            // screen instead of the profile.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(DaVListActivity.this, true);
            } else {
                OtherInformationDto dto = adapter.getItem(position);
                Intent intent = new Intent(DaVListActivity.this, DaVProfileActivity.class);
                // The profile screen gets the tapped user's id under the "id" extra.
                intent.putExtra("id", dto.getId());
                startActivity(intent);
            }

        }

        @Override
        public void onItemLongClick(VipAdapter adapter, View view, int position) {


        }

        @Override
        public void onItemChildClick(VipAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(VipAdapter adapter, View view, int position) {

        }

    };


    /**
     * Called for every request outcome, so neither the refresh spinner nor the load-more spinner
     * keeps running.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // Looked up here for the response handler, which toggles it when first-page results
        // arrive.
        empty = findViewById(R.id.empty);
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DaVListActivity.class);
        context.startActivity(intent);
    }
}
