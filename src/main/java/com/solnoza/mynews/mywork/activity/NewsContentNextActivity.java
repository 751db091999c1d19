/*
 * Shows one news activity item whose id comes from the launching intent. onCreate binds the views
 * and calls getNewsData, which fetches the item as JSON, stores it in newsContentVo and then runs
 * setNewsData on the UI thread. setNewsData picks one of two renderers from the item's activity
 * state. States 2 and 3 play the content string in the cover video player. Any other state loads a
 * fixed HTML page in the WebView and, once it finishes, passes the whole item to the page's script
 * as JSON. onDestroy tears down the WebView and releases all GSY players.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.vo.NewsActivityContentVo;
import com.solnoza.mynews.mywork.widget.SampleCoverVideoNews;

public class NewsContentNextActivity extends UI {

    public TextView tv_title,tv_name;
    public ViewPager vp;
    public SmartRefreshLayout refreshLayout;
    public WebView webview;
    public SampleCoverVideoNews news_player;
    public String id;
    public NewsActivityContentVo newsContentVo;

    /**
     * Stops both the load-more and the refresh animations of the layout.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void getNewsData() {
        // The id read in onCreate is sent as the id query parameter, so onCreate must set id
        // before this call.
        HttpUtil.getInstance().httpGet(Config.NEW_NEWS_ACTIVITY_CONTENT + "?id=" + id, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                // Session problems go to the shared logout helper, which is handed this activity.
                LogoutUtil.getInstance().Logout(NewsContentNextActivity.this);
            }

            @Override
            public void loginForbid() {
                LogoutUtil.getInstance().loginForbid(NewsContentNextActivity.this);
            }

            @Override
            public void onFail(String message) {
                // The toast is posted with runOnUiThread so it shows on the main thread, whatever
                // thread runs the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewsContentNextActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(Object response) {
                String res = (String) response;
                Gson gson = new Gson();
                // The item is parsed on the callback thread and stored in the field before the UI
                // hop, so setNewsData reads the parsed object.
                newsContentVo = gson.fromJson(res, NewsActivityContentVo.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNewsData();
                    }
                });

            }
        });
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        vp = findViewById(R.id.viewpager);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only one item is shown, so paging is switched off.
        refreshLayout.setEnableLoadMore(false);
        tv_name = findViewById(R.id.tv_name);
        webview = findViewById(R.id.webview);
        news_player = findViewById(R.id.news_player);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsContentNextActivity.this.finish();
            }
        });
    }

    private void setNewsData() {
        // Gson returns null for a null or empty body, and this guard keeps the view untouched in
        // that case.
        if (newsContentVo == null) {
            return;
        }
        //name
        tv_name.setText(newsContentVo.getTitle());
        //content
        if (newsContentVo.getActivityState() == 2 || newsContentVo.getActivityState() == 3) {
            news_player.setVisibility(View.VISIBLE);
            // The cover image is loaded only when both the image URL and the url field are
            // present.
            if (newsContentVo.getImageUrl() != null && newsContentVo.getUrl() != null) {
                news_player.loadCoverImage(newsContentVo.getImageUrl(), R.drawable.icon_default_ppp);
            }

            // The content string becomes the player's source. Caching while playing is off, with
            // no cache path, no headers and an empty title.
            news_player.setUpLazy(newsContentVo.getContent(), false, null, null, "");
            //隐藏title
            news_player.getTitleTextView().setVisibility(View.GONE);
            //设置返回键
            news_player.getBackButton().setVisibility(View.GONE);
            //设置全屏按键功能
            news_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player in a full-screen window, passing false for the action bar
                    // and true for the status bar.
                    news_player.startWindowFullscreen(NewsContentNextActivity.this, false, true);
                }
            });
            //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转的横屏，
            // 这个标志位的意义是将非全屏的View 放大到 全屏大小。这时如果有视频宽度大于高度，就旋转到横屏。
            news_player.setAutoFullWithSize(true);
            //音频焦点冲突时是否释放
            news_player.setReleaseWhenLossAudio(false);
            // Turns off the full-screen transition animation and the player's touch gestures.
            news_player.setShowFullAnimation(false);
            news_player.setIsTouchWiget(false);
        } else {
            //webview
            WebSettings settings = webview.getSettings();
            //开启JavaScript支持
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptEnabled(true);
            // File access and DOM storage let the local HTML template and its scripts run.
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(false);
            webview.getSettings().setBlockNetworkImage(false);
            webview.getSettings().setDomStorageEnabled(true);
            // The mixed-content setting exists from API 21, and this check applies it above that
            // level.
            if (Build.VERSION.SDK_INT > 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webview.getSettings().setBlockNetworkImage(false);
            webview.getSettings().setDomStorageEnabled(true);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The font size 17 is set on the item before serializing, so the page receives
                    // it inside the JSON. The JSON is placed directly as the argument of the
                    // page's getArticleInfo function.
                    newsContentVo.setSize(17);
                    String json = new Gson().toJson(newsContentVo);
                    String script = "javascript:getArticleInfo(" + json + ")";
                    webview.loadUrl(script);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links starting with "http", including https, open in an outside app through
                    // ACTION_VIEW. Returning true keeps the WebView from navigating, even if
                    // starting the intent throws. Other schemes return false and load in the
                    // WebView.
                    if (url.startsWith("http")) {//http和https协议开头的execute
                        try {
                            final Uri uri = Uri.parse(url);
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Loads the fixed template page; the item data arrives only after onPageFinished.
            webview.loadUrl(Config.URL_NEWS_HTML_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_mes_next2);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // The id must be read before getNewsData, which builds the request URL from it.
        id  = getIntent().getStringExtra("id");
        initView();
        getNewsData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the child views before destroying the WebView, then stops any video still
        // playing. Exceptions during teardown are ignored.
        try {
            webview.removeAllViews();
            webview.destroy();
            GSYVideoManager.releaseAllVideos();
        } catch (Exception e) {

        }
    }
}
