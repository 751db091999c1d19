/*
 * Shows one activity order. It fetches the order's details by activity id and order id, then fills
 * the header, price, collect star, cover or video, and one action button. It also loads an HTML
 * page into a WebView, which receives the details as JSON once loading finishes. Three tabs switch
 * between that page and a two-column grid fed by two separate list requests. Network callbacks
 * store results in the fields newsContentVo, data1 and data2 and hand view work to the main thread
 * through runOnUiThread. setData and the collect handler return early while newsContentVo is null.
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
import com.solnoza.mynews.mywork.widget.SampleCoverVideoNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOrderMesActivity extends UI {

    public RelativeLayout rl_cover, rl_cy;
    public ImageView iv_lock;
    public SampleCoverVideoNews news_player;
    public TextView tv_question;
    public ImageView iv_select;
    public TextView tv_bao_ming;
    public RecyclerView recyclerView;
    public AcItemAdapter adapter;
    public WebView webview;
    public TabLayout tablayout;
    /**
     * id is the activity id taken from the launching Intent; it is sent as targetId when
     * collecting and as id or activityId in every query. orderId identifies the order and is
     * passed on to the invoice and refund screens.
     */
    public String id, orderId;
    public ImageView iv_top;
    public TextView tv_name;
    public TextView tv_price;
    public TextView tv_time;
    public TextView tv_place;
    /**
     * Latest parsed order details: null until the first getData succeeds, then replaced by each
     * later successful fetch.
     */
    public LeadActivityDto newsContentVo;

    /**
     * data1 holds the type=0 list shown under the second tab and data2 the type=1 list under the
     * third. Both start empty, so the grid shows nothing if a tab is picked before its response
     * has arrived.
     */
    public List<LeadActivityDto> data1 = new ArrayList<>();
    public List<LeadActivityDto> data2 = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mes);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        id = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
        initView();

        // The detail request and both list requests are started back to back, and each writes its
        // result into its own field.
        getData();
        getData1();
        getData2();
        // The adapter starts with no data; it only gets rows when the second or third tab is
        // selected.
        adapter = new AcItemAdapter(recyclerView, R.layout.item_zk_new,
                null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // A visit record is posted only when the user id differs from Config.USER_DEFAULT, the
        // same test the click handlers use to send a user to the login screen.
        if (!Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            click();
        }
    }

    /**
     * Lets onResume skip the first resume, because onCreate has just started getData.
     */
    public boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, for example after returning from the question screen, fetch the details
        // again so changed order or invoice states are shown.
        if (!isFirst) {
            getData();
        }
        isFirst = false;
    }

    /**
     * Removes the collect mark for this activity. Only after the server confirms does it set
     * isCollect to 0 and unselect the star. Every callback path dismisses the progress dialog, and
     * a login-again reply logs the user out.
     */
    private void CancelActivity() {
        DialogMaker.showProgressDialog(this, null);
        Map<String, String> map = new HashMap<>();
        map.put("targetId", id);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_UNCOLLECT, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newsContentVo.setIsCollect(0);
                        iv_select.setSelected(false);
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(ActivityOrderMesActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(ActivityOrderMesActivity.this, mes);
                    }
                });

            }
        });
    }

    /**
     * Mirror of CancelActivity: posts to the collect endpoint and, on success, sets isCollect to 1
     * and selects the star, so the next tap on iv_select takes the cancel branch.
     */
    private void CollectActivity() {
        DialogMaker.showProgressDialog(this, null);
        Map<String, String> map = new HashMap<>();
        map.put("targetId", id);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_COLLECT, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newsContentVo.setIsCollect(1);
                        iv_select.setSelected(true);
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(ActivityOrderMesActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(ActivityOrderMesActivity.this, mes);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players held by the video manager so playback from news_player does not
        // outlive the screen.
        GSYVideoManager.releaseAllVideos();

    }

    private void initView() {
        rl_cover = (RelativeLayout) findViewById(R.id.rl_cover);
        iv_lock = (ImageView) findViewById(R.id.iv_lock);
        news_player = (SampleCoverVideoNews) findViewById(R.id.news_player);
        tv_question = (TextView) findViewById(R.id.tv_question);
        // Opens the question list for this activity, passing the same activity id under "id".
        tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityOrderMesActivity.this, ActivityQuestionActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        iv_select = (ImageView) findViewById(R.id.iv_select);
        tv_bao_ming = (TextView) findViewById(R.id.tv_bao_ming);
        rl_cy = (RelativeLayout) findViewById(R.id.rl_cy);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_place = (TextView) findViewById(R.id.tv_place);

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        List<String> titles = new ArrayList<>();
        titles.add("主题活动");
        titles.add("分会场活动");
        titles.add("往期活动");
        // Tabs are added in the order the listener's positions expect: 0 shows the web page, 1
        // shows data1, 2 shows data2.
        for (int i = 0; i < titles.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(titles.get(i)));
        }
        // The listener is registered after the tabs are added, so the first tab's automatic
        // selection does not trigger it. The starting visibility of the web page and grid
        // therefore comes from the layout.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    webview.setVisibility(View.VISIBLE);
                    rl_cy.setVisibility(View.GONE);
                } else if (position == 1) {
                    webview.setVisibility(View.GONE);
                    rl_cy.setVisibility(View.VISIBLE);
                    // setNewData receives whatever list data1 holds at tap time. A response
                    // arriving later only shows after the tab is selected again.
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

        //支持javascript
        webview = findViewById(R.id.web);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);    //打开本地缓存提供JS调用
        // Mixed content mode is set only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            //设置是否允许图像混合内容加载。 例如，允许允许http和https url混合在一个网页上显示。
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);    //打开本地缓存提供JS调用
        //页面加载完后把数据传给页面，http链接交给外部浏览器打开
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The whole details object, serialized by Gson, is passed to the page's
                // getArticleInfo function. Because setData reloads the page on every fetch, each
                // fresh copy is injected again after loading.
                if (newsContentVo != null) {
                    String data = "javascript:getArticleInfo(" + new Gson().toJson(newsContentVo) + ")";
                    webview.loadUrl(data);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "http" prefix matches both http and https links; other schemes fall through
                // and return false, so the WebView loads them itself.
                if (url.startsWith("http")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the WebView from also loading the link it handed to an
                    // external viewer. A failure to start that viewer is only printed.
                    return true;
                } else {
                    return false;
                }
            }
        });

        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user whose id equals Config.USER_DEFAULT is sent to the login screen instead
                // of collecting.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(ActivityOrderMesActivity.this, true);
                    return;
                }
                if (newsContentVo == null) {
                    return;
                }
                // Only isCollect == 1 counts as collected; any other value sends a collect
                // request.
                if (newsContentVo.getIsCollect() == 1) {
                    CancelActivity();
                } else {
                    CollectActivity();
                }
            }
        });

        tv_bao_ming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(ActivityOrderMesActivity.this, true);
                    return;
                }
                // The invoice branch is checked first: status 2 with invoiceStatus 0 opens the
                // invoice screen, otherwise orderStatus 1 opens the refund screen. The screen
                // finishes after either branch, or when neither matches.
                if (newsContentVo.getStatus() == 2 && newsContentVo.getInvoiceStatus() == 0) {
                    Intent intent = new Intent(ActivityOrderMesActivity.this, InvoiceActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (newsContentVo.getOrderStatus() == 1) {
                    Intent intent = new Intent(ActivityOrderMesActivity.this,
                            RefundActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    private void setData() {
        if (newsContentVo == null) {
            return;
        }
        // Button text follows the same split as the click handler. With status 2 it reflects
        // invoiceStatus 0 to 3; otherwise it reflects orderStatus 1, 3, or 5 and 6. Any other
        // value leaves the button's text and visibility as they were.
        if (newsContentVo.getStatus() == 2) {
            if (newsContentVo.getInvoiceStatus() == 0) {
                tv_bao_ming.setText("申请发票");
                tv_bao_ming.setVisibility(View.VISIBLE);
            } else if (newsContentVo.getInvoiceStatus() == 1){
                tv_bao_ming.setText("已申请发票");
                tv_bao_ming.setVisibility(View.VISIBLE);
            } else if (newsContentVo.getInvoiceStatus() == 2){
                tv_bao_ming.setText("发票申请已同意");
                tv_bao_ming.setVisibility(View.VISIBLE);
            } else if (newsContentVo.getInvoiceStatus() == 3){
                tv_bao_ming.setText("发票申请被拒绝");
                tv_bao_ming.setVisibility(View.VISIBLE);
            }
        } else {
            if (newsContentVo.getOrderStatus() == 1) {
                tv_bao_ming.setText("申请退款");
                tv_bao_ming.setVisibility(View.VISIBLE);
            } else if (newsContentVo.getOrderStatus() == 3) {
                tv_bao_ming.setText("退款审核中");
                tv_bao_ming.setVisibility(View.VISIBLE);
            } else if (newsContentVo.getOrderStatus() == 5 || newsContentVo.getOrderStatus() == 6) {
                tv_bao_ming.setText("退款申请失败");
                tv_bao_ming.setVisibility(View.VISIBLE);
            }
        }
        // Reloading the page makes onPageFinished run again and push the newly fetched details
        // into it.
        webview.loadUrl(Config.URL_NEWS_HTML_CONTENT);
        tv_name.setText(newsContentVo.getTitle());
        // The stored price is divided by 100 before display, so a value of 5000 is shown as 50
        // yuan.
        tv_price.setText("报名费用: " + newsContentVo.getPrice() / 100 + "元");
        tv_time.setText(newsContentVo.getCreatTime());
        tv_place.setText(newsContentVo.getAddress());
        if (newsContentVo.getIsCollect() == 1) {
            iv_select.setSelected(true);
        } else {
            iv_select.setSelected(false);
        }

        // The top area has three cases. With no stream URL, the rounded cover image shows without
        // a lock. With a URL and isBuy == 1, the video player shows. With a URL but not bought,
        // the cover shows with the lock icon.
        if (TextUtils.isEmpty(newsContentVo.getDirectSeedUrl())) {
            news_player.setVisibility(View.GONE);
            iv_top.setVisibility(View.VISIBLE);
            rl_cover.setVisibility(View.VISIBLE);
            iv_lock.setVisibility(View.GONE);

            GlideUtils.loadRoundImage(this, newsContentVo.getImageUrl(), 15, iv_top);
        } else {
            if (newsContentVo.getIsBuy() == 1) {
                rl_cover.setVisibility(View.GONE);
                news_player.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(newsContentVo.getImageUrl())) {
                    news_player.loadCoverImage(newsContentVo.getImageUrl(), R.drawable.icon_default_ppp);//封面
                }
                // setUpLazy hands over the stream URL for the player to prepare when playback is
                // requested.
                news_player.setUpLazy(newsContentVo.getDirectSeedUrl(),
                        false, null, null, "");
                news_player.getTitleTextView().setVisibility(View.GONE);
                news_player.getBackButton().setVisibility(View.GONE);
                news_player.getFullscreenButton()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The fullscreen button is rebound on each setData so it opens
                                // fullscreen for this activity's player.
                                news_player.startWindowFullscreen(
                                        ActivityOrderMesActivity.this, false, true);
                            }
                        });
                news_player.setAutoFullWithSize(true);
                news_player.setReleaseWhenLossAudio(false);
                news_player.setShowFullAnimation(false);
                news_player.setIsTouchWiget(false);

            } else {
                news_player.setVisibility(View.GONE);
                iv_top.setVisibility(View.VISIBLE);
                rl_cover.setVisibility(View.VISIBLE);
                // The lock icon marks video content that this order has not bought.
                iv_lock.setVisibility(View.VISIBLE);

                GlideUtils.loadRoundImage(this, newsContentVo.getImageUrl(), 15, iv_top);
            }
        }
    }

    private void getData() {
        // Both ids are concatenated straight into the query string, so a missing extra ends up as
        // the text "null".
        HttpUtil.getInstance().httpGet( Config.NEW_ACTIVITY_ORDER_MES + "?activityId="
                + id + "&orderId=" + orderId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    String json = (String) o;
                    Gson gson = new Gson();
                    // newsContentVo is replaced on the callback's thread before setData is posted,
                    // so setData always reads the response that triggered it.
                    newsContentVo = gson.fromJson(json, LeadActivityDto.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData();
                        }
                    });

                } catch (Exception e) {
                    // A failed cast or parse leaves the previous newsContentVo and the views
                    // unchanged.
                    e.printStackTrace();
                }
            }

            // Login and failure replies to the detail fetch change nothing on screen.
            @Override
            public void loginAgain() {
            }

            @Override
            public void loginForbid() {

            }

            @Override
            public void onFail(String mes) {
            }
        });
    }

    /**
     * Records a visit to this activity; the reply is ignored on every path.
     */
    private void click() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("id", id);

        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_BROEWR_INSERT, stringHashMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void loginAgain() {
            }

            @Override
            public void loginForbid() {
            }

            @Override
            public void onFail(String mes) {
            }
        });
    }

    /**
     * Fetches the type=0 list for the second tab. Success only replaces data1, and the grid picks
     * it up on the next selection of that tab.
     */
    private void getData1() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_SPECIAL_ACTIVITY + "?id="
                + id + "&type=0", new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String json) {
                try {
                    ActivityListDto dto = new Gson().fromJson(json, ActivityListDto.class);
                    // If parsing throws, data1 keeps its earlier list.
                    data1 = dto.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Same as getData1 but with type=1, filling data2 for the third tab.
     */
    private void getData2() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_SPECIAL_ACTIVITY + "?id="
                + id + "&type=1", new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String json) {
                try {
                    ActivityListDto dto = new Gson().fromJson(json, ActivityListDto.class);
                    data2 = dto.getData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }
}
