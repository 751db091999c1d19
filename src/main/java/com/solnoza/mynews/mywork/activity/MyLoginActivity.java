/*
 * Drives a login screen with two panels, login and registration, where the login panel switches
 * between password and SMS-code modes and also offers WeChat sign-in. Clicks flow through one
 * shared onClick switch into validation methods (Login, regist, GetSms, GetSmsLogin), which post
 * form maps through HttpUtil. All four sign-in routes, including registration and the WeChat
 * profile arriving over EventBus, end in loginForTwo. On success it stores the returned identity
 * and tokens, posts a LoginSucess event and closes the screen. View visibility and button text
 * double as the mode state that later handlers read, so the show* methods must keep them
 * consistent.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.DemoCache;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Data.WxPersonData;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.message.PasswordSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.CountDownTimerUtils;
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
 * Serves as the shared click listener for most views; only the two title tabs get their own
 * anonymous listeners in initClick.
 */
public class MyLoginActivity extends UI implements View.OnClickListener{
    //登录
    public EditText et_login_name,et_login_yzm,et_login_pwd,et_tu_login;
    /**
     * iv_1 and iv_2 are tab indicators: showLogin and showLoginDx show iv_1 only, and showRegist
     * shows iv_2 only.
     */
    public ImageView iv_back,iv_1,iv_2,iv_tu_login;
    /**
     * rl_lgoin_yzm being GONE is how Login() tells password mode from SMS mode, and ll_regist
     * being VISIBLE is how the forgot-password handler picks its phone field.
     */
    public View ll_login,ll_regist,rl_login_pwd,rl_lgoin_yzm,rl_tu_login;;
    /**
     * tv_dx and tv_dx1 always receive the same text, and that text names the mode to switch to;
     * onClick reads tv_dx to decide the direction of the toggle.
     */
    public TextView tv_login_title,tv_regist_title,tv_dx,tv_dx1,tv_lgoin_yzm;
    //注册
    public TextView tv_xy,tv_regist,tv_fs,tv_yzm;
    /**
     * et_regist_phone is also read when switching to login, to prefill the login phone field, and
     * by the forgot-password handler.
     */
    public EditText et_regist_phone,et_regist_yzm,et_regist_pwd,et_tu_regist;
    public ImageView iv_tu_regist;
    /**
     * Created in regToWx during onCreate; sendWx dereferences it, which is only reachable from
     * clicks after onCreate has run.
     */
    public IWXAPI api;
    /**
     * When true, a successful login just finishes this screen instead of also opening
     * TotalActivity.
     */
    public boolean isWeb;
    public String imageUrl;
    public String myphone="";
    public String mypwd="";

