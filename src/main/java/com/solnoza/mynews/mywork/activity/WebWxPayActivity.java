package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;

import java.util.HashMap;
import java.util.Map;

public class WebWxPayActivity extends UI {
    /**
     * Sent as the Referer header and passed only to the initial loadUrl call.
     */
    public String referer = "www.shop.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        WebView webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);// 是否开启js交互
        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // Allows the HTTPS checkout page to load HTTP resources. The check is strictly greater
        // than 21, so it excludes API 21 itself.
        if (Build.VERSION.SDK_INT > 21) {//如果api版本大于21
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);

        Map<String, String> header = new HashMap<String, String>();
        header.put("Referer", referer);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i("1111", request.getUrl().toString());
                // Returning true stops the WebView from loading the pay scheme itself; returning
                // false lets it continue with ordinary URLs.
                if (request.getUrl().toString().startsWith("weixin://wap/pay?")) {
                    Uri parse = Uri.parse(request.getUrl().toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String weixinURL) {
                Log.i("1111111", weixinURL);
                if (weixinURL.startsWith("weixin://wap/pay?")) {
                    Uri parse = Uri.parse(weixinURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx01122529513494e750aa90e3ef0cda0000&package=441168285", header);
    }
}
