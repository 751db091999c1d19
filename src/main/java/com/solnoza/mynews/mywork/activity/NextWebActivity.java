/*
 * Shows a news article inside a WebView and links the page to native login, navigation and
 * sharing. onCreate loads the "url" extra, and after each page finishes it calls the page's
 * getArticleInfo JavaScript function with the "data" extra, adding the user token only when logged
 * in and on the article's own origin. Tapped http links are taken over and, unless they contain
 * "htm", downloaded and opened as attachments. JsToJava receives calls from the page to open the
 * share popup, start other screens or post EventBus messages. The share helpers then hand off to
 * WeChat, QQ, Weibo or the in-app friends list and report the share click to the server.
 */
package com.solnoza.mynews.mywork.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.message.NumSuccess;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.message.WebRefreshSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.OpenFileUtils;
import com.solnoza.mynews.mywork.utils.PopupUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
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
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WbShareCallback so that Weibo share results, forwarded from onActivityResult, arrive
 * at onCancel, onComplete and onError.
 */
@SuppressLint("NewApi")
public class NextWebActivity extends UI implements WbShareCallback {

    public WebView web;
    public TextView tv_title;
    public View fl_no_intent;
    public ProgressBar mProgressBar;
    /**
     * Article JSON from the "data" extra. It is pasted unquoted into getArticleInfo(...) calls, so
     * it must be a valid JavaScript expression, and clickShare reads the article id back out of
     * it.
     */
    public String data = "";
    /**
     * Fullscreen video state shared by WebChromeClient: set in onShowCustomView and cleared in
     * onHideCustomView.
     */
    public View mCustomView;
    /**
     * Fully qualified because the inner class WebChromeClient below shadows the framework class
     * name inside this file.
     */
    public android.webkit.WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * WeChat API instance, created in regToWx and used by share.
     */
    public IWXAPI api;
    /**
     * 微博分享接口实例
     */
    public IWBAPI mWBAPI;

    //微博授权所需的权限信息
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";
    /**
     * Passed to AuthInfo together with APP_KY and SCOPE when the Weibo API is registered.
     */
    public static final String REDIRECT_URL = "http://www.sina.com";

    /**
     * 微博应用的 App Key
     */
    public static final String APP_KY = "YOUR_WEIBO_APP_KEY";