    /**
     * Launches with no extras, so isWeb reads its default of false and a successful login opens
     * TotalActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyLoginActivity.class);
        context.startActivity(intent);
    }
    /**
     * Sets up the theme, the window, the bus subscription and the views, then creates the WeChat
     * API object.
     */
    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_login);
        if(SpUtils.isBlack(this))
        {
            setTitleBlackAndWhite();
        }
        // ADJUST_PAN pans the window to keep the focused field visible above the soft keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registration is what lets the update(WxPersonData) and update(PasswordSuccess)
        // subscribers receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isWeb = getIntent().getBooleanExtra("isWeb",false);
        initView();
        initClick();
        // Runs after the views exist; the api field is used by sendWx.
        regToWx();
    }
    /**
     * Binds every view field and attaches this activity as listener, so initView must run before
     * initClick, which uses iv_back and the title views.
     */
    private void initView()
    {
        this.rl_login_pwd = (View) findViewById(R.id.rl_login_pwd);
        this.rl_lgoin_yzm = (View) findViewById(R.id.rl_lgoin_yzm);
        this.et_login_yzm = (EditText) findViewById(R.id.et_login_yzm);
        this.tv_xy = (TextView) findViewById(R.id.tv_xy);
        this.tv_regist = (TextView) findViewById(R.id.tv_regist);
        this.et_regist_pwd = (EditText) findViewById(R.id.et_regist_pwd);
        this.et_regist_yzm = (EditText) findViewById(R.id.et_regist_yzm);
        this.tv_fs = (TextView) findViewById(R.id.tv_fs);
        this.iv_tu_regist = (ImageView) findViewById(R.id.iv_tu_regist);
        iv_tu_regist.setOnClickListener(this);
        this.tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        tv_yzm.setOnClickListener(this);
        this.et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
        this.et_tu_regist = (EditText) findViewById(R.id.et_tu_regist);
        this.rl_tu_login = (View) findViewById(R.id.rl_tu_login);
        this.iv_tu_login = (ImageView) findViewById(R.id.iv_tu_login);
        iv_tu_login.setOnClickListener(this);
        this.et_tu_login = (EditText) findViewById(R.id.et_tu_login);
        this.et_login_name = (EditText) findViewById(R.id.et_login_name);
        this.et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        this.tv_dx = (TextView) findViewById(R.id.tv_dx);
        this.tv_dx1 = (TextView) findViewById(R.id.tv_dx1);
        this.tv_lgoin_yzm = (TextView) findViewById(R.id.tv_lgoin_yzm);
        this.iv_back = (ImageView) findViewById(R.id.iv_back);
        this.iv_1 = (ImageView) findViewById(R.id.iv_1);
        this.iv_2 = (ImageView) findViewById(R.id.iv_2);
        this.ll_login = (View) findViewById(R.id.ll_login);
        this.ll_regist = (View) findViewById(R.id.ll_regist);
        this.tv_login_title = (TextView) findViewById(R.id.tv_login_title);
        this.tv_regist_title = (TextView) findViewById(R.id.tv_regist_title);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_forget1).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_lgoin_yzm).setOnClickListener(this);
        findViewById(R.id.tv_next_xy).setOnClickListener(this);
        findViewById(R.id.ll_wx1).setOnClickListener(this);
        findViewById(R.id.ll_wx2).setOnClickListener(this);
        this.tv_xy.setOnClickListener(this);
        this.tv_regist.setOnClickListener(this);
        this.tv_dx.setOnClickListener(this);
        this.tv_dx1.setOnClickListener(this);
        iv_1.setVisibility(View.VISIBLE);
        // Starts the screen in password-login mode; because the register phone field is still
        // empty here, no prefill happens.
        showLogin();
    }
    /**
     * The title tabs report an analytics event through HttpUtil and then switch panels.
     */
    private void initClick() {
        this.iv_back.setOnClickListener(this);
        this.tv_login_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance().eventPost("切换为登录",null);
                showLogin();
            }
        });
        this.tv_regist_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance().eventPost("切换为注册",null);
                showRegist();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // A case that returns early skips the rest of the switch, just as break does.
        switch (v.getId()) {
            case R.id.iv_back:
                showKeyboard(false);
                finish();
                break;
            case R.id.ll_wx1:
            case R.id.ll_wx2:
                sendWx();
                break;
            case R.id.iv_tu_login:
                // Without a connection the captcha is not reloaded, so the old image stays on
                // screen.
                if (!OkhttpMethod.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The URL carries the device UUID, so the server can tie the captcha to this
                // device, which GetSmsLogin later sends as uuid. The current time in milliseconds
                // makes each request URL distinct.
                GlideUtils.loadImage_fullpath_tu(this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(this) + "&len=4&size=16&time=" + System.currentTimeMillis(),iv_tu_login);
                break;
            case R.id.iv_tu_regist:
                if (!OkhttpMethod.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same captcha URL scheme as the login image; the built URL is also kept in
                // imageUrl.
                imageUrl = Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(this) + "&len=4&size=16&time=" + System.currentTimeMillis();
                GlideUtils.loadImage_fullpath_tu(this, imageUrl,iv_tu_regist);
                break;
            case R.id.tv_next_xy:
                HttpUtil.getInstance().eventPost("查看协议书",null);
                startXy();
                break;
            case R.id.tv_xy:
                // The selected state is the agreement checkbox; regist refuses to submit unless
                // tv_xy is selected. The event name is chosen from the state before the flip.
                if (tv_xy.isSelected()) {
                    HttpUtil.getInstance().eventPost("取消勾选协议书",null);
                }else{
                    HttpUtil.getInstance().eventPost("勾选协议书",null);
                }
                tv_xy.setSelected(!tv_xy.isSelected());
                break;
            case R.id.tv_regist:
                regist();
                break;
            case R.id.tv_dx:
            case R.id.tv_dx1:
                // The label names the target mode, so text starting with "密码" (password) means SMS
                // mode is showing. For example, after showLoginDx the label reads "密码登录", this
                // branch runs showLogin, and the label becomes "短信登录" again.
                if (tv_dx.getText().toString().trim().startsWith("密码")) {
                    showLogin();
                } else {
                    //短信登录
                    showLoginDx();
                }
                break;
            // Login decides between password and SMS-code login from the visibility of
            // rl_lgoin_yzm.
            case R.id.tv_login://密码登录、获取验证码登录
                Login();
                break;
            case R.id.tv_lgoin_yzm:
                GetSmsLogin();
                break;
            //获取注册验证码
            case R.id.tv_yzm:
                GetSms();
                break;
            case R.id.tv_forget:
            case R.id.tv_forget1:
                // The phone handed to ForgetPwdActivity comes from whichever panel is visible, and
                // it may be empty.
                String phone;
                if (ll_regist.getVisibility() == View.VISIBLE) {
                    phone = et_regist_phone.getText().toString().trim();
                }else{
                    phone = et_login_name.getText().toString().trim();
                }
                HttpUtil.getInstance().eventPost("点击密码找回",null);
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
        }
    }


    /**
     * Password mode: shows the password row and hides both the SMS-code row and the login captcha
     * row.
     */
    private void showLogin() {
        this.ll_login.setVisibility(View.VISIBLE);
        this.ll_regist.setVisibility(View.GONE);
        this.iv_1.setVisibility(View.VISIBLE);
        this.iv_2.setVisibility(View.GONE);
        this.rl_login_pwd.setVisibility(View.VISIBLE);
        this.rl_lgoin_yzm.setVisibility(View.GONE);
        this.et_login_name.setHint("请输入手机号");
        this.et_login_pwd.setHint("请输入密码");
        this.tv_fs.setText("账号密码登录");
        this.tv_dx.setText("短信登录");
        this.tv_dx1.setText("短信登录");
        this.rl_tu_login.setVisibility(View.GONE);
        // Prefills the login phone only when the register phone is exactly 11 characters.
        // "12345678901" is copied, while "1234" leaves the login field as it was.
        String phone = et_regist_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            et_login_name.setText(phone);
        }
    }

    /**
     * SMS mode: shows the SMS-code row and the captcha row, then loads a fresh captcha, because
     * GetSmsLogin requires its text.
     */
    private void showLoginDx() {
        this.ll_login.setVisibility(View.VISIBLE);
        this.ll_regist.setVisibility(View.GONE);
        this.iv_1.setVisibility(View.VISIBLE);
        this.iv_2.setVisibility(View.GONE);
        this.tv_fs.setText("短信登录");
        this.rl_lgoin_yzm.setVisibility(View.VISIBLE);
        this.rl_login_pwd.setVisibility(View.GONE);
        this.et_login_name.setHint("请输入手机号");
        // Setting the label to "密码登录" is what makes the next tv_dx or tv_dx1 click return to
        // password mode.
        this.tv_dx.setText("密码登录");
        this.tv_dx1.setText("密码登录");
        this.rl_tu_login.setVisibility(View.VISIBLE);
        GlideUtils.loadImage_fullpath_tu(this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(this) + "&len=4&size=16&time=" + System.currentTimeMillis(),iv_tu_login);
        String phone = et_regist_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            et_login_name.setText(phone);
        }
    }

    /**
     * Loads a new registration captcha on each switch, since GetSms needs it before an SMS code
     * can be requested.
     */
    private void showRegist() {
        this.ll_login.setVisibility(View.GONE);
        this.ll_regist.setVisibility(View.VISIBLE);
        this.iv_1.setVisibility(View.GONE);
        this.iv_2.setVisibility(View.VISIBLE);
        GlideUtils.loadImage_fullpath_tu(this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(this) + "&len=4&size=16&time=" + System.currentTimeMillis(),iv_tu_regist);
    }
    /**
     * The installed-app check runs before the network check, so a device without WeChat gets that
     * message even when offline. The profile comes back later as a WxPersonData event.
     */
    private void sendWx(){
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "你的设备没有安装微信，请先下载微信", Toast.LENGTH_SHORT).show();
        }else{
            if (!OkhttpMethod.isNetworkConnected(this)) {
                Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for profile access; update(WxPersonData) reads openid,
            // nickname, sex and avatar URL from the result.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }
    /**
     * The same app ID string is used to create the API object and to register it.
     */
    private void regToWx(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Delivered on the main thread when a WxPersonData is posted on the default bus. It turns the
     * WeChat profile into a form map and signs in through the shared loginForTwo path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(WxPersonData data) {
        Map<String,String> map=new HashMap<>();
        map.put("openid",data.getOpenid());
        map.put("nickname",data.getNickname());
        map.put("sex",data.getSex());
        map.put("url",data.getHeadimgurl());
        Log.e("微信登录请求值",map.toString());
        HttpUtil.getInstance().eventPost("微信登录",null);
        loginForTwo(Config.NEW_URL_WX_LOGIN,map);
    }

    /**
     * When a PasswordSuccess event is posted, reloads the captcha in whichever panel is visible,
     * using ll_login's visibility to choose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(PasswordSuccess bean) {
        if (ll_login.getVisibility()==View.VISIBLE){
            GlideUtils.loadImage_fullpath_tu(this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(this) + "&len=4&size=16&time=" + System.currentTimeMillis(),iv_tu_login);
        }else{
            GlideUtils.loadImage_fullpath_tu(this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(this) + "&len=4&size=16&time=" + System.currentTimeMillis(),iv_tu_regist);

        }
    }

    /**
     * Opens WebMesActivity with a title and the registration agreement URL as extras.
     */
    private void startXy() {
        Intent intent = new Intent(this,WebMesActivity.class);
        intent.putExtra("name","注册协议");
        intent.putExtra("url",Config.URL_REGIST_HTML);
        startActivity(intent);
    }
    //获取注册验证码
    private void GetSms() {
        // Requests a registration SMS code. The phone and captcha text are only checked for
        // emptiness here; the 11-digit check exists only in Login.
        String phone = et_regist_phone.getText().toString().trim();
        String code = et_tu_regist.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this,"图形验证码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUuid(this));
        map.put("imgCode", code);
        map.put("mobile", phone);
        // Sends type "1"; the login variant sends "3" to the same endpoint, and that is the only
        // difference between the two request maps.
        map.put("type", "1");
        // The network check comes after validation, so empty fields are reported first even when
        // offline.
        if (!OkhttpMethod.isNetworkConnected(MyLoginActivity.this)) {
            Toast.makeText(MyLoginActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_SMS_GET, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {
                DialogMaker.dismissProgressDialog();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts a countdown on the send button with 60000 and 1000 as its
                            // arguments. A new timer is created on every successful send.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_yzm,60000, 1000);
                            mCountDownTimerUtils.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure a new captcha is loaded into the registration image, and the
                        // server message is shown.
                        String url = Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(MyLoginActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis();
                        GlideUtils.loadImage_fullpath_tu(MyLoginActivity.this, url,iv_tu_regist);
                        Toast.makeText(MyLoginActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }
    //获取登录验证码
    private void GetSmsLogin(){
        // Login-panel twin of GetSms: it reads the login phone and login captcha, and drives
        // tv_lgoin_yzm and iv_tu_login instead.
        String phone = et_login_name.getText().toString().trim();
        String code = et_tu_login.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this,"图形验证码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUuid(this));
        map.put("imgCode", code);
        map.put("mobile", phone);
        map.put("type", "3");
        // Logs the whole request map, including the phone and captcha text.
        Log.e("发送验证码请求值",map.toString());
        if (!OkhttpMethod.isNetworkConnected(MyLoginActivity.this)) {
            Toast.makeText(MyLoginActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_SMS_GET, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {
                DialogMaker.dismissProgressDialog();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The countdown runs on the login panel's get-code button.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_lgoin_yzm,60000, 1000);
                            mCountDownTimerUtils.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes the login captcha after a failed send.
                        String url = Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(MyLoginActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis();
                        GlideUtils.loadImage_fullpath_tu(MyLoginActivity.this, url,iv_tu_login);

                        Toast.makeText(MyLoginActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }
    //登录
    private void Login() {
        // All three fields are read whichever mode is showing; each branch uses only its own.
        String phone = et_login_name.getText().toString().trim();
        String pwd = et_login_pwd.getText().toString().trim();
        String code = et_login_yzm.getText().toString().trim();
        // GONE means password mode, because showLogin hides the SMS-code row. Example:
        // "12345678901" with password "abc" posts mobile and password to NEW_URL_LOGIN_ACCOUNT.
        if (rl_lgoin_yzm.getVisibility()==View.GONE) {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }

            // Requires a leading 1 and exactly 11 characters. "1234567890" (10 characters) and
            // "22345678901" (wrong first digit) are both rejected.
            if(!phone.startsWith("1") || phone.length() != 11){
                Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String,String> data=new HashMap<>();
            data.put("phone",phone);
            HttpUtil.getInstance().eventPost("登录",data);
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("password", pwd);

            // The password request carries no device UUID; the SMS request below does.
            loginForTwo(Config.NEW_URL_LOGIN_ACCOUNT, map);
        }else {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!phone.startsWith("1") || phone.length() != 11){
                Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            HttpUtil.getInstance().eventPost("点击短信登录",null);
            Map<String, String> map = new HashMap<>();
            // The device UUID is sent with the SMS code.
            map.put("uuid", DeviceUtil.getUuid(this));
            map.put("mobile", phone);
            map.put("code", code);
            // The request is started before the second analytics event, so that event is sent even
            // if loginForTwo returns early for lack of network.
            loginForTwo(Config.NEW_URL_LOGIN_MOBILE, map);
            HashMap<String,String> data=new HashMap<>();
            data.put("phone",phone);
            data.put("code",code);
            HttpUtil.getInstance().eventPost("短信登录",data);
        }
    }
    /**
     * Shared sign-in path for password login, SMS login, registration and WeChat login. It checks
     * the network, shows a modal progress dialog and posts the map to url. On success it records
     * the session and closes this screen.
     */
    private void loginForTwo(String url, Map<String, String> map) {
        Log.e("登录注册url",url);
        // only the parameter names are logged, never the password values
        Log.e("登录注册请求",map.keySet().toString());
        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(MyLoginActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is not cancelable; each callback path that should end it must call
        // dismissProgressDialog.
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(url, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    DialogMaker.dismissProgressDialog();
                    // The response is cast to String and parsed as JSON into LoginResultDto. A
                    // non-string or malformed response throws, the exception is caught and
                    // printed, and the screen stays open.
                    final String json = (String) response;
                    Gson gson = new Gson();
                    LoginResultDto loginResultDto = gson.fromJson(json, LoginResultDto.class);
                    // Config holds the user ID and token in static fields, and SpUtils keeps the
                    // whole DTO as JSON.
                    Config.USER_ID = loginResultDto.getId();
                    Config.USER_TOKEN = loginResultDto.getToken();
                    SpUtils.setUserInfo(MyLoginActivity.this, gson.toJson(loginResultDto));

                    DemoCache.setAccount(loginResultDto.getId());
                    // The NIM account and token are saved separately through Preferences by
                    // saveLoginInfo.
                    saveLoginInfo(loginResultDto.getNimId(),loginResultDto.getNimToken());

                    // The home screen is opened only when this screen was not started with isWeb
                    // true; finish runs in both cases.
                    if (!isWeb){
                        Intent intent = new Intent(MyLoginActivity.this,TotalActivity.class);
                        startActivity(intent);
                    }
                    LoginSucess bean = new LoginSucess();
                    // The registration flag is set when the response's reg value is non-empty, for
                    // example after a NEW_URL_REGIST call.
                    if (!TextUtils.isEmpty(loginResultDto.getReg()))
                        bean.setReg(true);
                    EventBus.getDefault().post(bean);
                    // Comes after the event post, so subscribers receive LoginSucess before this
                    // screen closes.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyLoginActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
            }

            @Override
            public void loginForbid() {

            }
        });
    }
    //注册
    private void regist() {
        // Checks run in this order: phone, SMS code, password, agreement checkbox, network, and
        // the first failure stops with a toast.
        String phone = et_regist_phone.getText().toString().trim();
        String code = et_regist_yzm.getText().toString().trim();
        String pwd = et_regist_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(code)){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!tv_xy.isSelected()){
            Toast.makeText(this, "请勾选协议书", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(MyLoginActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,String> data=new HashMap<>();
        // The analytics map stores the device UUID under msgCode and the entered code under
        // imageCode.
        data.put("msgCode",DeviceUtil.getUuid(this));
        data.put("imageCode",code);
        data.put("phone",phone);
        HttpUtil.getInstance().eventPost("注册",data);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUuid(this));
        map.put("code", code);
        map.put("mobile", phone);
        map.put("password", pwd);
        // Registration goes through the same sign-in handler, so a successful registration also
        // stores the session and closes this screen.
        loginForTwo(Config.NEW_URL_REGIST, map);
    }
    /**
     * Stores the NIM credentials from the login response, the account first and then the token.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity receives no further bus
        // events.
        EventBus.getDefault().unregister(this);
    }
}
