/*
 * Shows a web page whose URL and optional title come from the launching Intent. JavaScript, DOM
 * storage and file access are enabled, and a JavaScript bridge named "app" is exposed to the page.
 * Before loading, it checks connectivity: when offline, or on a load error, it shows the
 * fl_no_intent overlay, and tapping that overlay reloads the same URL once the network is back.
 * Load progress drives a progress bar through the inner WebChromeClient, and links open inside the
 * same WebView.
 */
package com.solnoza.mynews.mywork.activity;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.PersonData;
import com.solnoza.mynews.mywork.Req.JiFengReq;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;

public class JiFengWebActivity extends UI {

    public WebView web;
    public ProgressBar mProgressBar;
    public TextView tv_title;
    /**
     * Overlay shown when the device is offline at start or a page load reports an error; its click
     * listener performs the retry.
     */
    public View fl_no_intent;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        fl_no_intent = findViewById(R.id.fl_no_intent);
        this.mProgressBar = findViewById(R.id.progressBar);
        this.tv_title = findViewById(R.id.tv_title);
        this.web = findViewById(R.id.web);
        String name = this.getIntent().getStringExtra("name");

        if (!TextUtils.isEmpty(name)) {
            this.tv_title.setText(name);
        }

        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                JiFengWebActivity.this.finish();
            }
        });
        WebSettings settings = this.web.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposes a JsToJava instance to page scripts as the global "app". Page scripts can call
        // only the methods annotated with @JavascriptInterface.
        this.web.addJavascriptInterface(new JiFengWebActivity.JsToJava(), "app");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // setMixedContentMode needs API 21 or later. The test uses > 21, so a device on API 21
        // itself keeps the WebView's default mode.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(0);
        }
        this.web.getSettings().setBlockNetworkImage(false);
        this.web.getSettings().setDomStorageEnabled(true);

        final String url = this.getIntent().getStringExtra("url");
        // Wraps the stored user token in a request object so Gson can serialize it for the page.
        final JiFengReq jiFengReq = new JiFengReq();
        jiFengReq.setContent(Config.USER_TOKEN);
        this.web.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String pageUrl) {
                // Builds a javascript: URL that calls the page's getparms function, with the Gson
                // JSON of jiFengReq as its argument.
                String jsCmd = "javascript:getparms(" + new Gson().toJson(jiFengReq) + ")";
                JiFengWebActivity.this.web.loadUrl(jsCmd);
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                JiFengWebActivity.this.fl_no_intent.setVisibility(View.VISIBLE);
            }
        });

        this.web.setWebViewClient(new WebViewClient() {
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                JiFengWebActivity.this.fl_no_intent.setVisibility(View.VISIBLE);
            }

            // On any SSL certificate error the load is cancelled rather than continued; the null
            // check guards the handler before cancel().
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }

            }

            // Loads each clicked link in this same WebView and returns true, so the system does
            // not pass the link to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebChromeClient chromeClient = new WebChromeClient();
        this.web.setWebChromeClient(chromeClient);

        // When offline at start, only the overlay is shown, and nothing loads until the user taps
        // it with a connection available.
        if (!OkhttpMethod.isNetworkConnected(JiFengWebActivity.this)) {
            fl_no_intent.setVisibility(View.VISIBLE);
        } else {
            web.loadUrl(url);
        }
        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap hides the overlay and reloads only if the network is available; otherwise
                // the tap has no effect and the overlay stays.
                if (OkhttpMethod.isNetworkConnected(JiFengWebActivity.this)) {
                    fl_no_intent.setVisibility(View.GONE);
                    web.loadUrl(url);
                }
            }
        });
    }

    /**
     * Shares its simple name with the framework class it extends, so the WebChromeClient created
     * in onCreate refers to this inner subclass.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        public void onProgressChanged(WebView view, int progress) {
            Log.e("wenbview加载的进度", progress + "");
            // At 100 the bar is hidden. Any lower value (0–99) makes it visible and sets its
            // progress, so the bar reappears when a new page begins loading.
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }

            super.onProgressChanged(view, progress);
        }
    }

    /**
     * The WebView calls these methods on a background thread, not the UI thread, when page scripts
     * invoke app.backAction or app.goUserInfo.
     */
    public class JsToJava {

        @JavascriptInterface
        public void backAction(String s) {
        }

        @JavascriptInterface
        public void goUserInfo(String s) {
            // Empty strings are skipped before parsing, and malformed JSON from the page is caught
            // and printed instead of propagating out of the bridge call.
            try {
                if (!TextUtils.isEmpty(s)) {
                    PersonData data = new Gson().fromJson(s, PersonData.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
