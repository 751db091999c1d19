/*
 * Binds a phone number to the logged-in account in two server steps. First a captcha image is
 * loaded from a URL keyed by the device UUID, and the phone number plus that image code request an
 * SMS code, which starts a 60-second countdown on the code button. Next the phone, SMS code and
 * password go to the bind endpoint. On success the stored user profile gets the new mobile number,
 * a BindPhoneSuccess event carries the number, and the screen closes. Every input check reads the
 * trimmed snapshot that getData takes, so getData must run before any validation. Whenever the
 * screen is destroyed it posts a PasswordSuccess event, whether or not binding succeeded.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.message.BindPhoneSuccess;
import com.solnoza.mynews.mywork.message.PasswordSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.CountDownTimerUtils;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindMobileActivity extends UI {
    public EditText et_yzm, et_phone, et_tu, et_pwd;
    public TextView tv_yzm;
    /**
     * Trimmed copies of the four inputs. They are valid only after getData has run and are read by
     * the validation, GetSms and send.
     */
    public String etyzm, phone, ettu, etpwd;
    public ImageView iv_tu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        initView();

        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("绑定手机号");
        tv_yzm = findViewById(R.id.tv_yzm);
        et_yzm = findViewById(R.id.et_yzm);
        et_phone = findViewById(R.id.et_phone);
        et_tu = findViewById(R.id.et_tu);
        et_pwd = findViewById(R.id.et_pwd);
        iv_tu = findViewById(R.id.iv_tu);
//        首次加载图形验证码
        GlideUtils.loadImage_fullpath_tu(BindMobileActivity.this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(BindMobileActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis(), iv_tu);
        iv_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                重新加载图形验证码
                if (OkhttpMethod.isNetworkConnected(BindMobileActivity.this)) {
                    GlideUtils.loadImage_fullpath_tu(BindMobileActivity.this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(BindMobileActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis(), iv_tu);
                } else {
                    Toast.makeText(BindMobileActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.tv_yzm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the snapshot before checking it. Only the phone and captcha are needed
                // to request a code; the SMS code and password are not.
                getData();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(BindMobileActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(ettu)) {
                    Toast.makeText(BindMobileActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                GetSms();
            }
        });
        findViewById(R.id.tv_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs the phone, SMS code and password. The captcha is not checked
                // here because it was only used to obtain the SMS code.
                getData();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(BindMobileActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(etyzm)) {
                    Toast.makeText(BindMobileActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(etpwd)) {
                    Toast.makeText(BindMobileActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                send();
            }

        });
    }

    private void getData() {
        // Trimming means input made only of spaces counts as empty in every check.
        phone = et_phone.getText().toString().trim();
        ettu = et_tu.getText().toString().trim();
        etyzm = et_yzm.getText().toString().trim();
        etpwd = et_pwd.getText().toString().trim();
    }

    /**
     * Repeats the phone and captcha checks so the request cannot go out without them, then checks
     * the network. Type "1" is sent with the SMS request alongside the device uuid.
     */
    private void GetSms() {//获取验证码接口
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(BindMobileActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ettu)) {
            Toast.makeText(BindMobileActivity.this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(BindMobileActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUuid(BindMobileActivity.this));
        map.put("imgCode", ettu);//图形验证码
        map.put("mobile", phone);//手机号码
        map.put("type", "1");
        HttpUtil.getInstance().newPost(Config.NEW_URL_SMS_GET, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                try {
                    BindMobileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The countdown runs for 60000 ms in 1000 ms ticks on tv_yzm, so 60
                            // ticks of one second each.
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tv_yzm, 60000, 1000);
                            countDownTimerUtils.start();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                BindMobileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //重新加载图形验证码
                        GlideUtils.loadImage_fullpath_tu(BindMobileActivity.this, Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(BindMobileActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis(), iv_tu);
                        Toast.makeText(BindMobileActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // Session problems are handed to LogoutUtil: loginAgain goes to Logout and
                // loginForbid to loginForbid.
                LogoutUtil.getInstance().Logout(BindMobileActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(BindMobileActivity.this);
            }
        });
    }


    private void send() {//发送数据
        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(BindMobileActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUuid(BindMobileActivity.this));
        map.put("code", etyzm);
        map.put("mobile", phone);
        map.put("password", etpwd);
        // A progress dialog is shown before the request. Every callback branch dismisses it.
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_PHONE_BIND, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                BindMobileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        // Updates only the mobile field of the saved profile and writes the whole
                        // profile back as JSON, so other screens that read it see the new number.
                        LoginResultDto userInfo = SpUtils.getUserInfo(BindMobileActivity.this);
                        userInfo.setMobile(phone);
                        SpUtils.setUserInfo(BindMobileActivity.this, new Gson().toJson(userInfo));
                        BindPhoneSuccess bindPhoneSuccess = new BindPhoneSuccess();
                        bindPhoneSuccess.setTel(phone);
                        // Listeners receive the new phone number through this event before the
                        // screen finishes.
                        EventBus.getDefault().post(bindPhoneSuccess);
                        finish();
                    }
                });
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                BindMobileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindMobileActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(BindMobileActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(BindMobileActivity.this);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BindMobileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on every destroy, including back navigation without binding.
        EventBus.getDefault().post(new PasswordSuccess());
    }
}
