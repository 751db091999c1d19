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

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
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

/**
 * Change password for the logged-in user, whose bound mobile SafeActivity has checked: image
 * captcha, then an SMS code (type 2) to that mobile, then the new password, through the same
 * endpoint as ForgetPwdActivity.
 */
public class ChangePwdActivity extends UI {

    public String phone;
    public TextView tv_phone, tv_yzm;
    public EditText et_tu, et_yzm, et_pwd, et_pwd_again;
    public ImageView iv_tu;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        LoginResultDto userInfo = SpUtils.getUserInfo(this);
        phone = userInfo == null ? "" : userInfo.getMobile();
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_phone = findViewById(R.id.tv_phone);
        tv_yzm = findViewById(R.id.tv_yzm);
        et_tu = findViewById(R.id.et_tu);
        et_yzm = findViewById(R.id.et_yzm);
        et_pwd = findViewById(R.id.et_pwd);
        et_pwd_again = findViewById(R.id.et_pwd_again);
        iv_tu = findViewById(R.id.iv_tu);
        tv_phone.setText("手机号：" + (phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")));
        loadImageCode();
        iv_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImageCode();
            }
        });
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tu = et_tu.getText().toString().trim();
                if (TextUtils.isEmpty(tu)) {
                    Toast.makeText(ChangePwdActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSms(tu);
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yzm = et_yzm.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String pwdAgain = et_pwd_again.getText().toString().trim();
                if (TextUtils.isEmpty(yzm)) {
                    Toast.makeText(ChangePwdActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(ChangePwdActivity.this, "请设置新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd.equals(pwdAgain)) {
                    Toast.makeText(ChangePwdActivity.this, "两次输入的密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                    et_pwd.setText("");
                    et_pwd_again.setText("");
                    return;
                }
                send(yzm, pwd);
            }
        });
    }

    /**
     * The captcha belongs to this device's uuid, which getSms sends with the typed code.
     */
    private void loadImageCode() {
        String image_url = Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(this) + "&len=4&size=16&time=" + System.currentTimeMillis();
        GlideUtils.loadImage_fullpath_tu(this, image_url, iv_tu);
    }

    private void getSms(String tu) {
        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("uuid", DeviceUtil.getUuid(this));
        param.put("imgCode", tu);
        param.put("mobile", phone);
        param.put("type", "2");
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_SMS_GET, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new CountDownTimerUtils(tv_yzm, 60000, 1000).start();
                    }
                });
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the captcha is used up either way, so a new one is shown
                        loadImageCode();
                        Toast.makeText(ChangePwdActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(ChangePwdActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(ChangePwdActivity.this);
            }
        });
    }

    private void send(String yzm, String pwd) {
        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("uuid", DeviceUtil.getUuid(this));
        param.put("code", yzm);
        param.put("mobile", phone);
        param.put("password", pwd);
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_FORGET_PWD, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangePwdActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(ChangePwdActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(ChangePwdActivity.this);
            }
        });
    }
}
