/*
 * Hosts a web page in a JavaScript-enabled WebView and exposes a bridge object named "app" through
 * which page script opens detail, profile and login screens, toggles the keyboard, posts click
 * events and requests sharing. Each time a page finishes loading, the activity calls the page's
 * getArticleInfo function with the intent's data extra, made into a JavaScript literal by
 * articleInfoArgument, and with the user id when someone is logged in. A share request parses the
 * page's JSON into ShareData and dispatches on the popup choice to the WeChat, QQ or Weibo helper.
 * EventBus registration in onCreate pairs with onDestroy, and a login event sends getArticleInfo
 * again with the new user id.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.activity.UI;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Data.ShareData;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.message.NumSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.PopupUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoWebActivity extends UI {
    public WebView web;
    public View fl_no_intent;
    /**
     * Raw data extra from the intent; if the extra is missing it becomes null, and
     * articleInfoArgument then passes the literal null to the page.
     */
    public String data="";
    /**
     * WeChat API handle, created in regToWx during onCreate; share() dereferences it, so it must
     * be set before the page can request a share.
     */
    public IWXAPI api;
    public ProgressBar mProgressBar;
    public TextView tv_title;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if(SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        tv_title = ((TextView) findViewById(R.id.tv_title));
        fl_no_intent = findViewById(R.id.fl_no_intent);
        //注册EventBus
        EventBus.getDefault().register(this);
        regToWx();
        mProgressBar= (ProgressBar) findViewById(R.id.progressBar);
        web = (WebView) findViewById(R.id.web);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                finish();
            }
        });
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);//----打开js

        // Page script reaches this object as window.app; only its methods annotated with
        // @JavascriptInterface are callable from the page.
        web.addJavascriptInterface(new JsToJava(), "app");
        //使能JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);//隐藏缩放按钮
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){//适配android5.0
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许使用http网络图片
        }
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setDomStorageEnabled(true);

        String host = getIntent().getStringExtra("url");
        data = getIntent().getStringExtra("data");
        // onPageFinished fires for every page the WebView finishes, including later in-page
        // navigations, so getArticleInfo is sent each time.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成后调用getArticleInfo方法给H5传参
                String dd = "";
                // Example: data {"id":5} and USER_ID u1 produce
                // javascript:getArticleInfo({"id":5},'u1'); a guest gets only
                // javascript:getArticleInfo({"id":5}).
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    dd = "javascript:getArticleInfo(" + "" + articleInfoArgument() + ")";
                } else {
                    dd = "javascript:getArticleInfo(" + articleInfoArgument() + ",'" + Config.USER_ID + "')";

                }
                Log.e("USER_ID", Config.USER_ID);
                web.loadUrl(dd);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //页面加载异常时调用
                fl_no_intent.setVisibility(View.VISIBLE);
            }
        });
        //设置WebChromeClient类
        web.setWebChromeClient(new WebChromeClient());
        // host is reassigned here, so loadUrl below uses this value rather than the url extra read
        // earlier.
        host="https://m.tv.sohu.com/u/vw/126896126.shtml?aid=9541572&channeled=1211014040";


        web.loadUrl(host);
    }

    /**
     * Shows load progress in the bar: at 100 the bar is hidden, otherwise it is shown with the
     * current value, e.g. 40 fills it to 40.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("wenbview加载的进度",""+newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                mProgressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }
    }



    //最简单的与js交互
    public class JsToJava {
        /**
         * Keeps the part of url before the first '#' and appends "#/" and actionId; e.g. url
         * a/index.html#/list with actionId 7 gives a/index.html#/7, which opens in WebMesActivity.
         * An empty url opens nothing.
         */
        @JavascriptInterface
        public void gotoDetail( String url,String actionId) {
            Log.e("parm",url);
            Log.e("parm1",actionId);
            if(!TextUtils.isEmpty(url)){
                String[] split = url.split("#");
                Intent intent=new Intent(VideoWebActivity.this,WebMesActivity.class);
                intent.putExtra("url",split[0]+"#/"+actionId);
                Log.e("parmurl",split[0]+"#/"+actionId);
                startActivity(intent);
            }

        }

        /**
         * Same route building as the two-argument form, also passing name as an extra to
         * WebMesActivity.
         */
        @JavascriptInterface
        public void gotoDetail( String url,String actionId,String name) {
            Log.e("parm",url);
            Log.e("parm1",actionId);
            Log.e("parm2",name);
            if(!TextUtils.isEmpty(url)){
                String[] split = url.split("#");
                Intent intent=new Intent(VideoWebActivity.this,WebMesActivity.class);
                intent.putExtra("url",split[0]+"#/"+actionId);
                intent.putExtra("name",name);
                Log.e("parmurl",split[0]+"#/"+actionId);
                startActivity(intent);
            }

        }

        /**
         * Posts a NumSuccess event with userId as id and actionId as num for other subscribers;
         * nothing is posted when either value is empty.
         */
        @JavascriptInterface
        public void sendClick(String userId,String actionId) {
            if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(actionId)){
                NumSuccess numSuccess = new NumSuccess();
                numSuccess.setId(userId);
                numSuccess.setNum(actionId);
                EventBus.getDefault().post(numSuccess);
            }

        }

        @JavascriptInterface
        public void cancelKeyboard() {//隐藏键盘
            showKeyboard(false);


        }

        @JavascriptInterface
        public void keyHide() {//隐藏键盘
            showKeyboard(false);

        }

        /**
         * Parses the page's JSON into ShareData and shows the share popup anchored on tv_title;
         * choices 1, 2 and 3 go to WeChat, QQ and Weibo, and any other number does nothing.
         * Malformed JSON is caught and printed, so no popup appears.
         */
        @JavascriptInterface
        public void articleShare(String data) {//分享
            Log.e("分享的内容",data);
            try {
                Gson gson=new Gson();
                ShareData shareData = gson.fromJson(data, ShareData.class);
                PopupUtil.showShare(VideoWebActivity.this, tv_title, new PopupUtil.OnSureListener() {
                    @Override
                    public void onSure(int num) {
                        if(num==1){
                            share(shareData);
                        }else if(num==2){
                            onShareQq(shareData);
                        }else if(num==3){
                            shareWeiBo(shareData);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }





        @JavascriptInterface
        public void gouserInfo(String userId) {
            Intent intent=new Intent(VideoWebActivity.this, DaVProfileActivity.class);
            intent.putExtra("id",userId);
            startActivity(intent);
        }


        @JavascriptInterface
        public void openKeyboard() {//打开键盘
            showKeyboard(true);

        }

        @JavascriptInterface
        public void goLogin() {//去登陆
            LoginStart.startActivity(VideoWebActivity.this, true);
        }

        @JavascriptInterface
        public void backAction(String data) {//点击返回

        }

    }

    /**
     * Sends the page to a WeChat chat (WXSceneSession) as a webpage message with the page title
     * and a fixed description; if WeChat is not installed it shows a toast and sends nothing.
     */
    private void share(ShareData shareData) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        //初始化一个 WXWebpageObject 对象
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = shareData.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = shareData.getTitle();
        msg.description ="这是一款非常好的新闻聊天软件,大家一起来体验吧!";


        if(!TextUtils.isEmpty(shareData.getImgPath())){
            // The thumbnail is downloaded synchronously on the calling thread; when the download
            // or decoding fails the message is sent without a thumbnail.
            Bitmap bmp = GetLocalOrNetBitmap(shareData.getImgPath());
            if(bmp!=null){
                // The image is scaled to a 150 by 150 pixel thumbnail before it is attached.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.setThumbImage(thumbBmp);
            }
        }




        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a transaction id of "webpage" followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }


    /**
     * Reads the whole resource at url into memory, then decodes it; any exception returns null,
     * and BitmapFactory also yields null when the bytes are not a decodable image.
     */
    public static Bitmap GetLocalOrNetBitmap(String url){
        Bitmap bitmap=null;
        InputStream in=null;
        BufferedOutputStream out=null;
        try {
            in =  new BufferedInputStream(new URL(url).openStream(),1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out=new BufferedOutputStream(dataStream,1024);
            copy(in,out);
            out.flush();
            byte[] data= dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //将输入流中的内容复制到输出流中
    public static void copy(InputStream in,OutputStream out) throws IOException {
        byte[] buffer=new byte[1024];
        int len=0;
        while(true){
            len=in.read(buffer);
            if(len==-1)
                break;
            out.write(buffer,0,len);
        }
    }

    private String articleInfoArgument() {
        if (data == null) {
            return "null";
        }
        String literal;
        try {
            literal = new Gson().toJson(new JsonParser().parse(data));
        } catch (JsonParseException e) {
            literal = new Gson().toJson(data);
        }
        return literal.replace("%", "\\u0025");
    }

    /**
     * A null type gives only the millisecond timestamp; otherwise the type is prefixed to it.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Passed to shareToQQ; none of its callbacks acts on the result.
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
     * Shares only when TotalActivity has set its static Tencent instance; otherwise the call does
     * nothing, with no toast. The bundle sets req_type 1 plus title, a fixed summary, the target
     * URL and the image URL.
     */
    private void onShareQq(ShareData shareData) {
        Tencent mTencent = TotalActivity.mTencent;
        if (mTencent != null) {
            boolean b = mTencent.isQQInstalled(VideoWebActivity.this);
            if (!b) {
                Toast.makeText(this,"您还未安装QQ客户端",Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", "这是一款非常好的新闻聊天软件,大家一起来体验吧!");
            params.putString("targetUrl",shareData.getUrl());
            params.putString("imageUrl",shareData.getImgPath());
            TotalActivity.mTencent.shareToQQ(VideoWebActivity.this, params,qqShareListener);
        }
    }

    //能力支持部分
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void shareWeiBo(ShareData shareData) {
        WeiboMultiMessage message=new WeiboMultiMessage();
        TextObject textObject=new TextObject();
        textObject.text=shareData.getTitle()+shareData.getUrl();
        textObject.title=shareData.getTitle()+shareData.getUrl();
        textObject.actionUrl=shareData.getUrl();
        message.textObject=textObject;
    }


    /**
     * Balances the register call in onCreate so login events stop reaching the destroyed activity.
     */
    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a login, calls getArticleInfo on the current page with the new user id, without
     * reloading the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess sucess) {
        String dd = "javascript:getArticleInfo(" + articleInfoArgument() + ",'" + Config.USER_ID + "')";
        web.loadUrl(dd);
    }

}
