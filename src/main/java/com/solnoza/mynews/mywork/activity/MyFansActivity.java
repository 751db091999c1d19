/*
 * Shows the users who follow the signed-in user as a pull-to-refresh, page-by-page list, and opens
 * a profile when a row is tapped. onCreate inflates the layout, registers with EventBus and calls
 * initView, which binds the adapter and starts an automatic refresh whose listener calls
 * getData(1). Load-more asks for the page after the one last reported, and a DavSuccess event also
 * reloads page 1. getData posts the page and a limit of 10, then on the UI thread parses the reply
 * and either replaces the rows (page 1) or appends them, updating the empty view and the load-more
 * switch.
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

public class MyFansActivity extends UI {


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
     * Last page number the server reported; load-more asks for page + 1, so a reply for page 2
     * leads to a request for page 3.
     */
    public int page = 1;

    /**
     * Most recent parsed reply, replaced on every successful getData.
     */
    public VipResultListDto noticeData;

    /**
     * Placeholder shown only when page 1 returns no rows.
     */
    public View empty;

    /**
     * Opens this screen with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyFansActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shares the activity_fav layout, which supplies the back arrow, title, refresh layout,
        // list and empty view used below.
        setContentView(R.layout.activity_fav);

        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        empty = (View) findViewById(R.id.empty);

        // Registration lasts until onDestroy, and only while registered does update reload the
        // list on DavSuccess.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus registration made in onCreate, so the destroyed screen is no longer
        // referenced or called.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and reloads from page 1, so the whole list is replaced rather than
     * appended.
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
        tv_title.setText("我的粉丝");
        smart = (SmartRefreshLayout)findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Touches go to touchListener; only a plain row tap does anything here.
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more stays off until a reply reports another page.
        smart.setEnableLoadMore(false);

        noticeAdapter = new MyFocusAdapter(recyclerView, R.layout.item_my_focus,listData);
        recyclerView.setAdapter(noticeAdapter);

        // The initial load comes from this automatic refresh reaching the refresh listener
        // registered just below, which requests page 1.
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
                // The next page is derived from the server-reported page, e.g. page 1 leads to a
                // request for 2.
                int pages = page + 1;
                getData(pages);
            }
        });
    }

    /**
     * Fetches one page of followers, up to 10 rows. Each callback first calls finishLoad so
     * neither spinner is left running.
     */
    private void getData(int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", index+"");
        map.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_URL_FANS_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
                LogoutUtil.getInstance().Logout(MyFansActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(MyFansActivity.this);
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                // The toast is marshalled onto the UI thread because the callback is not assumed
                // to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(MyFansActivity.this,mes);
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
                        // Errors from parsing or from updating the list are printed and swallowed,
                        // so a malformed reply leaves the rows already shown in place.
                        try {
                            Gson gson = new Gson();
                            noticeData = gson.fromJson(focusRes, VipResultListDto.class);
                            // The page is stored from the reply rather than from index.
                            page = noticeData.getPageNum();
                            if (noticeData != null && noticeData.getList() != null) {
                                if (noticeData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Page 1, from a refresh or a DavSuccess event, replaces all rows
                                // and sets the empty view from the new count; for example, 0 rows
                                // show it.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    if (listData.size()>0){
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Pages after the first are appended, and the empty view is
                                    // not touched.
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
     * Row touch dispatcher; a plain tap opens DaVProfileActivity with the row's id under the "id"
     * extra, and the other gestures do nothing.
     */
    public SimpleClickListener<MyFocusAdapter> touchListener = new SimpleClickListener<MyFocusAdapter>() {
        @Override
        public void onItemClick(MyFocusAdapter adapter, View view, int position) {
            VipResultDto item = adapter.getItem(position);
            Intent intent = new Intent(MyFansActivity.this, DaVProfileActivity.class);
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
     * Ends both the refresh and load-more animations, because the same getData serves both
     * gestures.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
}
