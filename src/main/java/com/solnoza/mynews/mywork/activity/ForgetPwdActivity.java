/*
 * Resets a forgotten password in three steps: show a captcha image tied to the device uuid,
 * request an SMS code with the phone and captcha answer, then submit that code with the new
 * password typed twice. The click handlers first call getData to copy the trimmed field text into
 * the string fields. They then validate those values and call GetSms or send, which post through
 * HttpUtil and move UI work back to the main thread in their callbacks. The phone field can be
 * prefilled from the "phone" intent extra. A PasswordSuccess event is posted on the default
 * EventBus whenever the screen is destroyed.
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

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.message.PasswordSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.CountDownTimerUtils;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ForgetPwdActivity extends UI {

    /**
     * Holds the "phone" extra from the launching intent and is used only to prefill the phone
     * field.
     */
    public String loginName;
    public EditText et_yzm,et_phone,et_tu,et_pwd,et_pwd_again;
    /**
     * These are snapshots of the edit fields taken by getData, so they are current only right
     * after a click handler has called it.
     */
    public String ettu,etyzm,etpwd,etpwdagain;
    public String phone;
    public ImageView iv_tu;
    public TextView tv_yzm;


    /**
     * Starts the screen without a "phone" extra, so the phone field opens empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        loginName = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_yzm=findViewById(R.id.tv_yzm);
        et_yzm=findViewById(R.id.et_yzm);
        et_phone=findViewById(R.id.et_phone);
        et_tu=findViewById(R.id.et_tu);
        et_pwd=findViewById(R.id.et_pwd);
        et_pwd_again=findViewById(R.id.et_pwd_again);
        if (!TextUtils.isEmpty(loginName)){
            et_phone.setText(loginName);
        }


        iv_tu=findViewById(R.id.iv_tu);
        // The device uuid in the URL is the same one sent later with the SMS request, which lets
        // the server match the captcha to it; the current time makes every URL distinct, so each
        // load asks for a new image.
        String image_url = Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(ForgetPwdActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis();
        GlideUtils.loadImage_fullpath_tu(ForgetPwdActivity.this, image_url, iv_tu);
        iv_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image reloads a fresh captcha, but only when a network connection is
                // reported.
                if (!OkhttpMethod.isNetworkConnected(ForgetPwdActivity.this)) {
                    Toast.makeText(ForgetPwdActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                String image_url = Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(ForgetPwdActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis();
                GlideUtils.loadImage_fullpath_tu(ForgetPwdActivity.this, image_url, iv_tu);
            }
        });

        findViewById(R.id.tv_yzm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked: an 11-character entry such as "13800000000" passes,
                // while a 10-character entry stops here.
                if (phone.length() != 11) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(ettu)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // tv_yzm is passed so that the countdown later runs on the same text view the user
                // tapped.
                GetSms(phone, ettu, "login",tv_yzm);
            }
        });

        findViewById(R.id.tv_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                // Checks run in the order phone, SMS code, password, confirmation, and the first
                // empty value stops with its own toast.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etyzm)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etpwd)) {
                    Toast.makeText(ForgetPwdActivity.this, "请设置新密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etpwdagain)) {
                    Toast.makeText(ForgetPwdActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The values are compared after trimming, so "abc " and "abc" count as equal; on a
                // mismatch both fields are cleared so both must be retyped.
                if(!etpwd.equals(etpwdagain)){
                    Toast.makeText(ForgetPwdActivity.this, "两次输入的密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                    et_pwd.setText("");
                    et_pwd_again.setText("");
                    return;
                }

                send();

            }
        });

    }

    /**
     * Every click handler must call this first, because GetSms and send read the string fields
     * rather than the views.
     */
    private void getData(){
        phone=et_phone.getText().toString().trim();
        ettu=et_tu.getText().toString().trim();
        etyzm=et_yzm.getText().toString().trim();
        etpwd=et_pwd.getText().toString().trim();
        etpwdagain=et_pwd_again.getText().toString().trim();
    }
    /**
     * Repeats the empty checks so it stands on its own, and checks the network before showing the
     * progress dialog, so the dialog only appears when a request is actually sent.
     */
    private void GetSms(final String phoneStr, final String tuyzmStr, String type,final TextView tvBtn) {

        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(ForgetPwdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tuyzmStr)) {
            Toast.makeText(ForgetPwdActivity.this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> _Param = new HashMap<String, String>();
        _Param.put("uuid", DeviceUtil.getUuid(ForgetPwdActivity.this));
        _Param.put("imgCode", tuyzmStr);
        _Param.put("mobile", phoneStr);
        _Param.put("type", "2");

        boolean _connect = OkhttpMethod.isNetworkConnected(ForgetPwdActivity.this);
        if (!_connect) {
            Toast.makeText(ForgetPwdActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog cannot be cancelled, so each of the four callbacks, including loginAgain and
        // loginForbid, dismisses it.
        DialogMaker.showProgressDialog(ForgetPwdActivity.this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_SMS_GET, _Param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                try {
                    // The callbacks post their view work through runOnUiThread, so the view calls
                    // below run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Disables the button for 60000 ms with 1000 ms ticks, which is 60
                            // steps, so another code cannot be requested during that minute.
                            CountDownTimerUtils mCountDownTimerUtils=new CountDownTimerUtils(tvBtn, 60000, 1000);
                            mCountDownTimerUtils.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                // After a failure a new captcha image is loaded and the server's message is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // reload the captcha image so a new code can be entered
                        String image_url = Config.NEW_URL_IMAGE_GET + "?uuid=" + DeviceUtil.getUuid(ForgetPwdActivity.this) + "&len=4&size=16&time=" + System.currentTimeMillis();
                        GlideUtils.loadImage_fullpath_tu(ForgetPwdActivity.this, image_url, iv_tu);
                        Toast.makeText(ForgetPwdActivity.this, mes, Toast.LENGTH_SHORT).show();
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


    /**
     * Relies on the values captured by the getData call in the submit handler just before it.
     */
    private void send(){
        boolean _connect = OkhttpMethod.isNetworkConnected(ForgetPwdActivity.this);
        if (!_connect) {
            Toast.makeText(ForgetPwdActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,String> ha=new HashMap<>();
        ha.put("phone",phone);
        // This event is posted before the reset request, so it is sent whatever the outcome of
        // that request.
        HttpUtil.getInstance().eventPost("密码找回提交",ha);
        Map<String, String> _Param = new HashMap<String, String>();
        _Param.put("uuid", DeviceUtil.getUuid(ForgetPwdActivity.this));
        _Param.put("code", etyzm);
        _Param.put("mobile", phone);
        _Param.put("password", etpwd);

        DialogMaker.showProgressDialog(ForgetPwdActivity.this,"",false);
        // The reset request carries the SMS code, the mobile number and the new password, together
        // with the device uuid.
        HttpUtil.getInstance().newPost(Config.NEW_URL_FORGET_PWD, _Param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ForgetPwdActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ForgetPwdActivity.this, mes, Toast.LENGTH_SHORT).show();
                        // A failure also closes the screen, so retrying means opening it again and
                        // requesting a new SMS code.
                        finish();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including a back press or a failed submit, so subscribers get
        // it even when no password was changed.
        EventBus.getDefault().post(new PasswordSuccess());
    }
}
