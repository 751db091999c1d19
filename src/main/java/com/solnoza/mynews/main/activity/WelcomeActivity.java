/*
 * Runs the splash screen: it shows a start-page image saved by an earlier launch, fetches a fresh
 * start page in the background only to store it, and copies the saved user id and token into
 * Config. It then shows either a first-run dialog or a five-second countdown with a skip label.
 * Every exit from the splash goes through startMain or startMainWithWeb, which cancel the timer,
 * open the next screen and finish. startMain opens MenHuActivity when Config.USER_ID differs from
 * Config.USER_DEFAULT and no "menhu-" value is stored for that id. Otherwise it opens
 * TotalActivity.
 */
package com.solnoza.mynews.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Data.StartPageData;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.activity.MenHuActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

public class WelcomeActivity extends Activity {
    public static final String TAG = "WelcomeActivity";
    public boolean customSplash = false;
    public ImageView iv_wel;
    public TextView tv_finish;
    public CountDownTimer mTimer;


    // 是否第一次进入
    public static boolean firstEnter = true;
    /**
     * 基本权限管理
     */
    public final static String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
    };

    public static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    public static final int REQUEST_CODE_NORMAL = 1;
    public static final int REQUEST_CODE_ADVANCED = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        iv_wel = (ImageView) findViewById(R.id.iv_wel);

        // The image comes from storage written on a previous launch. The request below only
        // overwrites that storage, so a newly fetched start page first appears on the next launch.
        final StartPageData startPage = SpUtils.getStartPage(this);
        if (startPage != null && !TextUtils.isEmpty(startPage.getUrl())) {
            GlideUtils.loadImage_fullpath_welcome(this, startPage.getUrl(), iv_wel);
            iv_wel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap leaves the splash only when the page has an HTML address. Otherwise
                    // the tap is ignored and the countdown keeps running.
                    if (!TextUtils.isEmpty(startPage.getHtmlUrl())) {
                        startMainWithWeb(startPage);
                    }
                }
            });
        }

        HttpUtil.getInstance().httpGet(Config.NEW_START_PAGE, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String data = (String) result;
                    // The raw response string is stored as is; any exception from the cast or the
                    // save is swallowed, keeping the old start page.
                    SpUtils.setStartPage(WelcomeActivity.this, data);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String message) {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginAgain() {
            }

            @Override
            public void loginForbid() {
            }
        });

        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMain();
            }
        });


        // The id and token go into static Config fields that startMain compares with
        // Config.USER_DEFAULT. Without a saved token, those fields keep whatever values Config
        // already holds.
        LoginResultDto loginResultDto = SpUtils.getUserInfo(WelcomeActivity.this);
        if (loginResultDto != null) {
            if ( loginResultDto != null && !TextUtils.isEmpty(loginResultDto.getToken())) {
                Config.USER_ID = loginResultDto.getId();
                Config.USER_TOKEN = loginResultDto.getToken();
            }
        }


        // This is called last, after tv_finish has its listener, because the timer's ticks write
        // to that view.
        startTiem();

    }

    private boolean canAutoLogin() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        Log.i(TAG, "get local sdk token =" + token);
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }


    private void login() {
        startTiem();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the transition when the splash closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle discards everything the superclass saved, so a recreated splash
        // starts without restored view or fragment state.
        outState.clear();
    }

    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent);
    }

    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {

        startTiem();
    }

    /**
     * 引导
     */
    private void showSplashView() {
        customSplash = true;
    }

    private void onIntent() {
        showMainActivity();
    }

    private void startMain() {
        // Cancelling and nulling the timer keeps onFinish from calling startMain a second time
        // after the user taps skip.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (!Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            if (TextUtils.isEmpty(SpUtils.getValue(WelcomeActivity.this, "menhu-" + (Config.USER_ID)))) {
                Intent intent = new Intent(WelcomeActivity.this, MenHuActivity.class);
                startActivity(intent);
            } else {
                TotalActivity.start(this, null);
            }
        } else {
            TotalActivity.start(this, null);
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

    /**
     * 跳转至html5首页
     *
     * @param indexBean
     */
    private void startMainWithWeb(StartPageData indexBean) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // TotalActivity gets the page name and HTML address as the "name" and "url" extras.
        Intent intent = new Intent(this, TotalActivity.class);
        intent.putExtra("name", indexBean.getName());
        intent.putExtra("url", indexBean.getHtmlUrl());
        startActivity(intent);
        finish();
    }


    /**
     * On first run the dialog decides what happens. Choice 1 initialises the NIM SDK, records that
     * the first run is done, and enters the app. Any other choice only moves the task to the
     * background and leaves the splash open. Later runs start the countdown just once, because an
     * existing mTimer is kept.
     */
    private void startTiem() {
        if (SpUtils.isFirst(this)) {
            DialogUtil.mesFirst(this, new DialogUtil.OnSureListener() {
                @Override
                public void onSure(int oper) {
                    if (oper == 1) {
                        NimApplication.getInstance().initNimSdk();
                        SpUtils.setFirst(WelcomeActivity.this);
                        //进入首页
                        startMain();
                    } else {
                        WelcomeActivity.this.moveTaskToBack(true);
                    }
                }
            });
        } else {
            if (mTimer == null) {
                mTimer = new CountDownTimer(5 * 1000L, 1 * 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The skip label becomes visible on the first tick, not when the layout
                        // loads.
                        tv_finish.setVisibility(View.VISIBLE);
                        if (isFinishing())
                            return;
                        // Integer division truncates, so 3980 ms left gives 3. A result of 5 near
                        // the start is shown as 4, and 0 leaves the previous text in place until
                        // onFinish.
                        int remainTime = (int) (millisUntilFinished / 1000L);
                        Log.e("zpan", "======remainTime=====" + remainTime);
                        if (remainTime == 0) {
                            return;
                        } else if (remainTime == 5) {
                            remainTime = 4;
                        }
                        tv_finish.setText(remainTime + " 跳过");

                    }

                    @Override
                    public void onFinish() {
                        Log.e("zpan", "======onFinish=====");
                        startMain();
                    }
                };
                mTimer.start();
            }
        }
    }


}
