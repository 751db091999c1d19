/*
 * Hosts a web page in a WebView and lets its JavaScript drive native navigation through an "app"
 * bridge. onCreate reads the "url" and optional "name" extras, enables JavaScript and DOM storage,
 * and after each page load on the same origin as the start URL calls the page's getparms function
 * with a JSON object carrying Config.USER_TOKEN. The JsToJava methods open further instances of
 * this activity for sub-pages or project details, close the screen on a successful feedback
 * submission, or start a one-to-one chat. A WebChromeClient subclass mirrors load progress into
 * the progress bar.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.PersonData;
import com.solnoza.mynews.mywork.Data.ProjectDetailData;
import com.solnoza.mynews.mywork.Dto.BaseDto;
import com.solnoza.mynews.mywork.Req.JiFengReq;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.session.SessionHelper;

public class FeedBackActivity extends UI {

    public ProgressBar mProgressBar;      //进度条
    public TextView tv_title;
    public WebView web;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        mProgressBar = findViewById(R.id.progressBar);
        tv_title = findViewById(R.id.tv_title);
        web = findViewById(R.id.web);

        // Title is changed only when a non-empty name extra is passed; otherwise the layout's text
        // remains.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)){
            tv_title.setText(name);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);
                finish();
            }
        });
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes JsToJava to page scripts as window.app; only methods marked @JavascriptInterface
        // are callable.
        web.addJavascriptInterface(new JsToJava(), "app");
        // 允许执行js
        webSettings.setJavaScriptEnabled(true);
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);        // 关闭缩放工具
        WebView.setWebContentsDebuggingEnabled(true);
        // 允许混合内容
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //是否在 WebView 中加载图片
        web.getSettings().setBlockNetworkImage(false);
        //是否开启本地 DOM 存储
        web.getSettings().setDomStorageEnabled(true);

        String url = getIntent().getStringExtra("url");
        // Captured for the origin check, since the url parameter of onPageFinished shadows the
        // outer name.
        final String startUrl = url;
        final JiFengReq jiFengReq  = new JiFengReq();
        // The token is placed in the request object's content field and serialized to JSON when
        // each page finishes.
        jiFengReq.setContent(Config.USER_TOKEN);

        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The token is injected only when the finished page has the start URL's scheme,
                // host and port; navigation elsewhere gets nothing.
                if (!isSameOrigin(startUrl, url)) {
                    return;
                }
                // Builds a javascript: URL calling getparms with the Gson JSON of jiFengReq as a
                // literal argument, so the page must define that global function.
                String url1 = "javascript:" + "getparms(" + new Gson().toJson(jiFengReq) + ")";
                web.loadUrl(url1);
            }
        });

        /**
         * 加载进度条以及页面过渡展示
         */
        WebChromeClient webChromeClient = new WebChromeClient();
        // The inner WebChromeClient subclass is the type used here, as it shadows the platform
        // class of that name.
        web.setWebChromeClient(webChromeClient);
        web.loadUrl(url);
    }

    private static boolean isSameOrigin(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        if (a.getScheme() == null || !a.getScheme().equalsIgnoreCase(b.getScheme())) {
            return false;
        }
        String hostA = a.getHost();
        String hostB = b.getHost();
        boolean sameHost = hostA == null ? hostB == null : hostA.equalsIgnoreCase(hostB);
        return sameHost && a.getPort() == b.getPort();
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        /**
         * 加载进度回调
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            Log.e("wenbview加载的进度", "" + newProgress);
            // At 100 the bar is hidden; any lower value shows it again, so a new navigation brings
            // it back.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE); //加载完网页进度条消失
            } else {
                mProgressBar.setVisibility(View.VISIBLE); //开始加载网页时显示进度条
                mProgressBar.setProgress(newProgress); //设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }
    }

    public class JsToJava {

        @JavascriptInterface//一定要写
        public void gotoDetail(String url ,String name) {
            Log.e("parm", url);
            Log.e("parm1", name);
            if (!TextUtils.isEmpty(url)){
                String[] split = url.split("#");
                Intent intent = new Intent(FeedBackActivity.this, FeedBackActivity.class);
                intent.putExtra("url", split[0] + "#/" + name);
                Log.e("parmurl", split[0] + "#/" + name);
                startActivity(intent);
            }
        }

        @JavascriptInterface//一定要写
        public void gotoDetail(String url ,String name, String title) {
            Log.e("parm", url);
            Log.e("parm1", name);
            Log.e("parm2", title);
            if (!TextUtils.isEmpty(url)){
                String[] split = url.split("#");
                Intent intent = new Intent(FeedBackActivity.this, FeedBackActivity.class);
                intent.putExtra("url", split[0] + "#/" + name);
                intent.putExtra("name", title);
                Log.e("parmurl", split[0] + "#/" + name);
                startActivity(intent);
            }
        }

        @JavascriptInterface//一定要写
        public void backAction(String id) {

        }

        @JavascriptInterface//一定要写
        public void closeWebView(String id) {
            try {
                if (!TextUtils.isEmpty(id)){
                    Log.e("意见反馈结果",id);
                    showKeyboard(false);
                    // The argument is a JSON result; a code of "200" shows success and finishes,
                    // any other code shows its message and keeps the page open.
                    BaseDto baseDto = new Gson().fromJson(id,BaseDto.class);
                    if ("200".equalsIgnoreCase(baseDto.getCode())){
                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(FeedBackActivity.this, baseDto.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface//一定要写

        public void goProject(String id) {
            // 项目详情
            Log.e("项目详情", id);
            try {
                if (!TextUtils.isEmpty(id)) {
                    // Opens this activity again on the project-detail page, appending the parsed
                    // projectId as the id query parameter.
                    ProjectDetailData projectDetailData = new Gson().fromJson(id, ProjectDetailData.class);
                    Intent startintent = new Intent(FeedBackActivity.this,FeedBackActivity.class);
                    startintent.putExtra("name","项目详情");
                    startintent.putExtra("url",Config.URL_PROJECT_DETAIL+"?id="+projectDetailData.getProjectId());
                    startActivity(startintent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface//一定要写

        public void goUserInfo(String id) {
            // 人员信息
            try {
                if (!TextUtils.isEmpty(id)) {
                    PersonData personData = new Gson().fromJson(id, PersonData.class);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface//一定要写

        public void goChatRoom(String id) {

            try {
                if (!TextUtils.isEmpty(id)) {
                    // Chat is started only for a non-empty id; otherwise a toast asks for one.
                    PersonData personData = new Gson().fromJson(id, PersonData.class);

                    if (!TextUtils.isEmpty(personData.getId())){
                        SessionHelper.startP2PSession(FeedBackActivity.this, personData.getId());
                    }else{
                        ToastHelper.showToast(FeedBackActivity.this, "id不能为空");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
