/*
 * Shows a web page in a WebView, loaded from the "url" and optional "name" extras, and bridges
 * page script to native screens through the JsToJava object registered as "app". When the title is
 * the project-detail title, a project id is cut from the URL. The project's collect status is then
 * fetched and device data is posted for it, and the icon toggles collect or cancel requests whose
 * callbacks set its selected state on the UI thread. Clicked http links are downloaded to external
 * storage and opened rather than navigated to. The activity is registered with EventBus from
 * onCreate to onDestroy, so a login event reloads the collect status.
 */
package com.solnoza.mynews.mywork.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.solnoza.mynews.R;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Data.PersonData;
import com.solnoza.mynews.mywork.Data.ProjectDetailData;
import com.solnoza.mynews.mywork.Dto.ProjectStatusDto;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.message.RefreshMyProject;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.OpenFileUtils;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.SystemUtil;
import com.solnoza.mynews.session.SessionHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebMesLoginActivity extends Activity {

    public WebView web;
    public ProgressBar mProgressBar;
    public View fl_no_intent;
    public TextView tv_title;
    /**
     * Set only on the project-detail page. It is the text between the first and second '=' of the
     * URL, so "...?id=42" gives "42". Every collect, cancel and status request sends it.
     */
    public String projectId;
    /**
     * Its selected state mirrors the collect status last reported by the server or set by a
     * successful collect or cancel call.
     */
    public ImageView iv_select;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);


        // When the SpUtils flag is set, the whole window is drawn through a zero-saturation color
        // matrix on a hardware layer, so every view renders in grayscale.
        if (SpUtils.isBlack(this)) {
            View drawView = getWindow().getDecorView();

            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            drawView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);


        }
        // Registered before any request is sent, so a LoginSucess event that arrives while the
        // page is open re-runs getProjectCollectStatus through update().
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra("url");
        fl_no_intent = findViewById(R.id.fl_no_intent);
        mProgressBar = ((ProgressBar) findViewById(R.id.progressBar));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        iv_select = ((ImageView) findViewById(R.id.iv_select));
        web = ((WebView) findViewById(R.id.web));
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
            if ("项目详情".equalsIgnoreCase(name)) {
                iv_select.setVisibility(View.VISIBLE);
                // projectId must be assigned here before the two calls below, because both put it
                // into their requests.
                projectId = url.split("=")[1];
                getProjectCollectStatus();
                setProjectMesPoint();
            }
        }


        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id equal to the default is handled as signed out. The login screen opens
                // and no request is sent.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(WebMesLoginActivity.this, true);
                    return;
                }
                // The icon's selected state decides the request. Selected means collected, so a
                // tap cancels; otherwise it collects.
                if (iv_select.isSelected()) {
                    CancelProject();
                } else {
                    CollectProject();
                }

            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebMesLoginActivity.this.finish();
            }
        });


        WebSettings settings = web.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        settings.setJavaScriptEnabled(true);
        // Page scripts reach JsToJava's @JavascriptInterface methods as window.app. The WebView
        // invokes them on a background thread, not the UI thread.
        web.addJavascriptInterface(new JsToJava(), "app");

        // 启用支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // setMixedContentMode exists from API 21. The test is strictly greater than 21, so API 21
        // keeps the WebView default.
        if (Build.VERSION.SDK_INT > 21)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setDomStorageEnabled(true);
        Log.i("webUrl", url);

        WebChromeClient webChromeClient = new WebChromeClient();
        web.setWebChromeClient(webChromeClient);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error shows the no-network overlay over the page. Tapping the overlay
                // reloads the same URL once a connection exists.
                fl_no_intent.setVisibility(View.VISIBLE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http 链接按附件下载，文件名取最后一段路径
                if (url.startsWith("http")) {
                    String[] strings = url.split("/");
                    String s = strings[strings.length - 1];
                    downLoadFile(url, s);

                    Log.e("附件地址", url);
                    // Returning true stops the WebView from navigating. Only URLs that do not
                    // start with "http" return false and load normally.
                    return true;
                }

                return false;
            }
        });

        // Offline, the URL is never loaded here. The overlay's click listener performs the first
        // load once connectivity returns.
        if (!OkhttpMethod.isNetworkConnected(this))
            fl_no_intent.setVisibility(View.VISIBLE);
        else
            web.loadUrl(url);

        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again on each tap. While still offline, the overlay stays
                // and nothing is loaded.
                boolean networkConnected = OkhttpMethod.isNetworkConnected(WebMesLoginActivity.this);
                if (networkConnected) {
                    fl_no_intent.setVisibility(View.GONE);
                    web.loadUrl(url);
                }


            }
        });
    }

    /**
     * Skipped for the default user. Otherwise shows a progress dialog and GETs the collect status
     * for projectId. Each of the four callbacks dismisses the dialog, and view changes go through
     * runOnUiThread so the callbacks may arrive on any thread.
     */
    private void getProjectCollectStatus() {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {

            return;
        }
        DialogMaker.showProgressDialog(WebMesLoginActivity.this, null);
        HttpUtil.getInstance().httpGet(Config.NEW_PROJECT_COLLECT_STATUS +
                "?projectId=" + projectId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(final String mes) {

                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastHelper.showToast(WebMesLoginActivity.this, mes);

                    }
                });

            }

            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();


                // A result that is not a String, or JSON that Gson cannot parse, is caught and
                // printed. The icon then keeps its previous state.
                try {
                    String json = (String) result;
                    Gson gson = new Gson();
                    final ProjectStatusDto projectStatusDto = gson.fromJson(json, ProjectStatusDto.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // true marks the icon selected and false clears it, so a later tap
                            // sends the matching request.
                            if (projectStatusDto.getCollect())
                            //是否选中
                            {
                                iv_select.setSelected(true);
                            } else
                            //是否选中
                            {
                                iv_select.setSelected(false);
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // Only loginAgain logs the user out through LogoutUtil. loginForbid just closes
                // the dialog.
                LogoutUtil.getInstance().Logout(WebMesLoginActivity.this);

            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where getProjectCollectStatus can show
     * its progress dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess sucess) {
        getProjectCollectStatus();

    }

    /**
     * Ties the progress bar to page loading. Values below 100 show the bar at that value, and 100
     * hides it.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("wenbview加载的进度", newProgress + "");
            if (newProgress == 100) {
                //加载完网页进度条消失
                mProgressBar.setVisibility(View.GONE);
            } else {
                //显示进度条
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }
    }

    /**
     * Page script calls these methods with strings. Each method parses or splits them and then
     * starts a native screen or session. A JSON parse error is caught and printed, so a malformed
     * argument opens nothing.
     */
    public class JsToJava {
        @JavascriptInterface
        public void goUserInfo(String s) {


            try {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    // Gson maps the page's JSON into PersonData. A non-empty id opens
                    // DaVProfileActivity with that id as the "id" extra; an empty id only shows a
                    // toast.
                    PersonData personData = gson.fromJson(s, PersonData.class);
                    if (!TextUtils.isEmpty(personData.getId())) {
                        Intent intent = new Intent(WebMesLoginActivity.this, DaVProfileActivity.class);
                        intent.putExtra("id", personData.getId());
                        startActivity(intent);
                    } else {
                        ToastHelper.showToast(WebMesLoginActivity.this, "id不能为空");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void gotoDetail(String s, String r) {
            Log.e("parm", s);
            Log.e("parm1", r);
            if (!TextUtils.isEmpty(s)) {
                String[] strings = s.split("#");
                Intent intent = new Intent(WebMesLoginActivity.this, WebMesLoginActivity.class);
                intent.putExtra("url", strings[0] + "#/" + r);
                Log.e("parmurl", strings[0] + "#/" + r);
                startActivity(intent);
            }

        }

        @JavascriptInterface
        public void gotoDetail(String s, String r, String detailOenName) {
            Log.e("parm", s);
            Log.e("parm1", r);
            Log.e("parm2", detailOenName);
            if (!TextUtils.isEmpty(s)) {
                String[] strings = s.split("#");
                Intent intent = new Intent(WebMesLoginActivity.this, WebMesLoginActivity.class);
                intent.putExtra("url", strings[0] + "#/" + r);
                // Passing the title means that a project-detail title makes the new instance cut
                // projectId from this URL and fetch its collect status.
                intent.putExtra("name", detailOenName);
                Log.e("parmurl", strings[0] + "#/" + r);
                startActivity(intent);
            }


        }

        @JavascriptInterface
        public void keyHide() {
        }

        //退出登录
        @JavascriptInterface
        public void loginOut() {
            // The toast is shown on every call. The clean-up below runs only when the current user
            // id is not the default. It posts RefreshMes, logs out of the NIM AuthService, clears
            // SpUtils and Preferences, and finally resets USER_ID, so later taps are treated as
            // signed out.
            Toast.makeText(WebMesLoginActivity.this, Constant.FAIL_MES, Toast.LENGTH_LONG).show();

            if (Config.USER_ID != Config.USER_DEFAULT) {
                EventBus.getDefault().post(new RefreshMes());
                NIMClient.getService(AuthService.class).logout();
                SpUtils.clear(WebMesLoginActivity.this);
                Preferences.clear();
                Config.USER_ID = Config.USER_DEFAULT;

            }

        }

        @JavascriptInterface
        public void backAction(String s) {
        }

        @JavascriptInterface
        public void fromUrl(String url) {
            Log.e("url地址", url);
            // The URL opens in WebAdvActivity under the project-detail title, not in a new
            // instance of this activity.
            Intent intent = new Intent(WebMesLoginActivity.this, WebAdvActivity.class);
            intent.putExtra("name", "项目详情");
            intent.putExtra("url", url);
            startActivity(intent);

        }

        @JavascriptInterface
        public void goChatRoom(String s) {


            try {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    PersonData personData = gson.fromJson(s, PersonData.class);
                    if (!TextUtils.isEmpty(personData.getId())) {
                        // SessionHelper opens a one-to-one chat with the parsed id. An empty id
                        // shows a toast instead.
                        SessionHelper.startP2PSession(WebMesLoginActivity.this, personData.getId());
                    } else {
                        ToastHelper.showToast(WebMesLoginActivity.this, "id不能为空");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void goProject(String s) {
            Log.e("项目详情", s);

            try {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    // Builds URL_PROJECT_DETAIL + "?id=" + the project id and opens a new instance
                    // with the project-detail title. There, onCreate takes the text after '=' back
                    // out as projectId, so id 42 becomes "...?id=42" and then "42".
                    ProjectDetailData projectDetailData = gson.fromJson(s, ProjectDetailData.class);
                    Intent intent = new Intent(WebMesLoginActivity.this, WebMesLoginActivity.class);
                    intent.putExtra("name", "项目详情");
                    intent.putExtra("url", Config.URL_PROJECT_DETAIL + "?id=" + projectDetailData.getProjectId());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 用系统浏览器打开链接
     *
     * @param url
     */
    private void nextGoogle(String url) {
        String packageName = getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI. In
        // that case a toast is shown instead of calling startActivity.
        if (intent.resolveActivity(getPackageManager()) != null) {//可以接收

            startActivity(intent);
        } else {//没有应用可以接收
            Toast.makeText(WebMesLoginActivity.this, "手机暂无浏览器可用", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 下载文件
     *
     * @param url
     */
    private void downLoadFile(String url, String path) {
        // Files go to the root of external storage, named after the last URL segment.
        // isInsideFolder must approve the name first. "a.pdf" passes, while ".." resolves to the
        // root's parent and the download is skipped with no message.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!isInsideFolder(new File(dir), path)) {
            return;
        }
        // The dialog is not cancelable. Each listener path below closes it: success, the first
        // progress report, or failure.
        DialogMaker.showProgressDialog(WebMesLoginActivity.this, "", false);
        OkhttpMethod.download(url, dir, path, new OkhttpMethod.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                // The file is opened on the UI thread with OpenFileUtils once the download
                // completes. A failed download only closes the dialog, with no message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OpenFileUtils.openFile(WebMesLoginActivity.this, file);
                        DialogMaker.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                // Closing the dialog on the first progress report means it covers only the time
                // until data starts arriving.
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onDownloadFailed(Exception e) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Returns true only when name is non-empty and base/name, after canonicalization, is a direct
     * child of base. "sub/x" fails because its parent is base/sub, and ".." fails because it
     * resolves above base. Any IOException from canonicalization gives false.
     */
    private static boolean isInsideFolder(File base, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            File target = new File(base, name).getCanonicalFile();
            return base.getCanonicalFile().equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts projectId as targetId to the collect endpoint. Success marks the icon selected. Unlike
     * CancelProject, no RefreshMyProject event is posted here.
     */
    private void CollectProject() {

        DialogMaker.showProgressDialog(WebMesLoginActivity.this, null);
        Map<String, Object> mes = new HashMap<>();
        mes.put("targetId", projectId);

        HttpUtil.getInstance().newPost(Config.NEW_PROJECT_COLLECT_INSERT, mes, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(final String mes) {

                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastHelper.showToast(WebMesLoginActivity.this, mes);

                    }
                });

            }

            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_select.setSelected(true);

                    }
                });


            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(WebMesLoginActivity.this);

            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Posts the same targetId to the cancel endpoint. On success it posts RefreshMyProject on the
     * UI thread and then clears the icon's selection.
     */
    private void CancelProject() {

        DialogMaker.showProgressDialog(WebMesLoginActivity.this, null);
        Map<String, Object> mes = new HashMap<>();
        mes.put("targetId", projectId);

        HttpUtil.getInstance().newPost(Config.NEW_PROJECT_COLLECT_CANCEL, mes, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(final String mes) {

                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastHelper.showToast(WebMesLoginActivity.this, mes);

                    }
                });

            }

            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshMyProject());
                        iv_select.setSelected(false);

                    }
                });


            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(WebMesLoginActivity.this);

            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Posts the device UUID, the client agent string and projectId once per project-detail page.
     * No dialog is shown, and all four callbacks are empty, so the result and any failure are
     * ignored.
     */
    private void setProjectMesPoint() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceUtil.getUuid(this));
        map.put("phoneMes", SystemUtil.getClientAgent());
        map.put("projectId", projectId);
        HttpUtil.getInstance().newPost(Config.NEW_PROJECT_MES_POINT, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(String mes) {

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
