/*
 * Shows a web page in a WebView and adds native actions around it: collecting a project, sharing
 * it to WeChat, QQ or an in-app friend list, reporting it and resizing its text. onCreate reads
 * the url, name and projectTitle extras, wires the toolbar buttons and WebView settings, and, when
 * opened as a project detail, takes the project id from the url, fetches its collect status and
 * sends a view record. The page's script calls back through JsToJava, exposed as app, to open
 * chats, profiles or further detail pages, or to log the user out. Collect state is held both in
 * iv_select's selected flag and in newsContentVo, and the collect, cancel and status requests
 * update both together. The activity stays registered on EventBus from onCreate to onDestroy, so a
 * LoginSucess event refreshes the collect status.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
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
import com.solnoza.mynews.mywork.utils.PopupUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.SystemUtil;
import com.solnoza.mynews.mywork.vo.NewsContentVo;
import com.solnoza.mynews.session.SessionHelper;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebMesActivity extends UI {
    public ProgressBar mProgressBar;
    public TextView   tv_title;
    public ImageView iv_select;
    public ImageView iv_share;
    /**
     * Made visible only when the screen opens with the project-detail name; otherwise its menu
     * cannot be reached.
     */
    public ImageView iv_pop;

    public WebView web;
    public static final String APP_KY = "YOUR_WEIBO_APP_KEY";

    public static final String REDIRECT_URL = "http://www.sina.com";

    /**
     * 应用申请的高级权限
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * Set only in project-detail mode from the url text after its first '='; sent as targetId or
     * projectId by the collect, cancel, status, view-record and report calls.
     */
    public String projectId;
    /**
     * Read from the projectTitle extra and used as the share description, QQ summary and
     * friend-list title; stays null when the caller does not supply it.
     */
    public String projectTitle;
    /**
     * Address from the url extra; loaded on create and on retry, and also split on '=' by the
     * share methods to rebuild the share link.
     */
    public String url;
    /**
     * Local flags read and toggled by the iv_pop menu; isCollect is kept equal to iv_select's
     * selected state by the collect, cancel and status callbacks.
     */
    public NewsContentVo newsContentVo;
    public View fl_no_intent;
    /**
     * WeChat SDK handle built by regToShare during onCreate; share() calls it directly, so it has
     * to exist before any share tap.
     */
    public IWXAPI api;
    /**
     * Logo fetched for the WeChat thumbnail; reset to null at the start of each share and then
     * written by the background thread.
     */
    public Bitmap bitmap;
    public IWBAPI  mWBAPI;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Switches the title bar to black-and-white when SpUtils.isBlack reports that mode for
        // this context.
        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
        // Created before any listener or request callback can read or write its flags.
        newsContentVo = new NewsContentVo();
        // Paired with unregister in onDestroy; while registered, update() receives LoginSucess
        // events.
        EventBus.getDefault().register(this);
        // Runs before the share buttons are wired, because share() uses api without a null check.
        regToShare();
        // Logged, loaded and split on '=' later without a null check, so callers are expected to
        // pass the url extra.
        url = getIntent().getStringExtra("url");
        fl_no_intent = findViewById(R.id.fl_no_intent);
        mProgressBar =  findViewById(R.id.progressBar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_pop = (ImageView) findViewById(R.id.iv_pop);
        web = (WebView) findViewById(R.id.web);

        String name = getIntent().getStringExtra("name");
        projectTitle = getIntent().getStringExtra("projectTitle");
        // The name doubles as a mode switch: only the project-detail title (case-insensitive)
        // turns on the iv_pop menu and the project requests.
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
            if ("项目详情".equalsIgnoreCase(name)) {
                iv_pop.setVisibility(View.VISIBLE);
                // Takes the text after the first '=' as the id, e.g. a url ending in ?id=57 gives
                // 57; any later parameters come along up to the next '=', so ?id=57&x=1 gives
                // 57&x.
                projectId = url.split("=")[1];
                // Both calls need projectId, so they come after it is set; the status call returns
                // early for a guest, while the view record is sent regardless.
                getProjectCollectStatus();
                setProjectMesPoint();
            }
        }
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest is recognised by USER_ID equal to USER_DEFAULT; guests go to login
                // instead of collecting.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(WebMesActivity.this, true);
                } else {
                    // The selected flag mirrors the server's collect state, so a selected star
                    // cancels and an unselected one collects.
                    if (iv_select.isSelected()) {
                        CancelProject();
                    } else {
                        CollectProject();
                    }
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes from this popup: 1 and 2 go to WeChat (1 chat, 2 timeline, see share), 3
                // to QQ and 5 to the in-app friend list; any other code does nothing.
                PopupUtil.showShare(WebMesActivity.this, iv_share, new PopupUtil.OnSureListener() {
                    @Override
                    public void onSure(int type) {
                        if (type == 1 || type == 2) {
                            share(type);
                        } else if (type == 3) {
                            onShareQq();
                        } else if (type == 5) {
                            sharePPPing();

                        }
                    }
                });
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);
                WebMesActivity.this.finish();
            }
        });


        WebSettings mWebSettings = web.getSettings();
        // Every load bypasses the HTTP cache, so each visit and retry fetches fresh content.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptEnabled(true);
        // Exposes JsToJava to the page as the global object app, so a script call such as
        // app.goProject(json) reaches the methods marked @JavascriptInterface; this needs
        // JavaScript enabled.
        web.addJavascriptInterface(new JsToJava(), "app");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(false);
        // Mixed-content mode is applied only above API 21 and lets an https page load http
        // resources.
        if (Build.VERSION.SDK_INT > 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.getSettings().setBlockNetworkImage(false);
        // 开启DOM存储功能
        web.getSettings().setDomStorageEnabled(true);
        Log.i("webUrl",url);
        // This chrome client only drives the progress bar.
        WebChromeClient webChromeClient = new WebChromeClient();
        web.setWebChromeClient(webChromeClient);
        web.setWebViewClient(new WebViewClient() {

            /**
             * 加载错误的时候会回调
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the WebView is hidden and the no-network panel is shown; tapping
                // that panel reloads url.
                super.onReceivedError(view, errorCode, description, failingUrl);

                fl_no_intent.setVisibility(View.VISIBLE);
                web.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with http (so https too) are handed to an outside app via
                // ACTION_VIEW, and returning true stops the WebView from following them; other
                // schemes return false and load in place. This covers navigation started by the
                // page, not the loadUrl calls made here.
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
        // When offline at start the page is not loaded at all, and the panel waits for a tap.
        if (!OkhttpMethod.isNetworkConnected(this)) {
            fl_no_intent.setVisibility(View.VISIBLE);
            web.setVisibility(View.GONE);
        } else {
            web.loadUrl(url);
        }

        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while still offline leaves the panel in place and does nothing.
                if (OkhttpMethod.isNetworkConnected(WebMesActivity.this)) {
                    fl_no_intent.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                    web.loadUrl(url);
                }
            }
        });

        iv_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guest check as iv_select, so guests never see this menu.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(WebMesActivity.this, true);
                } else {
                    // This menu numbers its actions differently from iv_share's: here 3 is the
                    // in-app friend list and 5 is QQ, while 1 and 2 are still WeChat.
                    PopupUtil.showShareNew(true, WebMesActivity.this, tv_title, newsContentVo, new PopupUtil.OnSureWithViewListener() {

                        @Override
                        public void onSure(int type, ImageView iv_du) {
                            if (type == 1 || type == 2) {
                                share(type);
                            } else if (type == 3) {
                                sharePPPing();
                            } else if (type==5) {
                                onShareQq();
                            }else if (type==6) {
                                // Repeats the guest check, then chooses collect or cancel from
                                // newsContentVo's flag rather than iv_select; the request
                                // callbacks keep both equal.
                                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                                    LoginStart.startActivity(WebMesActivity.this, true);
                                } else {
                                    if (newsContentVo.getIsCollect()==1) {
                                        CancelProject();
                                    } else {
                                        CollectProject();
                                    }
                                }
                            } else if (type==7) {
                                // Flips only the local favour flag; no request is made for it
                                // here.
                                if (newsContentVo.getIsFavour()==1) {
                                    newsContentVo.setIsFavour(0);
                                } else {
                                    newsContentVo.setIsFavour(1);
                                }
                            } else if (type==8) {
                                // Report and feedback both open JuBaoActivity for this project
                                // with contentType 2; subType 2 marks a content report and 1 marks
                                // feedback.
                                Intent intent = new Intent(WebMesActivity.this, JuBaoActivity.class);
                                intent.putExtra("contentId",projectId);
                                intent.putExtra("contentType","2");
                                intent.putExtra("subType","2");
                                intent.putExtra("title","内容举报");
                                startActivity(intent);
                            } else if (type==9) {
                                Intent intent = new Intent(WebMesActivity.this, JuBaoActivity.class);
                                intent.putExtra("contentId",projectId);
                                intent.putExtra("contentType","2");
                                intent.putExtra("subType","1");
                                intent.putExtra("title","意见反馈");
                                startActivity(intent);
                            } else if (type==10) {
                                // Slider tags map to sizes passed to the page's changeSize
                                // function: 0 gives 14, 1 gives 18 and any other tag gives 22.
                                PopupUtil.showFontSlider(WebMesActivity.this, tv_title, new PopupUtil.OnSureListener() {
                                    @Override
                                    public void onSure(int textSizeTag) {
                                        if (textSizeTag == 0) {
                                            //小
                                            web.loadUrl("javascript:changeSize(14)");

                                        }else if (textSizeTag == 1) {
                                            //中
                                            web.loadUrl("javascript:changeSize(18)");

                                        }else {
                                            //大
                                            web.loadUrl("javascript:changeSize(22)");

                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Posts targetId=projectId to the collect endpoint behind a progress dialog; every callback
     * dismisses the dialog first.
     */
    private void CollectProject() {
        DialogMaker.showProgressDialog(WebMesActivity.this, null);
        Map<String, String> param = new HashMap<>();
        param.put("targetId", projectId);
        HttpUtil.getInstance().newPost(Config.NEW_PROJECT_COLLECT_INSERT, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                // View and vo changes are posted with runOnUiThread so they run on the main
                // thread, whichever thread delivers the callback.
                WebMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the vo flag and the star together so both menus agree.
                        newsContentVo.setIsCollect(1);
                        iv_select.setSelected(true);
                    }
                });
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                WebMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(WebMesActivity.this, mes);

                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();

                // loginAgain hands off to LogoutUtil's logout for this activity.
                LogoutUtil.getInstance().Logout(WebMesActivity.this);
            }

            @Override
            public void loginForbid() {
                // loginForbid only closes the dialog; no message is shown.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Mirror of CollectProject against the cancel endpoint; on success it also posts
     * RefreshMyProject so subscribers to that event can refresh.
     */
    private void CancelProject() {
        DialogMaker.showProgressDialog(WebMesActivity.this, null);
        Map<String, String> param = new HashMap<>();
        param.put("targetId", projectId);
        HttpUtil.getInstance().newPost(Config.NEW_PROJECT_COLLECT_CANCEL, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                WebMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshMyProject());
                        newsContentVo.setIsCollect(0);
                        iv_select.setSelected(false);
                    }
                });
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                WebMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(WebMesActivity.this, mes);

                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();

                LogoutUtil.getInstance().Logout(WebMesActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Opens url in an outside app through ACTION_VIEW; resolveActivity first checks that some app
     * can handle it, otherwise a toast says no browser is available.
     */
    private void nextGoogle(String url) {
        this.getPackageName();
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setData(Uri.parse(url));
        PackageManager manager = getPackageManager();
        if (intent2.resolveActivity(manager) != null) {
            startActivity(intent2);
        } else {
            Toast.makeText(this, "手机暂无浏览器可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress of 100 hides the bar; any lower value shows it and sets its level, so a new load
     * after completion shows it again.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("wenbview加载的进度", newProgress + "");

            if (newProgress == 100) {
                //加载完毕时 进度条的可见性设置为隐藏
                mProgressBar.setVisibility(View.GONE);
            } else {
                //加载未完成 进度条可见
                mProgressBar.setVisibility(View.VISIBLE);
                //设置进度条的进度
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }
    }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    public class JsToJava {

        /**
         * Expects JSON with an id field, e.g. {"id":"u1"}, and opens a one-to-one chat with that
         * account; empty input is ignored, a missing id shows a toast, and malformed JSON is
         * caught and printed.
         */
        @JavascriptInterface
        public void goChatRoom(String parm) {
            //跳转到聊天
            try {
                if (!TextUtils.isEmpty(parm)) {
                    PersonData personData = new Gson().fromJson(parm, PersonData.class);
                    if (!TextUtils.isEmpty(personData.getId())) {
                        SessionHelper.startP2PSession(WebMesActivity.this, personData.getId());
                    } else {
                        ToastHelper.showToast(WebMesActivity.this, "id不能为空");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens another instance of this activity in project-detail mode; the url is built as
         * URL_PROJECT_DETAIL?id=<projectId>, so the new instance's split on '=' recovers the same
         * id.
         */
        @JavascriptInterface
        public void goProject(String parm) {
            //需要跳转到项目界面
            Log.e("项目详情", parm);
            try {
                if (!TextUtils.isEmpty(parm)) {
                    ProjectDetailData projectDetailData = new Gson().fromJson(parm, ProjectDetailData.class);
                    Intent intent = new Intent(WebMesActivity.this, WebMesActivity.class);
                    intent.putExtra("name", "项目详情");
                    intent.putExtra("url", Config.URL_PROJECT_DETAIL + "?id=" + projectDetailData.getProjectId());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Takes the same JSON shape as goChatRoom, but the id opens DaVProfileActivity instead of
         * a chat.
         */
        @JavascriptInterface
        public void goUserInfo(String parm) {
            //需要跳转到个人中心
            try {
                if (!TextUtils.isEmpty(parm)) {
                    PersonData personData = new Gson().fromJson(parm, PersonData.class);
                    if (!TextUtils.isEmpty(personData.getId())) {
                        Intent intent = new Intent(WebMesActivity.this, DaVProfileActivity.class);
                        intent.putExtra("id", personData.getId());
                        startActivity(intent);
                    } else {
                        ToastHelper.showToast(WebMesActivity.this, "id不能为空");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void backAction(String parm) {
        }

        /**
         * Hands the given address to WebAdvActivity under the project-detail title; unlike the
         * JSON methods, the argument is passed on as is.
         */
        @JavascriptInterface
        public void fromUrl(String parm) {
            Log.e("url地址", parm);
            Intent intent = new Intent(WebMesActivity.this, WebAdvActivity.class);
            intent.putExtra("name", "项目详情");
            intent.putExtra("url", parm);
            startActivity(intent);
        }

        /**
         * Lets the page close the soft keyboard.
         */
        @JavascriptInterface
        public void keyHide() {
            //收起键盘
            showKeyboard(false);

        }

        /**
         * Keeps the part of url before its first '#' and appends '#/' plus path, e.g.
         * index.html#/list with path detail?id=3 gives index.html#/detail?id=3; a url without '#'
         * is kept whole. The new screen gets no name, so it opens without the project menu.
         */
        @JavascriptInterface
        public void gotoDetail(String url, String path) {
            Log.e("parm", url);
            Log.e("parm1", path);
            if (!TextUtils.isEmpty(url)) {
                String[] split = url.split("#");
                Intent intent = new Intent(WebMesActivity.this, WebMesActivity.class);
                intent.putExtra("url", split[0] + "#/" + path);
                Log.e("parmurl", split[0] + "#/" + path);
                startActivity(intent);
            }

        }

        /**
         * Same url rebuild plus a title; passing the project-detail title here puts the new screen
         * into that mode.
         */
        @JavascriptInterface
        public void gotoDetail(String url, String path, String name) {
            Log.e("parm", url);
            Log.e("parm1", path);
            Log.e("parm2", name);
            if (!TextUtils.isEmpty(url)) {
                String[] split = url.split("#");
                Intent intent = new Intent(WebMesActivity.this, WebMesActivity.class);
                intent.putExtra("url", split[0] + "#/" + path);
                intent.putExtra("name", name);
                Log.e("parmurl", split[0] + "#/" + path);
                startActivity(intent);
            }

        }

        /**
         * Page-initiated logout: always shows the failure message. Unless USER_ID already is
         * USER_DEFAULT, it then posts RefreshMes, logs out of the IM service, clears stored user
         * data and resets USER_ID, so later guest checks treat the user as signed out.
         */
        @JavascriptInterface
        public void loginOut() {
            Toast.makeText(WebMesActivity.this, Constant.FAIL_MES, Toast.LENGTH_LONG).show();

            if (Config.USER_ID != Config.USER_DEFAULT) {
                EventBus.getDefault().post(new RefreshMes());
                // 云信退出
                NIMClient.getService(AuthService.class).logout();
                // SharedPreferences里面的用户数据 清理
                SpUtils.clear(WebMesActivity.this);
                //偏好设置里面的用户数据全部清理
                Preferences.clear();
                Config.USER_ID = Config.USER_DEFAULT;
            }

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from calling this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread after a login elsewhere, so a user who signs in from this screen
     * sees the real collect state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess loginSucess) {
        //登陆成功，收藏状态刷新
        getProjectCollectStatus();
    }


    /**
     * Skipped for guests. Otherwise it GETs the status with projectId as a query parameter, parses
     * the JSON string into ProjectStatusDto and sets both the star and newsContentVo.isCollect
     * from getCollect().
     */
    private void getProjectCollectStatus() {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            return;
        }
        DialogMaker.showProgressDialog(WebMesActivity.this, null);
        HttpUtil.getInstance().httpGet(Config.NEW_PROJECT_COLLECT_STATUS + "?projectId=" + projectId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                final ProjectStatusDto projectStatusDto;
                DialogMaker.dismissProgressDialog();
                try {
                    // A non-string result or malformed JSON lands in the catch and leaves the
                    // current state unchanged.
                    String json = (String) result;
                    projectStatusDto = new Gson().fromJson(json, ProjectStatusDto.class);
                    WebMesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (projectStatusDto.getCollect()) {
                                iv_select.setSelected(true);
                                newsContentVo.setIsCollect(1);
                            } else {
                                iv_select.setSelected(false);
                                newsContentVo.setIsCollect(0);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                WebMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(WebMesActivity.this, mes);

                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();

                LogoutUtil.getInstance().Logout(WebMesActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });

    }


    /**
     * Sends a view record for the project with the device id and client agent; every callback is
     * empty, so the outcome is not shown to the user.
     */
    private void setProjectMesPoint() {
        Map<String, String> param = new HashMap<>();
        param.put("deviceId", DeviceUtil.getUuid(this));
        param.put("phoneMes", SystemUtil.getClientAgent());
        param.put("projectId", projectId);
        HttpUtil.getInstance().newPost(Config.NEW_PROJECT_MES_POINT, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(String s) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }

    /**
     * Builds a request id from the type plus the current millisecond time, e.g. "webpage" at 12345
     * ms gives webpage12345; a null type gives just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Creates the WeChat API handle and registers the app id with the WeChat client; the false
     * argument turns off signature checking in the SDK.
     */
    private void regToShare() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    /**
     * Opens the in-app friend list to share this project: ID is the url text after the first '=',
     * the image is left empty and the type is projects.
     */
    private void sharePPPing() {
        Intent intent = new Intent(this, FriendsListNewActivity.class);
        String[] splits = url.split("=");
        intent.putExtra("ID",splits[1]);
        intent.putExtra("image", "");
        intent.putExtra("title",projectTitle);
        intent.putExtra("type","projects");
        startActivity(intent);
    }

    /**
     * Returns with a toast when the WeChat client is missing; otherwise builds a webpage message
     * pointing at URL_SHARE_PROJECT_DETAIL?id=<id from url>, with a fixed title and projectTitle
     * as the description.
     */
    private void share(final int type) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        String[] splits = url.split("=");
        webpageObject.webpageUrl = Config.URL_SHARE_PROJECT_DETAIL + "?id=" + splits[1];
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "来吧，国家给你任务啦！";
        msg.description = projectTitle;

        // The logo download runs on a new thread because Android forbids network access on the
        // main thread; sendReq is then posted back to the UI thread.
        bitmap = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 缩略图缩放到150x150
                bitmap = GetLocalOrNetBitmap(Config.LOGO);
                // If the logo cannot be fetched or decoded, the message is sent without a
                // thumbnail.
                if (bitmap != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.setThumbImage(thumbBmp);
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Type 1 goes to a chat session; any other value, which from these callers is 2,
                // posts to the timeline.
                if (type == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                WebMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //调用api接口，发送数据到微信
                        api.sendReq(req);
                    }
                });

            }
        }).start();
    }


    /**
     * Reads the whole resource at url into memory through 1 KB buffers and decodes it; any
     * exception gives null, and decodeByteArray also returns null for bytes that are not an image.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // Flush pushes the tail still held in the buffer into dataStream before toByteArray
            // reads it.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read, e.g. 2500
     * bytes go out as 1024, 1024 and 452; neither stream is closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }


    /**
     * Uses the Tencent instance held statically by TotalActivity, and does nothing when it is
     * null. A missing QQ client shows a toast; otherwise a default-type share goes out with the
     * same title, summary and target link as the WeChat share and the LOGO url as image.
     */
    private void onShareQq() {
        Tencent mTencent = TotalActivity.mTencent;

        if (mTencent != null) {
            if (!mTencent.isQQInstalled(WebMesActivity.this)) {
                Toast.makeText(this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, "来吧，国家给你任务啦！");
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, projectTitle);
            String[] splits = url.split("=");
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, Config.URL_SHARE_PROJECT_DETAIL + "?id=" + splits[1]);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Config.LOGO);
            TotalActivity.mTencent.shareToQQ(WebMesActivity.this, params, qqShareListener);
        }
    }

    /**
     * All three callbacks are empty, so QQ share results are not acted on.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }
    };


    /**
     * Downloads url into the first app-specific external DCIM directory under fileName and opens
     * it with OpenFileUtils when done; the dialog closes on the first progress report, on success
     * or on failure.
     */
    private void downLoadFile(String url, String fileName) {
        DialogMaker.showProgressDialog(this, "", false);

        OkhttpMethod.download(url, ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_DCIM)[0].getAbsolutePath(), fileName, new OkhttpMethod.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {
                DialogMaker.dismissProgressDialog();

                Log.d("fujian", "onDownloading: " + progress);
            }

            @Override
            public void onDownloadSuccess(final File file) {
                WebMesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("fujian", "1111");
                        OpenFileUtils.openFile(WebMesActivity.this, file);
                        DialogMaker.dismissProgressDialog();

                    }
                });

            }

            @Override
            public void onDownloadFailed(Exception ex) {
                DialogMaker.dismissProgressDialog();

                Log.d("fujian", ex.getMessage());
            }
        });
    }


}
