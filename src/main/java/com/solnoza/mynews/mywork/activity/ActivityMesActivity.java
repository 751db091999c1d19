/*
 * Shows the detail screen for one activity, chosen by the "id" intent extra. onCreate reads that
 * id, builds the views and fires three independent HTTP requests: one for the detail record and
 * two for related lists (type 0 and type 1). The detail response is parsed into newsContentVo.
 * setData renders it on the UI thread, the WebView's onPageFinished pushes it into the loaded page
 * through JavaScript, and the favourite button reads and flips its collect flag. The two lists are
 * kept in data1 and data2 and reach the grid adapter only when the second or third tab is
 * selected.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ActivityListDto;
import com.solnoza.mynews.mywork.Dto.LeadActivityDto;
import com.solnoza.mynews.mywork.adapter.AcItemAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.ToastUtil;
import com.solnoza.mynews.mywork.widget.SampleCoverVideoNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMesActivity extends UI {
    /**
     * Detail record parsed by getData; it stays null until the first response parses, and the
     * favourite button, setData and onPageFinished all skip their work while it is null.
     */
    public LeadActivityDto newsContentVo;
    /**
     * Activity id taken from the intent; it is the query or body parameter of every request here
     * and is passed on to the question and sign-up screens.
     */
    public String id;
    public WebView webview;
    public TextView tv_question;
    public TextView tv_name;
    public TextView tv_price;
    public TextView tv_time;
    public TextView tv_place;
    public TabLayout tablayout;
    public TextView tv_bao_ming;
    public RecyclerView recyclerView;
    public AcItemAdapter adapter;
    public RelativeLayout rl_cy;
    public SampleCoverVideoNews news_player;
    public ImageView iv_top, iv_lock, iv_select;
    public RelativeLayout rl_cover;

    /**
     * data1 holds the type=0 list and data2 the type=1 list; the callbacks replace these fields
     * outright, so a tab selected before its response arrives shows the initial empty list.
     */
    public List<LeadActivityDto> data1 = new ArrayList<>(), data2 = new ArrayList<>();

    /**
     * Tapping a grid item opens a fresh instance of this same screen, passing the item's
     * activityId as a string extra; the other click callbacks do nothing.
     */
    public SimpleClickListener<AcItemAdapter> touchListener = new SimpleClickListener<AcItemAdapter>() {
        @Override
        public void onItemClick(AcItemAdapter adapter, View view, int position) {
            LeadActivityDto item = adapter.getItem(position);
            Intent intent = new Intent(ActivityMesActivity.this, ActivityMesActivity.class);
            intent.putExtra("id", "" + item.getActivityId());
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(AcItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(AcItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(AcItemAdapter adapter, View view, int position) {

        }
    };
    /**
     * Lets onResume skip the first resume, because onCreate has already requested the detail just
     * before it.
     */
    public boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mes);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        id = getIntent().getStringExtra("id");
        initView();
        // The three requests are started back to back without waiting, so their responses may
        // arrive in any order.
        getData();
        getData1();
        getData2();
        // The adapter starts with no data; the list callbacks never touch it, so rows appear only
        // through the tab listener in initView.
        adapter = new AcItemAdapter(recyclerView, R.layout.item_zk_new, null);
        // Two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(touchListener);
        // A guest is recognised by USER_ID equalling USER_DEFAULT, compared case-insensitively;
        // only non-guests post a browse record.
        if (!Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            click();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all GSY players so video playback does not outlive the screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume after the first, the detail is fetched again so setData repaints the
        // purchase and favourite state after the user comes back from another screen.
        if (!isFirst) {
            getData();
        }
        isFirst = false;
    }

    private void initView() {
        rl_cover = findViewById(R.id.rl_cover);
        iv_lock = findViewById(R.id.iv_lock);
        news_player = (SampleCoverVideoNews) findViewById(R.id.news_player);
        tv_question = findViewById(R.id.tv_question);
        tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the question screen for the same activity id.
                Intent intent = new Intent(ActivityMesActivity.this, ActivityQuestionActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        iv_select = findViewById(R.id.iv_select);
        tv_bao_ming = findViewById(R.id.tv_bao_ming);
        rl_cy = findViewById(R.id.rl_cy);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_top = findViewById(R.id.iv_top);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_time = findViewById(R.id.tv_time);
        tv_place = findViewById(R.id.tv_place);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tablayout = findViewById(R.id.tablayout);
        //添加数据
        List<String> title_name = new ArrayList<>();
        title_name.add("主题活动");
        title_name.add("分会场活动");
        title_name.add("往期活动");
        // Adds the three tabs; their positions 0, 1 and 2 match the branches of the listener
        // below.
        for (int i = 0; i < title_name.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(title_name.get(i)));
        }
        //设置监听回调
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the web content and hides the grid; positions 1 and 2 hide the
                // web content and fill the grid with data1 or data2 as they are at that moment.
                // The listener refers to webview, which is assigned later in this method, but it
                // only runs on user selection after initView has returned.
                int position = tab.getPosition();
                if (position == 0) {
                    webview.setVisibility(View.VISIBLE);
                    rl_cy.setVisibility(View.GONE);
                } else if (position == 1) {
                    webview.setVisibility(View.GONE);
                    rl_cy.setVisibility(View.VISIBLE);
                    adapter.setNewData(data1);
                } else if (position == 2) {
                    webview.setVisibility(View.GONE);
                    rl_cy.setVisibility(View.VISIBLE);
                    adapter.setNewData(data2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        webview = findViewById(R.id.web);
        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on because onPageFinished calls getArticleInfo inside the page.
        webSettings.setJavaScriptEnabled(true);
        // 启用javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // 允许读文件
        webview.getSettings().setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);
        // Mixed content mode is set only when the SDK level is above 21.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成时执行
                //此处可以调用js的代码来填充网页上的元素
                if (newsContentVo != null) {
                    String url2 = "javascript:getArticleInfo(" + new Gson().toJson(newsContentVo) + ")";
                    webview.loadUrl(url2);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http", https included, is handed to an external app with
                // ACTION_VIEW, and true stops the WebView from navigating. If no app can take it,
                // the exception is caught and printed. Other schemes return false, so the WebView
                // loads them itself.
                if (url.startsWith("http")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

        });
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the login screen; otherwise the toggle acts only once the
                // detail record has loaded.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(ActivityMesActivity.this, true);
                } else if (newsContentVo != null) {
                    // isCollect 1 means already favourited, so a click removes the favourite; any
                    // other value adds it.
                    if (newsContentVo.getIsCollect() == 1) {
                        CancelActivity();
                    } else {
                        CollectActivity();
                    }
                }
            }
        });
        tv_bao_ming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(ActivityMesActivity.this, true);
                } else {
                    // The sign-up page opens in an external browser, with the activity id and the
                    // user token as query parameters.
                    Uri uri = Uri.parse("https://www.activity-site.example/PPPing/html/activity_join.html?id=" + id + "&t=" + Config.USER_TOKEN);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Adds the favourite by posting targetId. The progress dialog shown first is dismissed in
     * every callback, and on success the local flag and icon change without re-requesting the
     * detail.
     */
    private void CollectActivity() {
        DialogMaker.showProgressDialog(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("targetId", id);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_COLLECT, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(final Object res) {
                DialogMaker.dismissProgressDialog();
                ActivityMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag and the icon are updated together so that the next click takes
                        // the cancel branch.
                        newsContentVo.setIsCollect(1);
                        iv_select.setSelected(true);
                    }
                });
            }

            @Override
            public void onFail(final String res) {
                ActivityMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(ActivityMesActivity.this, res);
                    }
                });

            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // A re-login response logs the user out through LogoutUtil.
                LogoutUtil.getInstance().Logout(ActivityMesActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Removes the favourite, mirroring CollectActivity: it posts the same targetId to the
     * uncollect endpoint and on success sets the flag to 0 and clears the icon.
     */
    private void CancelActivity() {
        DialogMaker.showProgressDialog(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("targetId", id);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_UNCOLLECT, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(final Object res) {
                DialogMaker.dismissProgressDialog();
                ActivityMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newsContentVo.setIsCollect(0);
                        iv_select.setSelected(false);
                    }
                });
            }

            @Override
            public void onFail(final String res) {
                DialogMaker.dismissProgressDialog();
                ActivityMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(ActivityMesActivity.this, res);
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(ActivityMesActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Renders newsContentVo into the views and returns at once while it is null. Reloading the
     * HTML template each time makes onPageFinished inject the current record again.
     */
    private void setData() {
        if (newsContentVo == null) {
            return;
        }
        webview.loadUrl(Config.URL_NEWS_HTML_CONTENT);
        //设置数据
        tv_name.setText(newsContentVo.getTitle());
        // The price is divided by 100 before display, so a stored price of 1500 shows as 15.
        tv_price.setText("报名费用: " + newsContentVo.getPrice() / 100 + "元");
        tv_time.setText(newsContentVo.getCreatTime());
        tv_place.setText(newsContentVo.getAddress());
        // An isBuy of 1 hides the sign-up button; any other value shows it.
        if (newsContentVo.getIsBuy() == 1) {
            tv_bao_ming.setVisibility(View.GONE);
        } else {
            tv_bao_ming.setVisibility(View.VISIBLE);
        }
        if (newsContentVo.getIsCollect() == 1) {
            iv_select.setSelected(true);
        } else {
            iv_select.setSelected(false);
        }
        // Picks one of three media layouts. With no video URL, the cover image shows without the
        // lock. With a video URL and isBuy 1, the player replaces the cover. With a video URL but
        // no purchase, the cover shows with the lock icon.
        if (TextUtils.isEmpty(newsContentVo.getDirectSeedUrl())) {
            news_player.setVisibility(View.GONE);
            iv_top.setVisibility(View.VISIBLE);
            rl_cover.setVisibility(View.VISIBLE);
            iv_lock.setVisibility(View.GONE);
            // Loads the cover image into iv_top with a corner radius of 15.
            GlideUtils.loadRoundImage(this, newsContentVo.getImageUrl(), 15, iv_top);
        } else {
            if (newsContentVo.getIsBuy() == 1) {
                rl_cover.setVisibility(View.GONE);
                news_player.setVisibility(View.VISIBLE);
                //增加封面
                if (!TextUtils.isEmpty(newsContentVo.getImageUrl()))
                    news_player.loadCoverImage(newsContentVo.getImageUrl(), R.drawable.icon_default_ppp);

                // setUpLazy only records the URL; the player prepares it when playback starts.
                news_player.setUpLazy(newsContentVo.getDirectSeedUrl(), false, null, null, "");

                //隐藏title
                news_player.getTitleTextView().setVisibility(View.GONE);

                news_player.getBackButton().setVisibility(View.GONE);

                // The fullscreen button is rebound so that it opens this player in a fullscreen
                // window from this activity.
                news_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        news_player.startWindowFullscreen(ActivityMesActivity.this, false, true);
                    }
                });
                //增加自动横屏
                news_player.setAutoFullWithSize(true);
                //设置失去音频不暂停
                news_player.setReleaseWhenLossAudio(false);

                news_player.setShowFullAnimation(false);
                //是否可以滑动调整
                news_player.setIsTouchWiget(false);
            } else {
                news_player.setVisibility(View.GONE);
                iv_top.setVisibility(View.VISIBLE);
                rl_cover.setVisibility(View.VISIBLE);
                iv_lock.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundImage(this, newsContentVo.getImageUrl(), 15, iv_top);
            }
        }

    }

    /**
     * Requests the detail by id. On success it assigns newsContentVo in the callback and then
     * posts setData to the UI thread. A parse failure is only printed, so the screen keeps its
     * previous content. Login callbacks are ignored here, and failures show a three-second toast.
     */
    private void getData() {
        HttpUtil.getInstance().httpGet(Config.NEW_ACTIVITY_MES + "?id=" + id, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }

            @Override
            public void onSuccess(Object res) {
                try {
                    String response = (String) res;
                    Gson gson = new Gson();
                    // A response that parses to null leaves newsContentVo null, and setData then
                    // returns without changes.
                    newsContentVo = gson.fromJson(response, LeadActivityDto.class);
                    ActivityMesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String res) {
                ActivityMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(res, 3000);
                    }
                });
            }
        });

    }

    /**
     * Requests the type=0 list for this id and stores its data in data1; the grid shows it only
     * when tab 1 is next selected. Parse errors are printed and leave data1 as it was.
     */
    private void getData1() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_SPECIAL_ACTIVITY + "?id=" + id + "&type=0", new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String response) {
                try {
                    Gson gson = new Gson();
                    ActivityListDto vo = gson.fromJson(response, ActivityListDto.class);
                    data1 = vo.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String res) {
                ActivityMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(res, 3000);
                    }
                });
            }
        });
    }

    /**
     * Same as getData1 but with type=1, and the result goes into data2, which backs tab 2.
     */
    private void getData2() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_SPECIAL_ACTIVITY + "?id=" + id + "&type=1", new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String response) {
                try {
                    Gson gson = new Gson();
                    ActivityListDto vo = gson.fromJson(response, ActivityListDto.class);
                    data2 = vo.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String res) {
                ActivityMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(res, 3000);
                    }
                });
            }
        });
    }

    /**
     * Posts the id to the browse-record endpoint; every callback is empty, so the outcome never
     * affects the screen.
     */
    private void click() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_BROEWR_INSERT, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object res) {

            }

            @Override
            public void onFail(String res) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }
}
