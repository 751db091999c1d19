/*
 * Settings screen that shows the app version and the current cache size, clears the cache, and
 * opens the account, blacklist, service-terms and privacy pages. Logged-out state is detected by
 * Config.USER_ID equalling Config.USER_DEFAULT, ignoring case; it picks the logout button's label
 * and gates the account and blacklist entries. The update check runs checkUpdate, which fetches
 * and parses UpdateData off the main thread, then update on the UI thread, which either opens
 * showUpdate or reports that the app is current. The download button passes the URL to nextGoogle.
 * Logout clears stored preferences and resets the static Config user fields, which other screens
 * read.
 */
package com.solnoza.mynews.mywork.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.solnoza.mynews.R;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Data.UpdateData;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.utils.CleanDataUtils;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：设置页
 */

public class SettingActivity extends UI {
    public TextView tv_title,tv_version,tv_cache;
    public TextView tv_logout,tv_forget,tv_service,tv_policy,tv_black;

    /**
     * Appends the current time in milliseconds as a query parameter, so each update request has a
     * different URL.
     */
    private void checkUpdate() {
        DialogMaker.showProgressDialog(SettingActivity.this, "", false);
        //连接网络
        OkhttpMethod.httpGet(Config.URL_UPDATE + "?time=" + System.currentTimeMillis(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DialogMaker.dismissProgressDialog();

                if (response.isSuccessful()) {
                    // string() reads the whole body once. A JSON parse error is caught and
                    // printed, so the user gets no message in that case.
                    String data = response.body().string();
                    try {
                        Gson gson = new Gson();
                        final UpdateData updateData = gson.fromJson(data, UpdateData.class);
                        // update() shows toasts and dialogs, so it is posted to the UI thread
                        // rather than run on the OkHttp thread.
                        SettingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                update(updateData);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Login state is checked twice: once here to choose the button label, and again inside each
     * click handler at the moment of the click.
     */
    private void initView() {
        tv_black= findViewById(R.id.tv_black);
        tv_forget=findViewById(R.id.tv_forget);
        tv_logout=findViewById(R.id.tv_logout);
        tv_service=findViewById(R.id.tv_service);
        tv_policy=findViewById(R.id.tv_policy);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("设置");
        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("当前版本:" + DeviceUtil.getAppVersionName(this));
        tv_cache = findViewById(R.id.tv_cache);
        // Shows the size string from CleanDataUtils. It is computed again after clearing, so the
        // label reflects what remains.
        tv_cache.setText(CleanDataUtils.getTotalCacheSize(SettingActivity.this));
        //清除缓存
        findViewById(R.id.fl_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance().eventPost("点击清除缓存",null);

                DialogMaker.showProgressDialog(SettingActivity.this, "", false);
                // Clearing runs synchronously on the UI thread, so the progress dialog is shown
                // and dismissed inside the same click handler.
                CleanDataUtils.clearAllCache(SettingActivity.this);
                DialogMaker.dismissProgressDialog();

                tv_cache.setText(CleanDataUtils.getTotalCacheSize(SettingActivity.this));
                Toast.makeText(SettingActivity.this, "清除缓存成功!", Toast.LENGTH_SHORT).show();
            }
        });

        // Comparison ignores case, so a USER_ID differing from USER_DEFAULT only in letter case
        // still counts as logged out.
        if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
            tv_logout.setText("登录");
        }else{
            tv_logout.setText("退出登录");
        }

        //退出登录
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    // Settings closes after opening the login screen, so coming back from login
                    // does not land on a page with a stale button label.
                    NewLoginActivity.start(SettingActivity.this);
                    SettingActivity.this.finish();
                }else{
                    //点击退出登录
                    HttpUtil.getInstance().eventPost("退出登录",null);

                    // The dialog reports 0 for cancel and any other position for confirm.
                    // Cancelling also closes the settings screen.
                    DialogUtil.mesDialog(SettingActivity.this, "确定退出登录吗?", new DialogUtil.OnSureListener() {
                        @Override
                        public void onSure(int position) {
                            if(position==0){
                                //取消
                                HttpUtil.getInstance().eventPost("退出登录取消",null);
                                SettingActivity.this.finish();
                            }else{
                                //确认
                                HttpUtil.getInstance().eventPost("退出登录确认",null);

                                // RefreshMes goes out on EventBus and the IM session is logged out
                                // before any local state is cleared.
                                EventBus.getDefault().post(new RefreshMes());
                                NIMClient.getService(AuthService.class).logout();

                                // Both SpUtils and Preferences are cleared, so the stored login
                                // data is removed from both stores.
                                SpUtils.clear(SettingActivity.this);
                                Preferences.clear();

                                // Resetting the static fields makes every later USER_DEFAULT
                                // comparison in the app treat the user as logged out.
                                Config.USER_ID = Config.USER_DEFAULT;
                                Config.USER_TOKEN = "";

                                tv_logout.setText("登录");

                                SettingActivity.this.finish();
                            }
                        }
                    });
                }
            }
        });

        //安全与账号
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                    LoginStart.startActivity(SettingActivity.this,false);
                }else {
                    HttpUtil.getInstance().eventPost("点击帐户与安全",null);
                    SafeActivity.start(SettingActivity.this);
                }
            }
        });

        //检查版本更新
        findViewById(R.id.fl_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        //服务协议
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入web混合页
                Intent intent = new Intent(SettingActivity.this, WebMesActivity.class);
                // Web pages open in WebMesActivity with an empty "name" extra and the page URL
                // taken from Config.
                intent.putExtra("name", "");
                intent.putExtra("url", Config.URL_SERVICE);
                startActivity(intent);
            }
        });

        //隐私策略
        tv_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入web混合页
                Intent intent = new Intent(SettingActivity.this, WebMesActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("url", Config.URL_POLICY);
                startActivity(intent);
            }
        });

        //点击我的黑名单
        tv_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                    //未登录
                    LoginStart.startActivity(SettingActivity.this,false);
                } else {
                    HttpUtil.getInstance().eventPost("点击黑名单",null);

                    Intent intent = new Intent(SettingActivity.this,MyBlackActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows nothing when the data is null or has no version. If compareVersions returns true for
     * the server version against the installed one, the update dialog opens; otherwise a toast
     * says the app is up to date.
     */
    private void update(UpdateData updateData) {
        if (updateData != null && !TextUtils.isEmpty(updateData.getUpdateVersion())) {
            if (DeviceUtil.compareVersions(updateData.getUpdateVersion(), DeviceUtil.getAppVersionName(SettingActivity.this))) {
                //更新弹窗
                showUpdate(updateData.getUpdateState(), updateData.getUpdateTitle(), updateData.getUpdateMessage(), updateData.getUpdateUrl());
            } else {
                //弹窗
                Toast.makeText(SettingActivity.this, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When state is 1 the update is forced: the dialog cannot be cancelled, the dismiss button and
     * its divider are hidden, and the confirm button reads "下载". Any other state keeps both
     * buttons.
     */
    private void showUpdate(int state, String title, String mes, final String url) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        final View inflate = View.inflate(this, R.layout.dialog_update, null);

        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        tv_title.setText(title);
        tv_content.setText(mes);

        TextView tv_no = inflate.findViewById(R.id.tv_no);
        TextView tv_yes = inflate.findViewById(R.id.tv_yes);
        View view_line = inflate.findViewById(R.id.view_line);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //左按钮点击事件
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The download button does not dismiss the dialog, so a forced-update dialog stays up
        // after the browser opens.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开下载链接
                nextGoogle(url);
            }
        });

        if (state == 1) {
            //强制更新
            dialog.setCancelable(false);
            //单个按钮
            tv_no.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            tv_yes.setText("下载");
        }

        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Sends an ACTION_VIEW intent for the URL. When resolveActivity finds no app able to handle
     * it, a toast is shown instead of calling startActivity.
     */
    private void nextGoogle(String url) {
        getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) { // 防止没有可用浏览器而导致的崩溃
            startActivity(intent);
        } else {
            Toast.makeText(this, "手机暂无浏览器可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry point used to open this screen from another context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The content view must be set before initView, which looks up every view by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        if(SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        initView();
    }
}
