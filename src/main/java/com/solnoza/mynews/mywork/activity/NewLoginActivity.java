/*
 * Runs the login screen, offering password login, SMS-code login guarded by an image captcha,
 * WeChat authorization, and a one-tap login as the previously stored account. The text of tv_login
 * and the visibility of the widgets together form the mode state. onClick reads that state to
 * choose which request to send, so every mode switch must set both together. Each path checks its
 * input, requires the agreement toggle tv_xy to be selected and checks the network before posting
 * through HttpUtil. loginForTwo and LoginLast handle success the same way: they store the returned
 * LoginResultDto, save the NIM credentials, post a LoginSucess event and finish. WeChat login
 * takes two steps: sendWx asks the WeChat app for authorization, and the profile comes back later
 * as a WxPersonData event handled by update, which is why the activity registers on the EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.solnoza.mynews.DemoCache;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Data.WxPersonData;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */

public class NewLoginActivity extends UI implements View.OnClickListener{
    /**
     * Opens the screen without the isWeb extra, so isWeb reads false and a successful login goes
     * on to TotalActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewLoginActivity.class);
        context.startActivity(intent);
    }
    public TextView tv_login;
    /**
     * ll_account holds the phone entry rows and is swapped with ll_last, the card for the last
     * logged-in account; rl_pwd holds the password row and is swapped with rl_tu_login, the image
     * captcha row.
     */
    public View ll_account,rl_pwd;
    public ImageView iv_wx;
    public IWXAPI api;
    public View rl_login_name;
    public TextView tv_yzm,tv_login_top;
    public View rl_yzm;
    public EditText et_yzm;

    public TextView tv_xy;
    public ImageView iv_dx;
    /**
     * Read from the launching intent's isWeb extra; when true, a successful login only finishes
     * this screen instead of also starting TotalActivity.
     */
    public boolean isWeb;
    public EditText et_pwd,et_login_name;
    public View rl_tu_login;//图片验证码区域布局
    public EditText et_tu_login;
    public ImageView iv_tu_login;
    public HeadImageView iv_head_login;
    public View ll_last;
    public TextView tv_login_name,tv_login_next;

