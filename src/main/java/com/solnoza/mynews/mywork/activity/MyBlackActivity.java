/*
 * Shows the signed-in user's blocked list as a pull-to-refresh, page-by-page list and lets each
 * row be unblocked. onCreate inflates the layout, registers with EventBus and calls initView,
 * which binds the adapter and starts an automatic refresh whose listener calls getData(1).
 * Load-more asks for the page after the one last reported. getData posts the page and a limit of
 * 10, then on the UI thread parses the reply and either replaces the rows (page 1) or appends
 * them, toggling the empty view and the load-more switch. Tapping a row's child view calls
 * setBlack, which posts status "0" for that row's id and removes the row once the server confirms.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.VipResultDto;
import com.solnoza.mynews.mywork.Dto.VipResultListDto;
import com.solnoza.mynews.mywork.adapter.MyBlackAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBlackActivity extends UI {


    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    public TextView tv_title;
    public MyBlackAdapter noticeAdapter;

    /**
     * Rows handed to the adapter when it is built; getData reassigns this field to the parsed list
     * whenever page 1 arrives, and setBlack reads its size to decide whether to show the empty
     * view.
     */
    public List<VipResultDto> listData = new ArrayList<>();

    /**
     * Page number from the last successful reply, as reported by the server rather than the
     * requested index; load-more requests page + 1, so after page 3 arrives the next request is
     * for page 4.
     */
    public int page = 1;

    /**
     * Most recent parsed reply, overwritten by every successful getData.
     */
    public VipResultListDto noticeData;

    /**
     * Placeholder shown when page 1 comes back with no rows, or when the last row is unblocked;
     * hidden when page 1 has rows.
     */
    public View empty;

    /**
     * Opens this screen with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyBlackActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same layout as the fans and focus screens; it supplies the back arrow, title, refresh
        // layout, list and empty view looked up below.
        setContentView(R.layout.activity_fav);

        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        empty = (View) findViewById(R.id.empty);

        // Registered here and unregistered in onDestroy, so DavSuccess events reach this instance
        // only while it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives DavSuccess on the main thread; this screen takes no action, while the fans and
     * focus screens reload page 1 here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess message) {
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("黑名单");
        smart = (SmartRefreshLayout)findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Row and child-view touches go to touchListener; on this screen only child taps act, and
        // they start an unblock.
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more starts off and is turned on only when a reply reports another page.
        smart.setEnableLoadMore(false);

        noticeAdapter = new MyBlackAdapter(recyclerView, R.layout.item_my_black,listData);
        recyclerView.setAdapter(noticeAdapter);

        // The first load comes from this automatic refresh reaching the refresh listener
        // registered just below, which requests page 1.
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts at page 1, which makes onSuccess replace the rows
                // instead of appending to them.
                getData(1);
            }
        });

        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Next page comes from the last page the server reported, e.g. 2 becomes a request
                // for 3.
                int pages = page + 1;
                getData(pages);
            }
        });
    }

    /**
     * Fetches one page of the blocked list; index is the page number and each page holds up to 10
     * rows. Every callback calls finishLoad first, so the spinner stops whatever the outcome.
     */
    private void getData(int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", index+"");
        map.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_URL_BLACK_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
                // The session is handed to LogoutUtil, and nothing on the list changes.
                LogoutUtil.getInstance().Logout(MyBlackActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(MyBlackActivity.this);
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                // The toast is posted to the UI thread because the callback is not assumed to run
                // on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(MyBlackActivity.this,mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object res) {
                finishLoad();
                // The body arrives as Object and is used as a JSON string.
                String focusRes = (String) res;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from parsing or from the list update is printed and
                        // swallowed, so a bad reply leaves the rows already shown in place.
                        try {
                            Gson gson = new Gson();
                            noticeData = gson.fromJson(focusRes, VipResultListDto.class);
                            // The page is taken from the reply, not from the index that was
                            // requested.
                            page = noticeData.getPageNum();
                            if (noticeData != null && noticeData.getList() != null) {
                                // The reply's hasNextPage flag decides whether the user may pull
                                // up for more.
                                if (noticeData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Page 1 replaces the whole list. For example, 4 rows hide the
                                // empty view and 0 rows show it.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    if (listData.size()>0){
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Later pages are appended to what is already shown, and the
                                    // empty view is left as it was.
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
     * Row touch dispatcher. Only onItemChildClick acts: it passes the tapped row's id and adapter
     * position to setBlack, and that position is the one removed after the server confirms.
     */
    public SimpleClickListener<MyBlackAdapter> touchListener = new SimpleClickListener<MyBlackAdapter>() {
        @Override
        public void onItemClick(MyBlackAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(MyBlackAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(MyBlackAdapter adapter, View view, int position) {
            VipResultDto item = adapter.getItem(position);
            setBlack(item.getId(), position);
        }

        @Override
        public void onItemChildLongClick(MyBlackAdapter adapter, View view, int position) {

        }
    };

    // status "0" removes the target from the blacklist
    private void setBlack(String id,int postion) {
        // The position is captured at tap time, so a refresh that reorders the rows before the
        // reply arrives would change which row it points to.
        Map<String,String> map = new HashMap<>();
        map.put("targetId",id);
        map.put("status","0");
        // Progress dialog covers the request; every callback dismisses it before doing anything
        // else.
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_BLACK_SET, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(MyBlackActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(MyBlackActivity.this);
            }

            @Override
            public void onFail(String msg) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(MyBlackActivity.this, msg);
                    }
                });
            }

            @Override
            public void onSuccess(Object res) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the unblocked row at the recorded position, and
                        // notifyDataSetChanged then redraws the whole list.
                        noticeAdapter.remove(postion);
                        noticeAdapter.notifyDataSetChanged();
                        Toast.makeText(MyBlackActivity.this,"解除成功",Toast.LENGTH_SHORT).show();

                        // Once no rows are left in listData, the empty placeholder is shown again.
                        if (listData!=null&&listData.size()==0){
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops both the load-more and refresh indicators, since getData does not track which gesture
     * started the request.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
}
