/*
 * Lists the current user's discussion posts page by page and routes taps on a row, or on parts of
 * it, to detail, profile, topic, login or image-preview screens. getData sends a GET with page and
 * limit=10 in the query string. It keeps the parsed DiscussListDto in topicListData and its
 * pageNum in page, then on the UI thread replaces the rows for page 1 or appends them for later
 * pages. The activity is registered with EventBus from onCreate to onDestroy. A SendTopicSuccess
 * event reloads page 1, and a DianZanSuccess event patches the counts of the matching row in
 * place. Five of the six tap targets first send a user whose id equals Config.USER_DEFAULT to the
 * login screen.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DiscussDto;
import com.solnoza.mynews.mywork.Dto.DiscussListDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.adapter.NewTopicListAdapter;
import com.solnoza.mynews.mywork.message.DianZanSuccess;
import com.solnoza.mynews.mywork.message.SendTopicSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTopicActivity extends UI {

    public RecyclerView recyclerView;
    public SmartRefreshLayout smart;
    public TextView tv_title;
    public NewTopicListAdapter topicListAdapter;
    /**
     * The adapter is built on this list; each page-1 reply replaces it.
     */
    public List<DiscussDto> listData = new ArrayList<>();
    /**
     * Holds the last parsed reply; update(DianZanSuccess) does nothing until it has been set.
     */
    public DiscussListDto topicListData;
    public View empty;
    /**
     * Holds the page number the server last returned; load-more requests page + 1.
     */
    public int page = 1;
    public String url;

    /**
     * Stops both the refresh and load-more indicators; each callback outcome below calls it first.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void getData(int pageNum) {
        // For example, page 2 appends ?page=2&limit=10 to NEW_URL_MY_DISCUSS.
        HttpUtil.getInstance().httpGet(Config.NEW_URL_MY_DISCUSS + "?page=" + pageNum + "&limit=10", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                finishLoad();
                try {
                    String s = (String) data;
                    Gson gson = new Gson();
                    topicListData = gson.fromJson(s, DiscussListDto.class);
                    // page is taken from the reply before the UI update runs, so the next
                    // load-more continues from the server's own page number.
                    page = topicListData.getPageNum();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply without a list changes neither load-more nor the rows.
                            if (topicListData != null && topicListData.getList() != null) {
                                if (topicListData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Branches on the reply's page number. The empty view is updated
                                // only on page 1, so appended pages never show or hide it.
                                if (topicListData.getPageNum() == 1) {
                                    listData = topicListData.getList();
                                    topicListAdapter.setNewData(listData);
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Later pages are appended through the adapter, whose
                                    // list listData is, and then all rows are rebound.
                                    topicListAdapter.addData(topicListData.getList());
                                    topicListAdapter.notifyItemRangeChanged(0, listData.size());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                // A failure only stops the indicators; no message is shown.
                finishLoad();
            }

            @Override
            public void loginAgain() {
                finishLoad();
                // Session outcomes are handed to LogoutUtil together with this activity.
                LogoutUtil.getInstance().Logout(MyTopicActivity.this);
            }

            @Override
            public void loginForbid() {
                finishLoad();
                LogoutUtil.getInstance().loginForbid(MyTopicActivity.this);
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
        tv_title.setText("我的话题");
        smart = ((SmartRefreshLayout) findViewById(R.id.smart));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more stays off until a reply reports hasNextPage.
        smart.setEnableLoadMore(false);
        topicListAdapter = new NewTopicListAdapter(recyclerView, R.layout.item_topic_list, listData);
        recyclerView.setAdapter(topicListAdapter);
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
                // With page 1 loaded, this asks for page 2.
                getData(page + 1);
            }
        });
    }

    /**
     * Opens this screen from any Context with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyTopicActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // Registered before initView starts the first load and unregistered in onDestroy; the
        // subscriber methods receive events only between the two.
        EventBus.getDefault().register(this);
        // empty is looked up before initView, because the success callback reads it.
        empty = findViewById(R.id.empty);
        initView();
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built as a field initializer, so it exists before initView adds it to the RecyclerView; long
     * presses do nothing.
     */
    public SimpleClickListener<NewTopicListAdapter> touchListener = new SimpleClickListener<NewTopicListAdapter>() {
        @Override
        public void onItemClick(NewTopicListAdapter adapter, View view, final int position) {
            // A user id equal to the default id, compared ignoring case, counts as not signed in:
            // the tap opens the login screen and nothing else.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(MyTopicActivity.this, true);
                return;
            }
            DiscussDto data = adapter.getItem(position);
            Intent intent = new Intent(MyTopicActivity.this, DiscussMesActivity.class);
            intent.putExtra("discussId", data.getId());
            intent.putExtra("is_vip", data.getIsBigV());
            // The whole DiscussDto travels as the data extra, alongside its id and the getIsBigV
            // value under is_vip.
            intent.putExtra("data", data);
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(NewTopicListAdapter adapter, View view, int position) {
            int id = view.getId();
            final DiscussDto discussDto = adapter.getItem(position);
            Intent intent;
            // Every case except iv_photo repeats the login gate; for tv_focus the gate is all that
            // happens.
            switch (view.getId()) {
                case R.id.tv_focus:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(MyTopicActivity.this, true);
                        return;
                    }
                    break;
                case R.id.rl_dz:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(MyTopicActivity.this, true);
                        return;
                    }
                    // A tap on rl_dz opens the same detail screen with the same three extras as a
                    // row tap.
                    intent = new Intent(MyTopicActivity.this, DiscussMesActivity.class);
                    intent.putExtra("discussId", discussDto.getId());
                    intent.putExtra("is_vip", discussDto.getIsBigV());
                    intent.putExtra("data", discussDto);
                    startActivity(intent);
                    break;
                case R.id.iv_head:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(MyTopicActivity.this, true);
                        return;
                    }
                    // The profile screen is keyed by the post author's userId.
                    Intent intent2 = new Intent(MyTopicActivity.this, DaVProfileActivity.class);
                    intent2.putExtra("id", discussDto.getUserId());
                    startActivity(intent2);
                    break;
                case R.id.tv_title:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(MyTopicActivity.this, true);
                        return;
                    }
                    // The topic screen gets the post's topic id and topic name.
                    Intent intent3 = new Intent(MyTopicActivity.this, TopicMesActivity.class);
                    intent3.putExtra("topicId", discussDto.getTopicId());
                    intent3.putExtra("title", discussDto.getTopicName());
                    startActivity(intent3);
                    break;
                case R.id.iv_photo:
                    // Only the first image of the post is previewed; if its URL is empty, a toast
                    // is shown instead.
                    if (TextUtils.isEmpty(((ImageDto) discussDto.getImageUrl().get(0)).getUrl())) {
                        Toast.makeText(MyTopicActivity.this, "图片错误无法查看", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The preview closes on a tap and hides the download button.
                    ImagePreview.getInstance().setContext(MyTopicActivity.this).setImage(((ImageDto) discussDto.getImageUrl().get(0)).getUrl()).setEnableClickClose(true).setShowDownButton(false).start();
                    break;
            }
        }

        @Override
        public void onItemLongClick(NewTopicListAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(NewTopicListAdapter adapter, View view, int position) {
        }
    };


    private void dianzan(DiscussDto data, int position) {

    }

    /**
     * On the main thread, reloads from page 1 whenever a SendTopicSuccess event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendTopicSuccess bean) {
        getData(1);

    }

    /**
     * Finds the first row whose id matches the event's id, ignoring case. It sets that row's
     * favour flag, comment count and favour count from the event's dianzan, comment and flowers
     * strings, then rebinds only that row. For example, a match at index 3 updates listData[3] and
     * calls notifyItemRangeChanged(3, 1). Each string must parse as an int, or Integer.valueOf
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DianZanSuccess bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            if (topicListData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    DiscussDto discussDto = listData.get(i);
                    if (bean.getId().equalsIgnoreCase(discussDto.getId())) {
                        discussDto.setIsFavour(Integer.valueOf(bean.getDianzan()));
                        discussDto.setCommentNum(Integer.valueOf(bean.getComment()));
                        discussDto.setFavourNum(Integer.valueOf(bean.getFlowers()));
                        topicListAdapter.notifyItemRangeChanged(i, 1);
                        break;
                    }
                }
            }

        }
    }
}