    @Override
    @Subscribe
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_login);
        initView();
        getWindow().setSoftInputMode(32);
        EventBus.getDefault().register(this);//被注册的类，订阅事件
        isWeb = getIntent().getBooleanExtra("isWeb", false);
        // api is created here and sendWx uses it without a null check, so this must run before any
        // iv_wx click can be handled.
        regToWx();
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a WxPersonData event arriving after this
        // point no longer starts a login against this screen.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread because loginForTwo reads tv_xy and shows toasts and a dialog; any
     * WxPersonData posted while this activity is registered starts a login, with the profile
     * fields mapped to openid, nickname, sex and url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(WxPersonData message){
        //微信登录
        Map<String, String> params = new HashMap<>();
        params.put("openid",message.getOpenid());
        params.put("nickname",message.getNickname());
        params.put("sex",message.getSex());
        params.put("url",message.getHeadimgurl());
        Log.e("微信登录请求值",params.toString());
        HttpUtil.getInstance().eventPost("微信登录", null);
        // Goes through loginForTwo, which rechecks the agreement toggle when the event arrives, so
        // unticking it after tapping the WeChat icon stops the login.
        loginForTwo(Config.NEW_URL_WX_LOGIN, params);
    }

    /**
     * Looks up the widgets and wires click handling, then picks the starting mode from the stored
     * last-login record.
     */
    private void initView() {
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_xy.setOnClickListener(this);
        findViewById(R.id.tv_yhxy).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);
        findViewById(R.id.tv_getpwd).setOnClickListener(this);
        rl_login_name = findViewById(R.id.rl_login_name);
        tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        rl_yzm = findViewById(R.id.rl_yzm);
        tv_login_top = (TextView) findViewById(R.id.tv_login_top);
        et_yzm = (EditText) findViewById(R.id.et_yzm);

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);

        et_tu_login = (EditText) findViewById(R.id.et_tu_login);
        ll_account = findViewById(R.id.ll_account);//账号布局
        rl_tu_login = findViewById(R.id.rl_tu_login);
        rl_pwd = findViewById(R.id.rl_pwd);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_wx.setOnClickListener(this);
        iv_tu_login = (ImageView) findViewById(R.id.iv_tu_login);
        iv_tu_login.setOnClickListener(this);
        iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
        iv_pwd.setOnClickListener(this);
        iv_dx = (ImageView) findViewById(R.id.iv_dx);
        iv_dx.setOnClickListener(this);
        iv_head_login = (HeadImageView) findViewById(R.id.iv_head_login);
        tv_login_name = (TextView) findViewById(R.id.tv_login_name);
        ll_last = findViewById(R.id.ll_last);
        et_login_name = (EditText) findViewById(R.id.et_login_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_login_next = (TextView) findViewById(R.id.tv_login_next);
        tv_login_next.setOnClickListener(this);

        //最近一次的登录账号，
        userLoginLast = SpUtils.getUserLoginLast(NewLoginActivity.this);
        // With no stored record, the phone/password form is shown with the SMS switch icon iv_dx;
        // otherwise the last account's avatar and nickname are shown, with iv_pwd as the way to
        // password login. Which of iv_dx and iv_pwd is gone later decides the tv_login branch in
        // onClick.
        if(userLoginLast==null){
            //显示账号登录，手机验证登录
            iv_dx.setVisibility(View.VISIBLE);
            iv_pwd.setVisibility(View.GONE);
            ll_account.setVisibility(View.VISIBLE);
            ll_last.setVisibility(View.GONE);
        }else{
            //显示最近一次登录
            ll_account.setVisibility(View.GONE);
            ll_last.setVisibility(View.VISIBLE);
            iv_dx.setVisibility(View.GONE);
            iv_pwd.setVisibility(View.VISIBLE);
            iv_head_login.loadAvatar(userLoginLast.getAvatar());
            tv_login_name.setText(userLoginLast.getNickname());
        }
    }
    /**
     * Read once in initView and used by LoginLast for the userId; a login made on this screen does
     * not refresh it.
     */
    public LoginResultDto userLoginLast;
    public ImageView iv_pwd;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                showKeyboard(false);
                finish();
                break;
            case R.id.iv_wx:
                sendWx();
                break;
            case R.id.iv_tu_login:
                boolean connected = OkhttpMethod.isNetworkConnected(this);
                if(!connected){
                    Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The time parameter makes each request URL distinct, so tapping the captcha
                // fetches a new picture rather than one cached under the previous URL; the device
                // uuid is the same one GetSmsLogin sends with the typed code.
                GlideUtils.loadImage_fullpath_tu(NewLoginActivity.this,
                        Config.NEW_URL_IMAGE_GET +"?uuid=" + DeviceUtil.getUuid(NewLoginActivity.this) +"&len=4&size=16&time=" + System.currentTimeMillis(),iv_tu_login);
                break;
            case R.id.tv_login:
                // The action comes from the button text plus which switch icon is gone. Tracing
                // it: the fresh form hides iv_pwd, so 登录 runs loginPwd. Tapping iv_dx sets the
                // text to 获取短信验证码 and hides iv_dx, so the next tap requests an SMS code. After
                // that request succeeds, the text returns to 登录 while iv_dx stays gone, so the
                // following tap runs loginDx. The password branch is tested first.
                String s = tv_login.getText().toString();
                if("登录".equalsIgnoreCase(s) && iv_pwd.getVisibility()==View.GONE){
                    //账号登录
                    loginPwd();
                }else if("获取短信验证码".equalsIgnoreCase(s)){
                    GetSmsLogin();
                }else if("登录".equalsIgnoreCase(s) && iv_dx.getVisibility()==View.GONE){
                    //短信验证登录
                    loginDx();
                }


                break;
            case R.id.iv_pwd://最近一次登录显示密码登录
                // Resets to password mode: shows the password row, hides the captcha and code rows
                // and the last-login card, and restores iv_dx so the first tv_login branch applies
                // again.
                tv_login_top.setText("账号登录");
                tv_login.setText("登录");
                rl_pwd.setVisibility(View.VISIBLE);
                rl_tu_login.setVisibility(View.GONE);
                iv_dx.setVisibility(View.VISIBLE);
                iv_pwd.setVisibility(View.GONE);
                ll_account.setVisibility(View.VISIBLE);
                ll_last.setVisibility(View.GONE);
                rl_yzm.setVisibility(View.GONE);
                break;
            case R.id.iv_dx:
                // Enters SMS mode: loads a captcha, swaps the password row for the captcha row and
                // hides iv_dx, so later taps on tv_login take the SMS branches.
                tv_login.setText("获取短信验证码");
                GlideUtils.loadImage_fullpath_tu(NewLoginActivity.this,
                        Config.NEW_URL_IMAGE_GET +"?uuid=" + DeviceUtil.getUuid(NewLoginActivity.this) +"&len=4&size=16&time=" + System.currentTimeMillis(),iv_tu_login);
                rl_pwd.setVisibility(View.GONE);
                rl_tu_login.setVisibility(View.VISIBLE);
                iv_dx.setVisibility(View.GONE);
                iv_pwd.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_getpwd:
                HttpUtil.getInstance().eventPost("点击密码找回", null);
                startActivity(new Intent(NewLoginActivity.this,ForgetPwdActivity.class));
                break;
            case R.id.tv_xy:
                // The selected state of tv_xy is the agreement flag that every login path checks
                // before sending.
                tv_xy.setSelected(!tv_xy.isSelected());
                break;
            // Both agreement links open WebMesActivity with an empty name and differ only in the
            // url extra.
            case R.id.tv_yhxy:
                Intent intent = new Intent(NewLoginActivity.this, WebMesActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("url", Config.URL_SERVICE);
                startActivity(intent);
                break;
            case R.id.tv_yszc:
                Intent intents = new Intent(NewLoginActivity.this, WebMesActivity.class);
                intents.putExtra("name", "");
                intents.putExtra("url", Config.URL_POLICY);
                startActivity(intents);
                break;
            case R.id.tv_login_next:
                LoginLast();
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void GetSmsLogin() {
        String phone = et_login_name.getText().toString().trim();
        String imgCode = et_tu_login.getText().toString().trim();
        // Only emptiness is checked here; the agreement toggle is checked when the code is
        // submitted in loginDx.
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(imgCode)){
            Toast.makeText(this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String ,String> map = new HashMap<>();
        // The same device uuid used in the captcha URL, so the typed imgCode travels with the
        // identifier its image was requested under.
        map.put("uuid",DeviceUtil.getUuid(this));
        map.put("imgCode",imgCode);
        map.put("mobile",phone);
        map.put("type","3");
        Log.e("发送验证码请求值",map.toString());
        boolean connected = OkhttpMethod.isNetworkConnected(this);
        if(!connected){
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Not cancelable; each of the four callbacks below dismisses it.
        DialogMaker.showProgressDialog(this, "",false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_SMS_GET, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object m) {
                DialogMaker.dismissProgressDialog();
                try {
                    // Switches to code entry: hides the captcha and phone rows, shows the code row
                    // and sets the button text back to 登录, which, with iv_dx still gone, routes
                    // the next tap to loginDx.
                    NewLoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl_tu_login.setVisibility(View.GONE);
                            rl_yzm.setVisibility(View.VISIBLE);
                            rl_login_name.setVisibility(View.GONE);
                            tv_login_top.setText("输入验证码");
                            tv_login.setText("登录");

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }
            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                NewLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request also reloads the captcha with a new timestamp, so the
                        // next attempt is made against a new image alongside the server's message.
                        String imgUrl = Config.NEW_URL_IMAGE_GET +"?uuid=" + DeviceUtil.getUuid(NewLoginActivity.this) +"&len=4&size=16&time=" + System.currentTimeMillis();
                        GlideUtils.loadImage_fullpath_tu(NewLoginActivity.this,imgUrl,iv_tu_login);
                        Toast.makeText(NewLoginActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Checks the input, sends an analytics event carrying only the phone, then sends mobile and
     * password through the shared login path.
     */
    private void loginPwd() {
        if(!tv_xy.isSelected()){
            Toast.makeText(this, "请勾选协议书", Toast.LENGTH_SHORT).show();
            return;
        }
        //账号登录
        String phone = et_login_name.getText().toString();
        String pawd = et_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, 13812345678 passes; 23812345678 fails the prefix test and 1381234567 (ten
        // digits) fails the length test. The phone is not trimmed, so a leading space fails the
        // prefix test and a trailing one makes the length 12.
        if(!phone.startsWith("1") || phone.length()!=11){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(pawd)){
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtil.getInstance().eventPost("登录",params);

        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", pawd);
        loginForTwo(Config.NEW_URL_LOGIN_ACCOUNT, map);
    }
    /**
     * 手机验证登录
     */
    private void loginDx() {
        if(!tv_xy.isSelected()){
            Toast.makeText(this, "请勾选协议书", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = et_login_name.getText().toString();
        String yzm = et_yzm.getText().toString().trim();

        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(yzm)){
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpUtil.getInstance().eventPost("点击短信登录",null);
        Map<String, String> map = new HashMap<>();
        // The uuid is sent again so the code is submitted under the same device identifier as the
        // SMS request.
        map.put("uuid", DeviceUtil.getUuid(this));
        map.put("mobile", phone);
        map.put("code", yzm);
        // loginForTwo returns as soon as the request is started, so the analytics event below is
        // sent whether or not the login succeeds.
        loginForTwo(Config.NEW_URL_LOGIN_MOBILE, map);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtil.getInstance().eventPost("短信登录",params);
    }
    /**
     * 一系列登录注册
     */
    private void loginForTwo(String urlTwo, Map<String, String> map) {
        // Shared request for password, SMS and WeChat login: only the endpoint differs, and the
        // reply is parsed as the same LoginResultDto JSON. The agreement is rechecked even after
        // callers check it, because update reaches here from an event.
        if(!tv_xy.isSelected()){
            Toast.makeText(this, "请勾选协议书", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("登录注册url",urlTwo);
        // only the parameter names are logged, the values may hold a password or code
        Log.e("登录注册请求",map.keySet().toString());
        boolean connected = OkhttpMethod.isNetworkConnected(this);
        if(!connected){
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogMaker.showProgressDialog(this, "",false);
        HttpUtil.getInstance().newPost(urlTwo, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object m) {
                try {
                    // Dismissed first, so an exception while parsing or storing still clears the
                    // dialog; the exception is only printed, and the screen stays open with no
                    // message.
                    DialogMaker.dismissProgressDialog();
                    String result = (String) m;
                    Gson gson = new Gson();
                    LoginResultDto loginResultDto = gson.fromJson(result, LoginResultDto.class);
                    // The static Config fields expose the user id and token to other code. The
                    // same JSON is stored twice: as the current user info and as the last-login
                    // record that initView reads next time to show the quick-login card.
                    Config.USER_ID = loginResultDto.getId();
                    Config.USER_TOKEN = loginResultDto.getToken();
                    SpUtils.setUserInfo(NewLoginActivity.this,gson.toJson(loginResultDto));
                    SpUtils.setUserLgoinLast(NewLoginActivity.this,gson.toJson(loginResultDto));
                    DemoCache.setAccount(loginResultDto.getId());
                    // The NIM account id and token are saved to Preferences separately from the
                    // app's own id and token.
                    saveLoginInfo(loginResultDto.getNimId(),loginResultDto.getNimToken());
                    if (!isWeb) {
                        Intent intent = new Intent(NewLoginActivity.this, TotalActivity.class);
                        startActivity(intent);
                    }
                    LoginSucess loginSucess=new LoginSucess();
                    // Any non-empty reg value marks this login as a new registration for
                    // LoginSucess subscribers; null or empty leaves the flag unset.
                    if(!TextUtils.isEmpty(loginResultDto.getReg())){
                        loginSucess.setReg(true);
                    }
                    EventBus.getDefault().post(loginSucess);
                    // Finishes after starting TotalActivity, so back navigation from there does
                    // not return to this login screen.
                    NewLoginActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void loginAgain() {

            }
            @Override
            public void loginForbid() {

            }
            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                NewLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewLoginActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Logs in again as the stored account by sending only its userId to the last-login endpoint;
     * userLoginLast must be non-null here.
     */
    private void LoginLast() {
        if(!tv_xy.isSelected()){
            Toast.makeText(this, "请勾选协议书", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean connected = OkhttpMethod.isNetworkConnected(this);
        if(!connected){
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Unlike the other paths, no password, code or captcha is sent; the stored id alone
        // identifies the account.
        map.put("userId",userLoginLast.getId());
        DialogMaker.showProgressDialog(this, "",false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_LAST_LOGIN, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object m) {
                try {
                    DialogMaker.dismissProgressDialog();
                    String result = (String) m;
                    Gson gson = new Gson();
                    LoginResultDto loginResultDto = gson.fromJson(result, LoginResultDto.class);
                    Config.USER_ID = loginResultDto.getId();
                    Config.USER_TOKEN = loginResultDto.getToken();
                    SpUtils.setUserInfo(NewLoginActivity.this,gson.toJson(loginResultDto));
                    SpUtils.setUserLgoinLast(NewLoginActivity.this,gson.toJson(loginResultDto));
                    DemoCache.setAccount(loginResultDto.getId());
                    saveLoginInfo(loginResultDto.getNimId(),loginResultDto.getNimToken());
                    if (!isWeb) {
                        Intent intent = new Intent(NewLoginActivity.this, TotalActivity.class);
                        startActivity(intent);
                    }
                    // Success handling matches loginForTwo, except that LoginSucess is posted
                    // without checking the reg field.
                    LoginSucess loginSucess=new LoginSucess();
                    EventBus.getDefault().post(loginSucess);
                    NewLoginActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void loginAgain() {

            }
            @Override
            public void loginForbid() {

            }
            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                NewLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewLoginActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * 保存登录信息
     */
    private void saveLoginInfo(String account, String token) {
        // Receives the NIM id and token from the login reply, not the app user id and token.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
    private void regToWx() {
        // Both calls use the same app id; registration happens once per screen creation, before
        // any authorization request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");//appid
    }

    private void sendWx() {
        if(!tv_xy.isSelected()){
            Toast.makeText(this, "请勾选协议书", Toast.LENGTH_SHORT).show();
            return;
        }
        // The agreement check comes first, then whether WeChat is installed, then the network;
        // each failure shows a toast and sends nothing.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "你的设备没有安装微信，请先下载微信", Toast.LENGTH_SHORT).show();
        } else {
            boolean connected = OkhttpMethod.isNetworkConnected(this);
            if(!connected){
                Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo requests profile access, the source of the nickname, sex and avatar
            // URL that update later sends. The reply reaches this activity only through the
            // WxPersonData event, not as a return value, and state is a fixed string.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }
}
