/*
 * Account-and-security screen with two actions, reached through start. Change password opens only
 * when the stored user info has a mobile number. Account cancellation first checks the global user
 * id. If it still equals the default value, the login screen opens instead. Otherwise a confirm
 * dialog leads to a GET on the logout endpoint. On success the screen posts a RefreshMes event and
 * signs out of the NIM SDK. It then clears stored preferences, resets the global id and token,
 * opens TotalActivity and finishes.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class SafeActivity extends UI {

    public TextView tv_title;

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("账号与安全");
        findViewById(R.id.tv_change_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginResultDto loginResultDto = SpUtils.getUserInfo(SafeActivity.this);
                // Missing user info and an empty mobile are both treated as having no bound phone,
                // so only a toast appears.
                if(loginResultDto==null||TextUtils.isEmpty(loginResultDto.getMobile())){
                    Toast.makeText(SafeActivity.this,"请先绑定手机号",Toast.LENGTH_SHORT).show();
                }else {
                    ChangePwdActivity.start(SafeActivity.this);
                }
            }
        });
        findViewById(R.id.fl_logout_forever).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case. The default id is the same value the success path
                // below writes back, so a user who has just cancelled the account lands on the
                // login branch.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(SafeActivity.this, false);
                } else {
                    //注销账号【退出登录】
                    DialogUtil.mesDialog(SafeActivity.this,
                            "确定注销账号吗?\n注销后别人将无法查看您的主页信息，您也无法用此账号再次登录",
                            new DialogUtil.OnSureListener() {
                                @Override
                                public void onSure(int flag) {
                                    // A flag of 0 is treated as declining the dialog; any other
                                    // value sends the request.
                                    if (flag != 0) {
                                        HttpUtil.getInstance().httpGet(Config.NEW_LOGOUT,
                                                new HttpUtil.OnCallBackListener() {

                                                    @Override
                                                    public void loginAgain() {
                                                        // Session problems on this request go to the shared
                                                        // logout helper, as on other screens.
                                                        LogoutUtil.getInstance().Logout(SafeActivity.this);
                                                    }

                                                    @Override
                                                    public void loginForbid() {
                                                        LogoutUtil.getInstance().loginForbid(SafeActivity.this);
                                                    }

                                                    @Override
                                                    public void onFail(String message) {
                                                        // The toast is shown through runOnUiThread so it
                                                        // appears on the main thread.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ToastHelper.showToast(SafeActivity.this, message);
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onSuccess(Object res) {
                                                        try {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Subscribers get the refresh event first. After
                                                                    // that the SDK session, stored preferences and
                                                                    // global id and token are all cleared before
                                                                    // TotalActivity starts, so the new screen sees a
                                                                    // signed-out state.
                                                                    EventBus.getDefault().post(new RefreshMes());
                                                                    //退出云信
                                                                    NIMClient.getService(AuthService.class).logout();
                                                                    //清除登录信息
                                                                    SpUtils.clear(SafeActivity.this);
                                                                    Preferences.clear();
                                                                    // Writing the default id back makes the check above
                                                                    // take the login branch from then on.
                                                                    Config.USER_ID = Config.USER_DEFAULT;
                                                                    Config.USER_TOKEN = "";
                                                                    Intent intent = new Intent(SafeActivity.this, TotalActivity.class);
                                                                    startActivity(intent);
                                                                    // Finishing removes this screen, so going back does
                                                                    // not return to the cancelled account's settings.
                                                                    SafeActivity.this.finish();
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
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
     * Launch helper: builds an explicit intent for this screen from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        // The title bar switches to black and white when the stored flag asks for it.
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        this.initView();
    }
}
