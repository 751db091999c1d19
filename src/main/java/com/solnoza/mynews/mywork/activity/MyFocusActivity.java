/*
 * Shows the users the signed-in user follows as a pull-to-refresh, page-by-page list, and opens a
 * profile when a row is tapped. onCreate inflates the layout, registers with EventBus and calls
 * initView, which binds the adapter and starts an automatic refresh whose listener calls
 * getData(1). Load-more requests the page after the last one reported, and a DavSuccess event
 * reloads page 1. getData posts the page and a limit of 10, logs the raw reply, then on the UI
 * thread parses it and either replaces the rows (page 1) or appends them, updating the empty view
 * and the load-more switch.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.solnoza.mynews.mywork.Dto.VipResultDto;
import com.solnoza.mynews.mywork.Dto.VipResultListDto;
import com.solnoza.mynews.mywork.adapter.MyFocusAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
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

public class MyFocusActivity extends UI {


    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    public TextView tv_title;
    public MyFocusAdapter noticeAdapter;

    /**
     * Rows handed to the adapter when it is built; getData reassigns this field to the parsed list
     * each time page 1 arrives.
     */
    public List<VipResultDto> listData = new ArrayList<>();

    /**
     * Page number taken from the latest reply; load-more requests page + 1, so after page 5 it
     * asks for 6.
     */
    public int page = 1;

    /**
     * Last parsed reply, overwritten on each successful load.
     */
    public VipResultListDto noticeData;

    /**
     * Placeholder made visible only when page 1 has no rows.
     */
    public View empty;

    /**
     * Opens this screen with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyFocusActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the activity_fav layout shared with the other list screens, which supplies every
        // view looked up below.
        setContentView(R.layout.activity_fav);

        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        empty = (View) findViewById(R.id.empty);

        // While registered, a DavSuccess event triggers update, which reloads page 1.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; reloading from page 1 replaces the list instead of appending
     * duplicates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess message) {
        getData(1);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的关注");
        smart = (SmartRefreshLayout)findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Touches go to touchListener; only a plain row tap has an effect.
        recyclerView.addOnItemTouchListener(touchListener);
        // Disabled until a reply's hasNextPage flag is true.
        smart.setEnableLoadMore(false);

        noticeAdapter = new MyFocusAdapter(recyclerView, R.layout.item_my_focus,listData);
        recyclerView.setAdapter(noticeAdapter);

        // The first fetch comes from this automatic refresh reaching the listener registered just
        // below, which requests page 1.
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(1);
            }
        });

        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The request follows the server-reported page, e.g. after page 2 it asks for 3.
                int pages = page + 1;
                getData(pages);
            }
        });
    }

    /**
     * Loads one page of followed users, up to 10 rows. Every outcome calls finishLoad first so the
     * refresh or load-more spinner stops.
     */
    private void getData(int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", index+"");
        map.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_URL_FOCUS_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
                LogoutUtil.getInstance().Logout(MyFocusActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(MyFocusActivity.this);
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                // Failure text is shown on the UI thread because the callback is not assumed to
                // run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(MyFocusActivity.this,mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object res) {
                finishLoad();
                String focusRes = (String) res;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The raw JSON body is written to the error log under a fixed tag
                            // before parsing.
                            Log.e("我的关注",focusRes);
                            Gson gson = new Gson();
                            noticeData = gson.fromJson(focusRes, VipResultListDto.class);
                            // Stores the page the server reports, which the next load-more adds
                            // one to.
                            page = noticeData.getPageNum();
                            if (noticeData != null && noticeData.getList() != null) {
                                if (noticeData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // A page 1 reply replaces all rows and sets the empty view from
                                // the new count; for example, 3 rows hide it.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    if (listData.size()>0){
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Later pages are added after the existing rows, and the empty
                                    // view stays as it was.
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


    /**
     * Row touch dispatcher; a plain tap opens DaVProfileActivity for that row's id under the "id"
     * extra, and the other gestures are ignored.
     */
    public SimpleClickListener<MyFocusAdapter> touchListener = new SimpleClickListener<MyFocusAdapter>() {
        @Override
        public void onItemClick(MyFocusAdapter adapter, View view, int position) {
            VipResultDto item = adapter.getItem(position);
            Intent intent = new Intent(MyFocusActivity.this, DaVProfileActivity.class);
            intent.putExtra("id", item.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(MyFocusAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(MyFocusAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(MyFocusAdapter adapter, View view, int position) {

        }
    };

    /**
     * Ends both indicators, because getData does not record whether a refresh or a load-more
     * started it.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
}