    /**
     * App id used both to create the WeChat API and to register it.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//APPID

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        tv_title = findViewById(R.id.tv_title);
        fl_no_intent = findViewById(R.id.fl_no_intent);
        // Paired with the unregister call in onDestroy; while registered, LoginSucess events reach
        // update on the main thread.
        EventBus.getDefault().register(this);
        this.getWindow().setFlags(0x1000000, 0x1000000);
        // Must run before any share path, since share and shareWeiBo use api and mWBAPI without
        // null checks.
        regToWx();
        mProgressBar = findViewById(R.id.progressBar);
        web = (WebView) findViewById(R.id.web);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            showKeyboard(false);
            finish();
        });

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setDomStorageEnabled(true);
        // The same extra is loaded here, reloaded by the retry overlay and read again by
        // isArticlePage as the trusted origin.
        String url = getIntent().getStringExtra("url");


        data = getIntent().getStringExtra("data");
        Log.i("文章详情", data);
        web.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                String newUrl;
                // Logged out (USER_ID equals USER_DEFAULT) or on another origin, the call is
                // getArticleInfo(data). Otherwise the token is appended as a quoted second
                // argument, so data {"id":"7"} with token abc gives
                // javascript:getArticleInfo({"id":"7"},'abc').
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID) || !isArticlePage(url)) {
                    newUrl = "javascript:getArticleInfo(" + data + ")";
                } else {
                    newUrl = "javascript:getArticleInfo(" + data + ",'" + Config.USER_TOKEN + "')";
                }
                Log.e("USER_ID", Config.USER_ID);
                web.loadUrl(newUrl);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the no-network overlay; tapping it reloads the article once a connection
                // is reported.
                fl_no_intent.setVisibility(View.VISIBLE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @SuppressLint("CheckResult")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlnew) {
                //http 链接中不是网页的，按附件下载并打开
                if (urlnew.startsWith("http")) {
                    String fileName;
                    if (urlnew.contains(".doc")) {
                        fileName = "ppping" + ".doc";//设置下载文件名称
                    } else if (urlnew.contains(".zip")) {
                        fileName = "ppping" + ".zip";//设置下载文件名称
                    } else if (urlnew.contains(".word")) {
                        fileName = "ppping" + ".word";//设置下载文件名称
                    } else if (urlnew.contains(".excel")) {
                        fileName = "ppping" + ".excel";//设置下载文件名称
                    } else {
                        fileName = "ppping" + ".pdf";//设置下载文件名称
                    }

                    try {
                        // Links containing "htm" are not downloaded. Because true is still
                        // returned for every http link, the WebView does not navigate to them
                        // either. Download errors are swallowed.
                        if (!urlnew.contains("htm")) {
                            downLoadFile(urlnew, fileName);
                            Log.e("附件地址", urlnew);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else {
                    // Non-http schemes such as file: or javascript: are left for the WebView to
                    // handle itself.
                    return false;
                }
            }

        });
        // This is the inner WebChromeClient declared below, which handles fullscreen video and the
        // progress bar.
        WebChromeClient webChromeClient = new WebChromeClient();
        web.setWebChromeClient(webChromeClient);
        // Without a connection the first load is skipped and only the retry overlay is shown.
        if (!OkhttpMethod.isNetworkConnected(this)) {
            fl_no_intent.setVisibility(View.VISIBLE);
        } else {
            web.loadUrl(url);
        }
        fl_no_intent.setOnClickListener(v -> {
            if (OkhttpMethod.isNetworkConnected(NextWebActivity.this)) {
                fl_no_intent.setVisibility(View.GONE);
                web.loadUrl(url);
            }

        });

        Log.e("详情页面", url);

    }


    /**
     * Shows a non-cancelable progress dialog and saves the file into the first app-specific
     * external DCIM directory returned by getExternalFilesDirs. It then opens the finished file
     * through OpenFileUtils.
     */
    @SuppressLint("CheckResult")
    private void downLoadFile(String url, String name) {
        DialogMaker.showProgressDialog(this, "", false);
        OkhttpMethod.download(url, ContextCompat.getExternalFilesDirs(NextWebActivity.this, Environment.DIRECTORY_DCIM)[0].getAbsolutePath(), name, new OkhttpMethod.OnDownloadListener() {

            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess(File file) {
                // Opening the file and dismissing the dialog both touch the UI, so they are posted
                // to the main thread.
                runOnUiThread(() -> {
                    Log.d("fujian",  "1111");
                    OpenFileUtils.openFile(NextWebActivity.this, file);
                    DialogMaker.dismissProgressDialog();
                });

            }

            /**
             * 下载进度
             */
            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloading(int progress) {
                // The dialog is dismissed at the first progress report, so it only covers the time
                // before the download starts reporting progress.
                DialogMaker.dismissProgressDialog();
                Log.d("fujian", "onDownloading: " + progress);


            }

            /**
             * 下载失败
             */
            @Override
            public void onDownloadFailed(Exception e) {
                DialogMaker.dismissProgressDialog();
                Log.d("fujian", e.getMessage());
            }
        });

    }

