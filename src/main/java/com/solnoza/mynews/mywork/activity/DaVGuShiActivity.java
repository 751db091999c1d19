/*
 * Shows the article text passed in the "content" extra by loading a fixed HTML page into a
 * WebView. Once the page finishes loading, it hands the text and a font size to that page's
 * JavaScript. onCreate builds the content object before initView starts loading, because the
 * page-finished callback reads it. Links starting with "http" open in an external viewer instead
 * of inside the WebView.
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

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.vo.NewsActivityContentVo;

public class DaVGuShiActivity extends UI {

    public TextView tv_title;
    public WebView webview;
    public String content;
    public NewsActivityContentVo newsContentVo;

    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("大V的故事");
        webview = (WebView) findViewById(R.id.webview);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);

        // Mixed content is allowed only on API levels above 21, that is from 22 up.
        if (Build.VERSION.SDK_INT > 21) {
            WebSettings set = webview.getSettings();
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }

        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The object is serialized to JSON and placed directly into the call, so
                // getArticleInfoSize receives an object literal with the size set to 18.
                newsContentVo.setSize(18);
                String json = new Gson().toJson(newsContentVo);
                String js = "javascript:getArticleInfoSize(" + json + ")";
                webview.loadUrl(js);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both http and https links match this prefix and are sent to whatever app handles
                // ACTION_VIEW. Returning true keeps the WebView from loading them, while other
                // schemes load in place. A failure to start the viewer is only printed.
                if (url.startsWith("http")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        DaVGuShiActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        webview.loadUrl(Config.URL_NEWS_HTML_CONTENT);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dav_gushi);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        content = getIntent().getStringExtra("content");
        newsContentVo = new NewsActivityContentVo();
        newsContentVo.setContent(content);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
