/*
 * Shows the page given by the "url" intent extra in a WebView and lets that page call back into
 * the app through a JavaScript object registered as "app". The page can open a detail page in
 * WebMesActivity, hide the keyboard, or report that the login has ended. A login-ended report
 * clears the stored session and resets Config.USER_ID, so later reports only show the message.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.solnoza.mynews.R;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示活动
 */
public class WebActivity extends UI  {


    public WebView web;

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if (SpUtils.isBlack(this)) setTitleBlackAndWhite();
        web = findViewById(R.id.web);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings setting = web.getSettings();
        setting.setJavaScriptEnabled(true);
        // Registers JsToJava under the name "app", so page scripts call, for example,
        // app.gotoDetail(...). Only methods marked @JavascriptInterface are reachable from the
        // page.
        web.addJavascriptInterface(new JsToJava(),"app");
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(false);
        // Mixed content mode lets an https page load http resources. The test is strictly greater
        // than 21, so devices on API 21 keep the WebView default.
        if (Build.VERSION.SDK_INT > 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setDomStorageEnabled(true);
        // The url is loaded exactly as passed in the intent.
        String uri = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        // 加载地址
        web.loadUrl(uri);
    }

    /**
     * Bridge object whose annotated methods the page's JavaScript calls by name on the "app"
     * object.
     */
    public class JsToJava {

        @JavascriptInterface
        public void backAction(String message) {

        }



        @JavascriptInterface
        public void gotoDetail(String str, String code) {
            Log.e("parm",str);
            Log.e("parm1",code);
            if (!TextUtils.isEmpty(str)){
               String[] strs = str.split("#");
                Intent intent = new Intent(WebActivity.this,WebMesActivity.class);
                intent.putExtra("url",strs[0]+"#/"+code);
                Log.e("parmurl",strs[0]+"#/"+code);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void keyHide() {
            showKeyboard(false);
        }

        @JavascriptInterface
        public void loginOut() {
            // The message is shown on every call, even when no user is logged in.
            Toast.makeText(WebActivity.this, Constant.FAIL_MES, Toast.LENGTH_LONG).show();
            // Cleanup runs only while a user is recorded, meaning USER_ID is not USER_DEFAULT.
            if (Config.USER_ID != Config.USER_DEFAULT) {

                //刷新主页消息数量
                EventBus.getDefault().post(new RefreshMes());
                //云信退出
                NIMClient.getService(AuthService.class).logout();
                //清空用户信息
                SpUtils.clear(WebActivity.this);
                // Both the SpUtils store and Preferences are emptied, so no saved user data
                // remains after logout.
                Preferences.clear();

                // Resetting USER_ID last marks the session as ended, so a repeated loginOut skips
                // the cleanup above.
                Config.USER_ID = Config.USER_DEFAULT;
            }
        }

        /**
         * Same url building as the two-argument gotoDetail, but it also forwards name as the
         * "name" extra for the opened page.
         */
        @JavascriptInterface
        public void gotoDetail(String str, String code, String name) {
            Log.e("parm",str);
            Log.e("parm1",code);
            Log.e("parm2",name);
            if (!TextUtils.isEmpty(str)){
                String[] strs = str.split("#");
                Intent intent = new Intent(WebActivity.this,WebMesActivity.class);
                intent.putExtra("url",strs[0]+ "#/"+code);
                intent.putExtra("name",name);

                Log.e("parmurl",strs[0]+"#/"+code);
                startActivity(intent);
            }
        }


    }

}
