/*
 * Shows a banner page from the "url" intent extra in a WebView with zoom, a loading progress bar
 * and a no-network panel. If there is no connection at start, the panel is shown instead of
 * loading, and tapping it retries the same url once a connection exists. The WebViewClient keeps
 * link navigation inside this WebView and cancels pages with SSL errors, while the nested
 * WebChromeClient drives the progress bar. The page can ask through the "app" bridge to show a
 * sign-up dialog, which may close the activity. onDestroy tears down the WebView.
 */
package com.solnoza.mynews.mywork.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;

/**
 * 展示banner
 */
public class WebAdvActivity extends UI  {

    public WebView web;
    public TextView tv_title;
    public View fl_no_intent;
    public ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if (SpUtils.isBlack(this))
            setTitleBlackAndWhite();
        fl_no_intent = findViewById(R.id.fl_no_intent);
        mProgressBar = findViewById(R.id.progressBar);
        tv_title = findViewById(R.id.tv_title);
        web = findViewById(R.id.web);
        // A null or empty name leaves the title defined by the layout.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)){
            tv_title.setText(name);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing, so it does not stay up over the previous
                // screen.
                showKeyboard(false);
                finish();
            }
        });
        WebSettings setting = web.getSettings();
        setting.setJavaScriptEnabled(true);
        web.addJavascriptInterface(new JsToJava(),"app");
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);

        //缩放操作
        setting.setBuiltInZoomControls(true);  //支持缩放，是下面那个的前提。
        setting.setDisplayZoomControls(false);  //不显示缩放按钮
        setting.setUseWideViewPort(true);  //使用宽视口
        setting.setLoadWithOverviewMode(true);  //自适应屏幕

        if (Build.VERSION.SDK_INT > 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setDomStorageEnabled(true);

        String uri = getIntent().getStringExtra("url");
        // 加载地址
        if (!OkhttpMethod.isNetworkConnected(this)){
            fl_no_intent.setVisibility(View.VISIBLE);
        }else {
            web.loadUrl(uri);
        }
        // Uses the nested WebChromeClient class, not the platform class of the same simple name,
        // so loading progress reaches mProgressBar.
        WebChromeClient chromeClient=new WebChromeClient();
        web.setWebChromeClient(chromeClient);
        //设置Web视图
        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails, and nothing
                // is shown to the user.
                if (handler != null)
                    handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }

            // Load errors and HTTP errors are ignored, and the WebView shows whatever it rendered.
            @Override
            public void onReceivedError(WebView web, WebResourceRequest req, WebResourceError errorCode) {
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }
        });

        // Retry on tap. The panel is hidden and the url loaded only if the network is now
        // connected; otherwise the tap does nothing.
        this.fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OkhttpMethod.isNetworkConnected(WebAdvActivity.this)){
                    fl_no_intent.setVisibility(View.GONE);
                    web.loadUrl(uri);
                }
            }
        });
    }

    public class JsToJava {

        @JavascriptInterface
        public void activityJoin(String id) {
            DialogUtil.mesDialogBaoMing(WebAdvActivity.this,id, new DialogUtil.OnSureListener() {
                @Override
                public void onSure(int isSure) {
                    if (isSure != 0) {
                        finish();
                    }
                }
            });
        }


    }

    public class WebChromeClient extends android.webkit.WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("wenbview加载的进度","" + newProgress);
            // 100 means the load is complete, so the bar is hidden. Any lower value, for example
            // 40, shows the bar at 40.
            if (newProgress == 100){
                mProgressBar.setVisibility(View.GONE);
            }else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes child views and then destroys the WebView after the activity is torn down. Any
        // exception is swallowed so teardown cannot crash.
        try {
            web.removeAllViews();
            web.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