    /**
     * Creates the WeChat API and registers APP_ID with it, then creates the Weibo API and
     * registers it with the app key, redirect URL and scope.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
        mWBAPI = WBAPIFactory.createWBAPI(this);
        try {
            mWBAPI.registerApp(this, new AuthInfo(this, APP_KY, REDIRECT_URL, SCOPE));
        } catch (Throwable e) {
            // the SDK's native part exists for ARM devices only; sharing then ends in onError
            e.printStackTrace();
        }
    }

    /**
     * type 1 sends to a WeChat chat, and any other value sends to the WeChat timeline;
     * articleShare passes 1 or 2. The thumbnail is the first article image, or Config.LOGO when
     * there is none. It is fetched synchronously on the calling thread and scaled to 150x150. If
     * the fetch yields null, the message is sent without a thumbnail.
     */
    private void share(NewsDto api, int type) {
        if (!this.api.isWXAppInstalled()) {
            Toast.makeText(NextWebActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = api.getPath();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = api.getTitle();
        msg.description = "这是一款非常好的新闻聊天软件,大家一起来体验吧!";
        Bitmap thumb;
        if (api.getImageUrl() != null && api.getImageUrl().size() > 0 && !StringUtil.isEmpty(api.getImageUrl().get(0))) {
            thumb = GetLocalOrNetBitmap(api.getImageUrl().get(0));
        } else {
            thumb = GetLocalOrNetBitmap(Config.LOGO);
        }
        if (thumb != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            msg.setThumbImage(thumbBmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//朋友请求
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈请求
        }
        //调用api接口，发送数据到微信
        this.api.sendReq(req);
    }

    /**
     * Produces the prefix followed by the current milliseconds, such as "webpage" plus the clock
     * value, so requests made in different milliseconds get distinct transaction ids.
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a Weibo webpage message with the article title and path. A thumbnail is only
     * attempted when a first image URL exists. If that image fails to load, compress throws on the
     * null bitmap, the exception is caught and the share continues without thumbData.
     */
    private void shareWeiBo(NewsDto api) {
        //创建多媒体消息，用于携带要分享的数据
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        //创建网页对象，用于存放网页分享数据
        WebpageObject webpageObject = new WebpageObject();
        // A fresh UUID for each share identifies this media object.
        webpageObject.identify = UUID.randomUUID().toString();
        webpageObject.title = api.getTitle();
        webpageObject.description = "这是一款非常好的新闻聊天软件,大家一起来体验吧!";
        webpageObject.actionUrl = api.getPath();
        webpageObject.defaultText = "分享网页";

        multiMessage.mediaObject = webpageObject;

        Bitmap thumb;
        if (api.getImageUrl() != null && api.getImageUrl().size() > 0 && !TextUtils.isEmpty(api.getImageUrl().get(0))) {
            thumb = GetLocalOrNetBitmap(api.getImageUrl().get(0));

            ByteArrayOutputStream output = null;
            try {
                output = new ByteArrayOutputStream();
                // JPEG quality 85 trades size for quality in the thumbnail bytes attached to the
                // Weibo message.
                thumb.compress(Bitmap.CompressFormat.JPEG, 85, output);

                webpageObject.thumbData = output.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        try {
            // The existing comment gives the reason; the failure is turned into the same onError
            // toast a failed share would produce.
            mWBAPI.shareMessage(this, multiMessage, false);
        } catch (RuntimeException e) {
            // thrown when the SDK was not initialised (no Weibo app and no visitor login)
            onError(new com.sina.weibo.sdk.common.UiError(-1, e.getMessage(), e.getMessage()));
        }
    }


    /**
     * Opens the URL through java.net.URL, reads it fully into memory in 1024-byte chunks and
     * decodes the bytes with BitmapFactory. It returns null when any exception occurs.
     * BitmapFactory also returns null when the bytes are not an image.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap;
        InputStream in;
        BufferedOutputStream out;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            // The flush below is needed because copy itself never flushes, and without it the last
            // buffered bytes would never reach dataStream.
            copy(in, out);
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
     * Copies until read returns -1, writing only the bytes actually read each time, so the final
     * partial chunk is not padded. It neither flushes nor closes either stream.
     */
    public static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * After a login elsewhere in the app, the token is pushed into the page, but only if the page
     * is still on the article's origin.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess success) {
        if (!isArticlePage(web.getUrl())) {
            return;
        }
        String newUrl = "javascript:getArticleInfo(" + data + ",'" + Config.USER_TOKEN + "')";
        web.loadUrl(newUrl);
    }

    /**
     * Compares scheme and host case-insensitively, and the port exactly, against the "url" extra;
     * the path is ignored. A page on the same host under another path matches, while http versus
     * https on one host does not. When neither URL names a port, both give -1 and match. A null on
     * either side returns false.
     */
    private boolean isArticlePage(String pageUrl) {
        String articleUrl = getIntent().getStringExtra("url");
        if (pageUrl == null || articleUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri article = Uri.parse(articleUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(article.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(article.getHost())
                && page.getPort() == article.getPort();
    }

    @SuppressLint("CheckResult")
    public class JsToJava {
        //js调用android的方法
        @JavascriptInterface
        public void keyHide() {
            showKeyboard(false);
        }

        /**
         * Logged out, it opens the login screen; update later injects the token after LoginSucess.
         * Logged in, it injects the token straight away.
         */
        @JavascriptInterface
        public void goLogin() {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(NextWebActivity.this, true);
            } else {
                String newUrl = "javascript:getArticleInfo(" + data + ",'" + Config.USER_TOKEN + "')";
                web.loadUrl(newUrl);
            }
        }

        //js调用android的方法
        @JavascriptInterface
        public void loginOut() {
            Toast.makeText(NextWebActivity.this, Constant.FAIL_MES, Toast.LENGTH_LONG).show();
            if (Config.USER_ID != Config.USER_DEFAULT) {
                EventBus.getDefault().post(new RefreshMes());
                NIMClient.getService(AuthService.class).logout();
                SpUtils.clear(NextWebActivity.this);
                Preferences.clear();
                Config.USER_ID = Config.USER_DEFAULT;
            }
        }


        /**
         * Posts WebRefreshSuccess so that subscribers elsewhere can refresh their list.
         */
        @JavascriptInterface
        public void backList() {
            EventBus.getDefault().post(new WebRefreshSuccess());

        }

        //js呼出软键盘
        @JavascriptInterface
        public void openKeyboard() {
            showKeyboard(true);
        }

        //js收起软键盘
        @JavascriptInterface
        public void cancelKeyboard() {
            showKeyboard(false);
        }

        /**
         * Parses the page's JSON into a NewsDto and shows the share popup anchored at the title
         * view. Positions 1 and 2 go to WeChat, 3 to QQ, 4 to Weibo and 5 to in-app friends.
         * clickShare is reported for every position, including unmatched ones. A parse error is
         * caught and no popup appears.
         */
        @JavascriptInterface
        public void articleShare(String api) {
            Log.e("分享的内容", api);
            try {
                NewsDto apiDeatil = new Gson().fromJson(api, NewsDto.class);
                PopupUtil.showShare(NextWebActivity.this, tv_title, new PopupUtil.OnSureListener() {

                    @Override
                    public void onSure(int position) {

                        if (position == 1 || position == 2) {
                            share(apiDeatil, position);
                        } else if (position == 3) {
                            onShareQq(apiDeatil);
                        } else if (position == 4) {
                            shareWeiBo(apiDeatil);
                        } else if (position == 5) {
                            sharePPPing(apiDeatil);
                        }
                        clickShare();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void backAction(String title) {
        }

        /**
         * Opens another instance of this activity. Type "2" loads pictureDetail, and any other
         * type loads homeDetail. The data extra is a NewsDto holding the current user id and the
         * given id. Nothing happens if either argument is empty.
         */
        @JavascriptInterface
        public void gotoNext(String type, String id) {
            Log.e("parm", type);
            Log.e("parm1", id);
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                NewsDto model = new NewsDto();
                model.setUserId(Config.USER_ID);
                model.setId(id);
                String node;
                if ("2".equals(type)) {
                    node = Config.BASE_WEB_URL + "pictureDetail";
                } else {
                    node = Config.BASE_WEB_URL + "homeDetail";
                }
                Log.e("跳转的地址", node);
                String data = new Gson().toJson(model);
                Intent intent = new Intent(NextWebActivity.this, NextWebActivity.class);
                intent.putExtra("url", node);
                intent.putExtra("data", data);
                startActivity(intent);
            }

        }

        /**
         * Posts a NumSuccess for subscribers, with the type argument stored through setId and the
         * id argument stored through setNum.
         */
        @JavascriptInterface
        public void sendClick(String type, String id) {
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                NumSuccess numSuccess = new NumSuccess();
                numSuccess.setId(type);
                numSuccess.setNum(id);
                EventBus.getDefault().post(numSuccess);
            }
        }

        //专门用来跳转到原文,要加载title
        @JavascriptInterface
        public void skipOriginalWithTitle(String title, String url) {
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                Intent intent = new Intent(NextWebActivity.this, WebAdvActivity.class);
                intent.putExtra("name", title);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        //专门用来跳转到原文
        @JavascriptInterface
        public void skipOriginal(String url) {
            // Same as skipOriginalWithTitle, but uses the fixed title shown in the string below.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(NextWebActivity.this, WebAdvActivity.class);
                intent.putExtra("name", "原文");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        /**
         * Keeps parm up to its first '#' and appends "#/" plus parm1. For example, parm
         * "base/#/list" with parm1 "item/9" becomes "base/#/item/9", and a parm without '#' is
         * kept whole.
         */
        @JavascriptInterface
        public void gotoDetail(String parm, String parm1) {
            Log.e("parm", parm);
            Log.e("parm1", parm1);
            if (!TextUtils.isEmpty(parm)) {
                String[] url = parm.split("#");
                Intent intent = new Intent(NextWebActivity.this, WebMesActivity.class);
                intent.putExtra("url", url[0] + "#/" + parm1);
                Log.e("parmurl", url[0] + "#/" + parm1);
                startActivity(intent);
            }
        }

        /**
         * Same URL rule as the two-argument overload, and it also passes parm2 as the screen name.
         */
        @JavascriptInterface
        public void gotoDetail(String parm, String parm1, String parm2) {
            Log.e("parm", parm);
            Log.e("parm1", parm1);
            Log.e("parm2", parm2);
            if (!TextUtils.isEmpty(parm)) {
                String[] url = parm.split("#");
                Intent intent = new Intent(NextWebActivity.this, WebMesActivity.class);
                intent.putExtra("url", url[0] + "#/" + parm1);
                intent.putExtra("name", parm2);
                Log.e("parmurl", url[0] + "#/" + parm1);
                startActivity(intent);
            }
        }

        /**
         * Passes the id to DaVProfileActivity without checking it, so an empty or null id is
         * forwarded as is.
         */
        @JavascriptInterface
        public void gouserInfo(String id) {
            Intent intent = new Intent(NextWebActivity.this, DaVProfileActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    /**
     * Handles fullscreen video by swapping the page container for the video view, and drives
     * mProgressBar from load progress.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        public View myView = null;


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // If a callback is already stored, that earlier view is released through its callback
            // and the method returns without adding the new view.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
                return;
            }
            NextWebActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Depends on the layout nesting: the WebView's grandparent is hidden and the video is
            // added full size to that container's parent, so the WebView must sit at least three
            // levels deep.
            ViewGroup parent = (ViewGroup) web.getParent().getParent();
            parent.setVisibility(View.GONE);
            ViewGroup viewGroup = (ViewGroup) parent.getParent();
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mCustomView = view;
            mCustomViewCallback = callback;
        }


        /**
         * Undoes onShowCustomView: releases the callback, clears the fullscreen flag, removes the
         * video view and shows the page container again. It does nothing when no custom view is
         * stored.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mCustomView == null) {
                return;
            } else {
                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }
                NextWebActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (mCustomView != null && mCustomView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) mCustomView.getParent();
                    parent.removeView(mCustomView);
                    if (web.getParent().getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) web.getParent().getParent();
                        viewGroup.setVisibility(View.VISIBLE);
                    }
                }
                mCustomView = null;
            }
        }

        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("wenbview加载的进度", newProgress + "");
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);

            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }


            super.onProgressChanged(view, newProgress);

        }

    }

    /**
     * The WebView is destroyed and nulled before the base teardown, and the EventBus registration
     * from onCreate is removed last.
     */
    @Override
    @Subscribe
    public void onDestroy() {
        web.destroy();
        web = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        web.onPause();
        // pauseTimers affects every WebView in the process, not just this one, and resumeTimers in
        // onResume restores them.
        web.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        web.resumeTimers();
        web.onResume();
    }

    /**
     * 发送腾讯QQ分享
     */
    private void onShareQq(NewsDto api) {
        Tencent mTencent = TotalActivity.mTencent;
        if (mTencent != null) {

            if (!mTencent.isQQInstalled(this)) {
                Toast.makeText(NextWebActivity.this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                return;
            }

            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

            params.putString(QQShare.SHARE_TO_QQ_TITLE, api.getTitle());//分享的标题
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "这是一款非常好的新闻聊天软件,大家一起来体验吧!");//分享的消息摘要
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, api.getPath());//这条分享消息被好友点击后的跳转URL

            if (api.getImageUrl() != null && api.getImageUrl().size() > 0) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, api.getImageUrl().get(0));//分享图片的URL或者本地路径
            }


            TotalActivity.mTencent.shareToQQ(this, params, qqShareListener);
        }
    }

    /**
     * Reports the share to the server using the id parsed from this page's own data extra, not
     * from the shared NewsDto. If parsing fails, an empty targetId is still posted, and every
     * callback ignores its result.
     */
    private void clickShare() {
        //提交分享点击
        String id;
        try {
            id = new Gson().fromJson(data, NewsDto.class).getId();
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("targetId", id);
        HttpUtil.getInstance().newPost(Config.NEW_SHARE_CLICK, map, new HttpUtil.OnCallBackListener() {

            @Override
            public void onFail(String apiDetailParseData) {

            }

            @Override
            public void onSuccess(Object result) {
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
     * 腾讯QQ分享回调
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
     * Every activity result is forwarded to the Weibo SDK, which reports back through onCancel,
     * onComplete or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 微博分享回调
        mWBAPI.doResultIntent(data, this);


    }

    @Override
    public void onCancel() {
        Toast.makeText(NextWebActivity.this, "微博分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        Toast.makeText(NextWebActivity.this, "微博分享成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Also reached directly from shareWeiBo when shareMessage throws.
     */
    @Override
    public void onError(com.sina.weibo.sdk.common.UiError error) {
        Toast.makeText(NextWebActivity.this, "微博分享失败:" + error.errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the in-app friends list with the article id, title, the first image URL (or an empty
     * string when there is none) and the type "news".
     */
    private void sharePPPing(final NewsDto api) {
        Intent intent = new Intent(this, FriendsListNewActivity.class);
        intent.putExtra("ID", api.getId());
        if (api.getImageUrl() != null && api.getImageUrl().size() > 0 && !StringUtil.isEmpty(api.getImageUrl().get(0))) {
            intent.putExtra("image", api.getImageUrl().get(0));
        } else {
            intent.putExtra("image", "");
        }
        intent.putExtra("title", api.getTitle());
        intent.putExtra("type", "news");
        startActivity(intent);
    }
}
