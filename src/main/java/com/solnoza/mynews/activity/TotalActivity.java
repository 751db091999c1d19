/*
 * Runs the app's main screen: a bottom bar of six tabs whose fragments are shown and hidden inside
 * one FrameLayout, plus a top bar that each tab reconfigures. onCreate wires the views, creates or
 * restores the tab fragments, registers NIM SDK observers and EventBus, then handles deep links,
 * an update check and a saved "menhu" value that can jump straight to another tab. The int field
 * postion records the visible tab (0 home, 1 mes, 2 gs, 3 fx, 4 my, 5 zk). It is saved in
 * onSaveInstanceState, read back by setData, and checked by every tab switch so a repeated tap
 * does not rebuild the transaction. Observers registered in onCreate are removed in onDestroy by
 * the same helpers, called with false.
 */
package com.solnoza.mynews.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.service.NimReceiver;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.solnoza.mynews.DemoCache;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.login.LogoutHelper;
import com.solnoza.mynews.main.helper.CustomNotificationCache;
import com.solnoza.mynews.main.helper.SystemMessageUnreadManager;
import com.solnoza.mynews.main.reminder.ReminderItem;
import com.solnoza.mynews.main.reminder.ReminderManager;
import com.solnoza.mynews.mywork.Data.UpdateData;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.SendActionActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.fragment.FxFragment;
import com.solnoza.mynews.mywork.fragment.GsFragment;
import com.solnoza.mynews.mywork.fragment.HomeFragment;
import com.solnoza.mynews.mywork.fragment.MesFragment;
import com.solnoza.mynews.mywork.fragment.MyFragment;
import com.solnoza.mynews.mywork.fragment.Zk2Fragment;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.FragmentFactory;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.UploadHelper;
import com.solnoza.mynews.team.TeamCreateHelper;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so one onClick handles all tab labels and the add button, and
 * UnreadNumChangedCallback so ReminderManager can report unread changes to this screen.
 */
public class TotalActivity extends UI implements View.OnClickListener, ReminderManager.UnreadNumChangedCallback {
    /**
     * Request codes checked in onActivityResult: 1 leads to a normal team and 2 to an advanced
     * team.
     */
    public static final int REQUEST_CODE_NORMAL = 1;
    public static final int REQUEST_CODE_ADVANCED = 2;
    /**
     * Index of the visible tab, from 0 to 5. Each value is one less than the FragmentFactory index
     * of the same tab, so postion 3 pairs with createFragment(4).
     */
    public int postion = 0;
    public FrameLayout frameLayout;
    /**
     * One field per tab. Each stays null until that tab is first selected or restored, and
     * hideFragment skips the null ones.
     */
    public Fragment fragment_home, fragment_mes, fragment_gs,
            fragment_fx, fragment_my, fragment_zk;
    public FragmentManager manager;
    // 基本权限管理
    public static final String[] BASIC_PERMISSIONS = new String[]{
    };


    /**
     * Starts this screen or reuses it. CLEAR_TOP with SINGLE_TOP removes activities above an
     * existing instance and delivers the intent to its onNewIntent instead of creating a second
     * copy, which is why onNewIntent also runs getNextShare.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, TotalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public View fl_bottom, rl_top;
    public TextView tv_home, tv_mes, tv_gs, tv_fx, tv_my, tv_toptitle, tv_zk;
    public View ll_search, iv_add;
    public static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * The NimReceiver component that onResume switches to disabled each time the screen returns to
     * the front.
     */
    public ComponentName receiverComponent;
    public PackageManager packageManager;
    /**
     * Static, so one Tencent instance is shared by every TotalActivity in the process; onCreate
     * creates it only while it is still null.
     */
    public static Tencent mTencent;
    public static IWBAPI mWBAPI;
    public OSS oss;
    public UploadHelper uploadHelper;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total);
        // A stored flag makes the title grayscale before anything else runs. update() can later
        // change this flag from the server response and persist it.
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // When the screen is launched with a "url" extra, that page opens on top at once, titled
        // by the "name" extra, while the tab screen still builds underneath.
        String titleName = this.getIntent().getStringExtra("name");
        String titleUrl = this.getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(titleUrl)) {
            Intent intent = new Intent(this, WebAdvActivity.class);
            intent.putExtra("name", titleName);
            intent.putExtra("url", titleUrl);
            startActivity(intent);
        }

        receiverComponent = new ComponentName(this, NimReceiver.class);
        packageManager = this.getPackageManager();
        // Screen width and height are written into Config as strings; for example, a width of 1080
        // becomes "1080".
        int w = this.getWindowManager().getDefaultDisplay().getWidth();
        int h = this.getWindowManager().getDefaultDisplay().getHeight();
        Config.VERSION = DeviceUtil.getAppVersionName(this);
        Config.WIDTH = w + "";
        Config.HEIGHT = h + "";

        // A stored login with a non-empty token replaces Config.USER_ID and USER_TOKEN. Without
        // one, Config keeps its existing values, which onClick compares with Config.USER_DEFAULT
        // to detect a guest.
        LoginResultDto loginResultDto = SpUtils.getUserInfo(this);
        if (loginResultDto != null) {
            if (loginResultDto != null && !TextUtils.isEmpty(loginResultDto.getToken())) {
                Config.USER_ID = loginResultDto.getId();
                Config.USER_TOKEN = loginResultDto.getToken();
            }
        }
        // Must be found before updateNewIndicator(0) below, which writes to this view.
        unreadTipView = findViewById(R.id.unread_number_tip);
        EventBus.getDefault().register(this);
        // Order matters here. Views must exist before setData calls homeSelected. The manager set
        // by initFragment must exist before setData looks up fragments. Both must be ready before
        // checkMenHu switches tabs.
        initView();
        initFragment();
        setData(savedInstanceState);
        initClick();
        requestBasicPermission();
        observerSyncDataComplete();
        registerMsgUnreadInfoObserver(true);
        registerSystemMessageObservers(true);
        registerCustomMessageObservers(true);
        requestSystemMessageUnreadCount();
        // Handles a deep link that launched the screen; links that arrive later come through
        // onNewIntent.
        getNextShare(getIntent());
        updateNewIndicator(0);
        checkUpdate();
        // Creation is wrapped so that a failure only prints a stack trace and does not stop the
        // screen from opening.
        try {
            if (mTencent == null) {
                mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initOss();
        checkMenHu();
    }

    /**
     * Reads a per-user value stored under "menhu-" followed by Config.USER_ID, so it must run
     * after onCreate has set USER_ID. An exact match selects tab fx, gs or zk. An empty value,
     * "发改在线" or any other text leaves the home tab that setData chose.
     */
    private void checkMenHu() {

        String menhu = SpUtils.getValue(this, "menhu-" + Config.USER_ID);
        if (!TextUtils.isEmpty(menhu) && !menhu.equals("发改在线")) {
            if (menhu.equals("中国品牌")) {
                selectFx();
            } else if (menhu.equals("中国信用")) {
                selectGs();
            } else if (menhu.equals("智库")) {
                selectZk();

            }
        }
    }

    /**
     * Builds the OSS client and an UploadHelper and stores them in fields. The client gets the
     * application context rather than the activity, so it does not hold a reference to this
     * screen.
     */
    private void initOss() {
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(20 * 1000); // 连接超时
        conf.setSocketTimeout(20 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String endpoint = Config.OSS_ENDPOINT;
        oss = new OSSClient(NimApplication.getInstance().getApplicationContext(), endpoint, credentialProvider, conf);
        uploadHelper = new UploadHelper();
    }


    private void initView() {
        fl_bottom = findViewById(R.id.fl_bottom);
        tv_home = findViewById(R.id.tv_home);
        tv_mes = findViewById(R.id.tv_mes);
        tv_gs = findViewById(R.id.tv_gs);
        tv_fx = findViewById(R.id.tv_fx);
        tv_zk = findViewById(R.id.tv_zk);
        tv_my = findViewById(R.id.tv_my);
        tv_toptitle = findViewById(R.id.tv_toptitle);
        ll_search = findViewById(R.id.ll_search);
        rl_top = findViewById(R.id.rl_top);
        iv_add = findViewById(R.id.iv_add);
        frameLayout = findView(R.id.frameLayout);
        // A click on the search bar logs a "首页点击综合搜索" event with an empty map, then opens
        // HomeSearchActivity.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>(1);
                HttpUtil.getInstance().eventPost("首页点击综合搜索", hashMap);
                Intent intent = new Intent(TotalActivity.this, HomeSearchActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Only caches the support FragmentManager; setData and every tab switch depend on it being set
     * first.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();
    }


    /**
     * All six tab labels and the add button share this activity's onClick, which branches on the
     * view id.
     */
    private void initClick() {
        tv_home.setOnClickListener(this);
        tv_mes.setOnClickListener(this);
        tv_gs.setOnClickListener(this);
        tv_my.setOnClickListener(this);
        tv_fx.setOnClickListener(this);
        tv_zk.setOnClickListener(this);
        iv_add.setOnClickListener(this);


    }


    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        // Logs the current state of BASIC_PERMISSIONS, then asks MPermission with request code
        // 100. The answer returns through onRequestPermissionsResult, and MPermission routes it to
        // the methods annotated with that code.
        BaseMPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /**
     * 隐藏其他Fragment并显示指定的Fragment，未添加时先添加
     *
     * @param fragment
     */
    private void selectFragment(Fragment fragment) {
        // A null fragment, such as a tag lookup that found nothing, makes the switch a no-op.
        if (fragment == null) return;
        // Every tracked tab is hidden, the target is added if needed with its class name as tag,
        // and then it is shown. That tag is what the later findFragmentByTag calls search for.
        // commitAllowingStateLoss lets the commit run even after state has been saved, but the
        // change is lost if the activity is then recreated.
        FragmentTransaction ft = manager.beginTransaction();
        hideFragment(ft);
        if (!fragment.isAdded()) {
            ft.add(R.id.frameLayout, fragment, fragment.getClass().getName());
        }
        ft.show(fragment).commitAllowingStateLoss();
    }

    /**
     * Replaces whatever is in the container. It is used only on a fresh start, where the home
     * fragment is the first and only one added. The class-name tag matches the lookups done by
     * homeClick and the other switches back to home.
     */
    private void selectFragment1(Fragment fragment) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.frameLayout, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }


    /**
     * Hides each non-null tab field inside the caller's transaction. The caller must add and show
     * its target in the same transaction before committing.
     */
    public void hideFragment(FragmentTransaction ft) {
        if (fragment_home != null) {
            ft.hide(fragment_home);
        }
        if (fragment_mes != null) {
            ft.hide(fragment_mes);
        }
        if (fragment_gs != null) {
            ft.hide(fragment_gs);
        }
        if (fragment_fx != null) {
            ft.hide(fragment_fx);
        }
        if (fragment_my != null) {
            ft.hide(fragment_my);
        }
        if (fragment_zk != null) {
            ft.hide(fragment_zk);
        }

    }

    /**
     * On a fresh start, only the home fragment is created and shown; the other tabs are created
     * when first selected. After recreation, each tab is looked up by its class-name tag, a new
     * one is made where none survived, and the tab saved under "position" is shown. A saved value
     * outside 0 to 5 matches no case, so no fragment is shown.
     */
    private void setData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            fragment_home = FragmentFactory.createFragment(1);
            selectFragment1(fragment_home);
            postion = 0;
            homeSelected();
            Log.e("首页初始化", "首页第一次加载");
        } else {
            Log.e("首页初始化", "首页再次加载");
            fragment_home = manager.findFragmentByTag(HomeFragment.class.getName());
            if (fragment_home == null) {
                fragment_home = FragmentFactory.createFragment(1);
            }
            fragment_mes = manager.findFragmentByTag(MesFragment.class.getName());
            if (fragment_mes == null) {
                fragment_mes = FragmentFactory.createFragment(2);
            }

            fragment_gs = manager.findFragmentByTag(GsFragment.class.getName());
            if (fragment_gs == null) {
                fragment_gs = FragmentFactory.createFragment(3);
            }

            fragment_fx = manager.findFragmentByTag(FxFragment.class.getName());
            if (fragment_fx == null) {
                fragment_fx = FragmentFactory.createFragment(4);
            }

            fragment_my = manager.findFragmentByTag(MyFragment.class.getName());
            if (fragment_my == null) {
                fragment_my = FragmentFactory.createFragment(5);
            }

            fragment_zk = manager.findFragmentByTag(Zk2Fragment.class.getName());
            if (fragment_zk == null) {
                fragment_zk = FragmentFactory.createFragment(6);
            }

            // Example: a rotation while tab fx was visible saved 3, so fragment_fx is shown.
            postion = savedInstanceState.getInt("position");
            switch (postion) {
                case 0:
                    selectFragment(fragment_home);
                    break;
                case 1:
                    selectFragment(fragment_mes);
                    break;
                case 2:
                    selectFragment(fragment_gs);

                    break;
                case 3:
                    selectFragment(fragment_fx);

                    break;
                case 4:
                    selectFragment(fragment_my);
                    break;
                case 5:
                    selectFragment(fragment_zk);
                    break;
            }
        }

    }

    public DropFake unreadTipView;


    @Override
    @Subscribe
    public void onDestroy() {
        // Undoes the registrations made in onCreate by calling the same helpers with false. It
        // then empties the static FragmentFactory.mFragments, which outlives this activity.
        super.onDestroy();
        registerMsgUnreadInfoObserver(false);
        registerSystemMessageObservers(false);
        registerCustomMessageObservers(false);
        DropManager.getInstance().destroy();
        EventBus.getDefault().unregister(this);
        FragmentFactory.mFragments.clear();
    }


    /**
     * Time in ms of the last back press that showed the exit toast; it stays 0 until the first
     * such press.
     */
    public long firstTime = 0;

    /**
     * Two back presses within 2000 ms finish the screen. Example: a first press at 10000 ms shows
     * the toast and stores 10000; a second press at 11500 gives a difference of 1500, which is
     * below 2000, so the activity finishes. The very first press compares against 0, so the
     * difference is large and only the toast shows.
     */
    private void finishActivity() {

        if (System.currentTimeMillis() - firstTime < 2000) {
            this.finish();
            FragmentFactory.mFragments.clear();
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = System.currentTimeMillis();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. Either full-screen video is left, or finishActivity
        // chooses between the toast and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onPressed()) {
                return true;
            } else {
                finishActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returns true only when GSYVideoManager has left a full-screen player; that back press then
     * does nothing else.
     */
    public boolean onPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return true;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reached when start() brings this existing instance forward, so links received while the
        // screen is already open are also handled.
        super.onNewIntent(intent);
        getNextShare(intent);
    }

    /**
     * Routes a deep link by its host alone. A host containing "=" is checked first: "id=123"
     * splits into two parts and opens news 123, while "a=b=c" gives three parts and is ignored.
     * Otherwise a host containing "projectId" is split on "&", so "projectId&42&Title" opens
     * WebMesActivity with id 42 and title "Title". Otherwise "timelineId&7" opens
     * CommentMesActivity with commentId 7.
     */
    private void getNextShare(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            Log.e("host", host);
            String path = data.getPath();
            if (!TextUtils.isEmpty(host) && host.contains("=")) {
                String[] s = host.split("=");
                if (s.length == 2) {
                    startNewsActivity(s[1]);
                }
            } else if (!TextUtils.isEmpty(host) && host.contains("projectId")) {

                String[] s = host.split("&");
                if (s.length > 2) {
                    Intent intent1 = new Intent(this, WebMesActivity.class);
                    intent1.putExtra("name", "项目详情");
                    intent1.putExtra("projectTitle", s[2]);
                    intent1.putExtra("url", Config.URL_PROJECT_DETAIL + "?id=" + s[1]);
                    startActivity(intent1);
                }
            } else if (!TextUtils.isEmpty(host) && host.contains("timelineId")) {

                String[] s = host.split("&");
                if (s.length > 1) {
                    Intent intent1 = new Intent(this, CommentMesActivity.class);
                    intent1.putExtra("commentId", s[1]);
                    startActivity(intent1);
                }
            }
        }
    }

    private void startNewsActivity(String newsId) {
        // Opens the article screen, passing the id as the "id" extra.
        Intent intent = new Intent(this, NewsContentActivity.class);
        intent.putExtra("id", newsId);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible tab under "position", the key that setData reads back after
        // recreation.
        super.onSaveInstanceState(outState);
        outState.putInt("position", postion);
    }


    /**
     * Marks home as selected and red and the other labels color_33. It shows the search bar
     * instead of the title and hides the add button.
     */
    private void homeSelected() {
        tv_home.setSelected(true);
        tv_mes.setSelected(false);
        tv_gs.setSelected(false);
        tv_fx.setSelected(false);
        tv_my.setSelected(false);
        tv_zk.setSelected(false);
        tv_zk.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_home.setTextColor(this.getResources().getColor(R.color.color_mainred));
        tv_mes.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_gs.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_fx.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_my.setTextColor(this.getResources().getColor(R.color.color_33));
        ll_search.setVisibility(View.VISIBLE);
        tv_toptitle.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        rl_top.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the message tab as selected and red, and shows "消息" as the top title in place of the
     * search bar.
     */
    private void mesSelected() {
        tv_home.setSelected(false);
        tv_mes.setSelected(true);
        tv_gs.setSelected(false);
        tv_fx.setSelected(false);
        tv_my.setSelected(false);
        tv_zk.setSelected(false);
        tv_zk.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_home.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_mes.setTextColor(this.getResources().getColor(R.color.color_mainred));
        tv_gs.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_fx.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_my.setTextColor(this.getResources().getColor(R.color.color_33));
        ll_search.setVisibility(View.GONE);
        tv_toptitle.setVisibility(View.VISIBLE);
        tv_toptitle.setText("消息");
        iv_add.setVisibility(View.GONE);
        rl_top.setVisibility(View.VISIBLE);
    }

    /**
     * Marks tab gs as selected and red, and shows "中国信用" as the title with the search bar hidden.
     */
    private void gsSelected() {
        tv_home.setSelected(false);
        tv_mes.setSelected(false);
        tv_gs.setSelected(true);
        tv_fx.setSelected(false);
        tv_my.setSelected(false);
        tv_zk.setSelected(false);
        tv_zk.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_home.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_mes.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_gs.setTextColor(this.getResources().getColor(R.color.color_mainred));
        tv_fx.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_my.setTextColor(this.getResources().getColor(R.color.color_33));
        ll_search.setVisibility(View.GONE);
        tv_toptitle.setVisibility(View.VISIBLE);
        tv_toptitle.setText("中国信用");
        iv_add.setVisibility(View.GONE);
        rl_top.setVisibility(View.VISIBLE);
    }

    /**
     * The only layout that shows iv_add. This matches onClick, which acts on the add button only
     * when postion is 3.
     */
    private void fxSelected() {
        tv_home.setSelected(false);
        tv_mes.setSelected(false);
        tv_gs.setSelected(false);
        tv_fx.setSelected(true);
        tv_my.setSelected(false);
        tv_zk.setSelected(false);
        tv_zk.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_home.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_mes.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_gs.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_fx.setTextColor(this.getResources().getColor(R.color.color_mainred));
        tv_my.setTextColor(this.getResources().getColor(R.color.color_33));
        ll_search.setVisibility(View.GONE);
        tv_toptitle.setVisibility(View.VISIBLE);
        tv_toptitle.setText("中国品牌");
        iv_add.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);
    }

    /**
     * Marks tab my as selected and red, and shows "我的" as the title with the search bar and add
     * button hidden.
     */
    private void mySelected() {
        tv_home.setSelected(false);
        tv_mes.setSelected(false);
        tv_gs.setSelected(false);
        tv_fx.setSelected(false);
        tv_my.setSelected(true);
        tv_zk.setSelected(false);
        tv_zk.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_home.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_mes.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_gs.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_fx.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_my.setTextColor(this.getResources().getColor(R.color.color_mainred));
        ll_search.setVisibility(View.GONE);
        tv_toptitle.setVisibility(View.VISIBLE);
        tv_toptitle.setText("我的");
        iv_add.setVisibility(View.GONE);
        rl_top.setVisibility(View.VISIBLE);
    }

    /**
     * Like home, shows the search bar and hides the title, with tab zk marked as selected and red.
     */
    private void zkSelected() {
        tv_home.setSelected(false);
        tv_mes.setSelected(false);
        tv_gs.setSelected(false);
        tv_fx.setSelected(false);
        tv_my.setSelected(false);
        tv_zk.setSelected(true);
        tv_zk.setTextColor(this.getResources().getColor(R.color.color_mainred));
        tv_home.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_mes.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_gs.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_fx.setTextColor(this.getResources().getColor(R.color.color_33));
        tv_my.setTextColor(this.getResources().getColor(R.color.color_33));
        ll_search.setVisibility(View.VISIBLE);
        tv_toptitle.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        rl_top.setVisibility(View.VISIBLE);
    }


    /**
     * If another tab is visible, switches to home and releases any playing video, then calls
     * HomeFragment.paiHangBang. The cast relies on the fragment tagged with HomeFragment's class
     * name being a HomeFragment.
     */
    public void paiHangBang() {
        if (postion != 0) {
            fragment_home = manager.findFragmentByTag(HomeFragment.class.getName());
            selectFragment(fragment_home);
            postion = 0;
            homeSelected();
            GSYVideoManager.releaseAllVideos();
        }
        if (fragment_home != null) {
            HomeFragment homeFragment = (HomeFragment) fragment_home;
            homeFragment.paiHangBang();
        }
    }


    /**
     * Called from the home label. A tap while home is already visible skips the switch and only
     * asks HomeFragment to refresh.
     */
    public void homeClick() {
        if (postion != 0) {
            fragment_home = manager.findFragmentByTag(HomeFragment.class.getName());
            selectFragment(fragment_home);
            postion = 0;
            homeSelected();
            GSYVideoManager.releaseAllVideos();
        }
        if (fragment_home != null) {
            HomeFragment homeFragment = (HomeFragment) fragment_home;
            homeFragment.refresh();
        }
    }

    /**
     * False until selectFx has run once. So the first selection of fx does not refresh it, but
     * every later call does, even when fx is already visible.
     */
    public boolean refreshFx;

    /**
     * Reuses the fragment found by tag, or creates factory index 4. An exception thrown before
     * postion is set is printed and leaves postion unchanged. Example: if checkMenHu calls this at
     * startup, fx is shown without a refresh; a later tap on the same label refreshes it.
     */
    public void selectFx() {
        if (postion != 3) {
            try {
                fragment_fx = manager.findFragmentByTag(FxFragment.class.getName());
                if (fragment_fx == null) {
                    fragment_fx = FragmentFactory.createFragment(4);
                }
                selectFragment(fragment_fx);
                postion = 3;
                fxSelected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fragment_fx != null && refreshFx) {
            ((FxFragment) fragment_fx).refresh();
        }
        refreshFx = true;

    }

    //关于点击消掉消息提示
    public boolean refreshMes;

    /**
     * Switches to gs (postion 2, factory index 3) and stops videos. Tapping gs again while it is
     * visible does nothing.
     */
    public void selectGs() {
        if (postion != 2) {
            try {
                fragment_gs = manager.findFragmentByTag(GsFragment.class.getName());
                if (fragment_gs == null) {
                    fragment_gs = FragmentFactory.createFragment(3);
                }
                selectFragment(fragment_gs);
                postion = 2;
                GSYVideoManager.releaseAllVideos();
                gsSelected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to zk (postion 5, factory index 6); a repeated tap while it is visible does
     * nothing.
     */
    public void selectZk() {
        if (postion != 5) {
            try {
                fragment_zk = manager.findFragmentByTag(Zk2Fragment.class.getName());
                if (fragment_zk == null) {
                    fragment_zk = FragmentFactory.createFragment(6);
                }
                selectFragment(fragment_zk);
                postion = 5;
                zkSelected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Switches to my (postion 4, factory index 5) and stops videos; a repeated tap does nothing.
     */
    public void myClick() {
        if (postion != 4) {
            try {
                fragment_my = manager.findFragmentByTag(MyFragment.class.getName());
                if (fragment_my == null) {
                    fragment_my = FragmentFactory.createFragment(5);
                }
                selectFragment(fragment_my);
                postion = 4;
                mySelected();
                GSYVideoManager.releaseAllVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                homeClick();
                break;
            case R.id.tv_mes:
                // A user whose Config.USER_ID equals USER_DEFAULT, ignoring case, is sent to
                // login, and the message tab does not open.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(this, false);
                    return;
                }
                if (postion != 1) {
                    try {
                        fragment_mes = manager.findFragmentByTag(MesFragment.class.getName());
                        if (fragment_mes == null) {
                            fragment_mes = FragmentFactory.createFragment(2);
                        }
                        // A pending RefreshMes makes the fragment reload before it is shown. The
                        // flag is then cleared, so each event causes only one reload.
                        if (refreshMes) {
                            ((MesFragment) fragment_mes).refreshMes();
                        }
                        refreshMes = false;
                        selectFragment(fragment_mes);
                        postion = 1;
                        mesSelected();
                        GSYVideoManager.releaseAllVideos();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_gs:
                selectGs();
                break;
            case R.id.tv_fx:
                selectFx();
                break;
            case R.id.tv_my:
                myClick();
                break;

            case R.id.tv_zk:
                selectZk();
                break;
            case R.id.iv_add:
                // The add button acts only on tab fx, the one layout where fxSelected makes it
                // visible. Videos are released first, then guests are sent to login.
                if (postion == 3) {
                    GSYVideoManager.releaseAllVideos();
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(this, false);
                        return;
                    }
                    HttpUtil.getInstance().eventPost("动态-点击发布", null);
                    Intent intent = new Intent(this, SendActionActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Parses the notification content as a JSON object with fastjson. Only content whose "id" is 2
     * is cached and toasted with its sender and "content" text; a missing "id" reads as 0 and is
     * ignored. Unparseable content is logged, and a null parse result returns early.
     */
    public Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            AbsNimLog.i("demo", "receive custom notification: " + message.getContent() + " from :"
                    + message.getSessionId() + "/" + message.getSessionType() + "unread="
                    + message.getConfig().enableUnreadCount + " push=" + message.getConfig().enablePush
                    + " nick=" + message.getConfig().enablePushNick);

            try {
                JSONObject json = JSON.parseObject(message.getContent());
                if (json == null) {
                    return;
                }

                int id = json.getIntValue("id");
                if (id == 2) {
                    CustomNotificationCache.getInstance().addCustomNotification(message);
                    String text = json.getString("content");
                    ToastHelper.showToast(TotalActivity.this, String.format("自定义消息[%s]：%s", message.getFromAccount(), text));
                }
            } catch (JSONException e) {
                AbsNimLog.e("demo", e.getMessage());
            }

        }
    };

    /**
     * 注册未读消息数量观察者
     */
    private void registerMsgUnreadInfoObserver(boolean register) {
        // true adds this activity as a ReminderManager callback and false removes it. onDestroy
        // passes false so the manager stops calling a destroyed screen.
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        Log.e("未读消息数量3", item.getUnread() + "");
    }

    /**
     * 系统消息未读数变化
     */
    public Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };

    //刷新会话未读数
    public void updateNewIndicator(int num) {
        // Hides the badge for a count of 0 or below, and otherwise shows it through
        // formatUnreadCount. Example: 5 shows "5" and 150 shows "99".
        unreadTipView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        unreadTipView.setText(formatUnreadCount(num));
    }


    /**
     * 注册/注销系统消息未读数观察者
     */
    private void registerSystemMessageObservers(boolean register) {
        // The register flag is passed straight to the NIM SDK: true subscribes and false
        // unsubscribes.
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
    }

    /**
     * 注册/注销自定义通知观察者
     */
    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * Caps the count at 99 with no plus sign: 150 gives "99" and 7 gives "7". Negative values pass
     * through unchanged, so -1 gives "-1", though updateNewIndicator hides the badge in that case.
     */
    public String formatUnreadCount(int unreadCount) {
        String result = String.valueOf(Math.min(unreadCount, 99));
        return result;
    }

    private void requestSystemMessageUnreadCount() {
        // Reads the count synchronously with the blocking query, so both stores hold a value
        // before the first change event arrives.
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        Log.e("未读消息数量1", unread + "");
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
        ReminderManager.getInstance().updateContactUnreadNum(unread);
    }

    /**
     * If the login data sync has not finished, shows a progress dialog that a touch outside cannot
     * dismiss, and the observer closes it when the sync completes. If the sync is already done, no
     * dialog appears.
     */
    private void observerSyncDataComplete() {
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                DialogMaker.dismissProgressDialog();
            }
        });

        if (!syncCompleted) {
            DialogMaker.showProgressDialog(this, getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Returns null unless both the stored account and token are non-empty. The account is saved to
     * DemoCache in lower case, while LoginInfo keeps the original case.
     */
    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * true registers onlineStatusObserver with the auth observer service, and false removes it.
     */
    private void onLineStatus(boolean online) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, online);
    }

    /**
     * Calls wontAutoLogin on each status code and discards the result.
     */
    public Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            code.wontAutoLogin();
        }
    };

    /**
     * Logs out, opens the login screen and then finishes this one, in that order.
     */
    private void onLogout() {
        LogoutHelper.logout();

        // 启动登录
        NewLoginActivity.start(this);
        finish();
    }

    @Override
    public void onResume() {
        // Disables the NimReceiver component every time the screen comes to the front.
        // DONT_KILL_APP keeps the process running through the change.
        super.onResume();
        if (packageManager != null && receiverComponent != null) {
            packageManager.setComponentEnabledSetting(receiverComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }


    // 申请权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the result to MPermission, which calls the method annotated with the matching
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        // Logs the final permission state; nothing else depends on success.
        BaseMPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            ToastHelper.showToast(this, "未全部授权，部分功能可能无法正常运行！");
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseMPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored. Code 1 creates a normal team only from a non-empty
        // RESULT_DATA list, while code 2 passes the list to createAdvancedTeam as it is.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_NORMAL) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                TeamCreateHelper.createNormalTeam(this, selected, false, null);
            }
        } else if (requestCode == REQUEST_CODE_ADVANCED) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            TeamCreateHelper.createAdvancedTeam(this, selected);
        }
    }

    /**
     * Shows or hides the whole bottom bar; GONE also frees its layout space.
     */
    public void isShowBottotm(boolean isshow) {
        if (isshow) {
            fl_bottom.setVisibility(View.VISIBLE);
        } else {
            fl_bottom.setVisibility(View.GONE);
        }
    }

    public void toColumnId(String columnId) {
        if (postion != 0) {
            fragment_home = manager.findFragmentByTag(HomeFragment.class.getName());
            selectFragment(fragment_home);
            postion = 0;
            homeSelected();
            GSYVideoManager.releaseAllVideos();
        }
        if (fragment_home != null) {
            HomeFragment homeFragment = (HomeFragment) fragment_home;
            homeFragment.setPostion(columnId);
        }
    }


    /**
     * Appends the current time so that each request URL is different. The body is parsed with Gson
     * inside the callback, and update is then posted through runOnUiThread because it changes
     * views and shows a dialog. Network failures and parse errors are dropped, so in those cases
     * no update prompt appears.
     */
    private void checkUpdate() {
        String url = Config.URL_UPDATE + "?time=" + System.currentTimeMillis();
        OkhttpMethod.httpGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    try {
                        Gson gson = new Gson();
                        UpdateData updateData = gson.fromJson(string, UpdateData.class);



                        TotalActivity.this.runOnUiThread(new Runnable() {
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
     * Saves the server's black flag for the next launch and applies it now when it is true. It
     * shows the update dialog when DeviceUtil.compareVersions returns true for the server version
     * against the installed one.
     */
    private void update(UpdateData updateData) {
        SpUtils.setBlack(this, updateData.isUpdateBlack());
        if (updateData.isUpdateBlack()) {
            setTitleBlackAndWhite();
        }
        if (DeviceUtil.compareVersions(updateData.getUpdateVersion(), DeviceUtil.getAppVersionName(this))) {
            showUpdate(updateData.getUpdateState(), updateData.getUpdateTitle(), updateData.getUpdateMessage(), updateData.getUpdateUrl());
        }
    }
    /**
     * State 1 turns the dialog into a forced prompt: it cannot be cancelled, the no button and its
     * divider are hidden, and yes reads "下载". Any other state keeps both buttons. The yes button
     * opens the URL but leaves the dialog open.
     */
    private void showUpdate(int s, String title, String content, String yesurl) {
        final Dialog updateDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View viewDialog = View.inflate(this, R.layout.dialog_update, null);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        TextView tv_content = viewDialog.findViewById(R.id.tv_content);
        tv_title.setText(title);
        tv_content.setText(content);
        TextView tv_no = viewDialog.findViewById(R.id.tv_no);
        TextView tv_yes = viewDialog.findViewById(R.id.tv_yes);
        View viewline = viewDialog.findViewById(R.id.view_line);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != updateDialog && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser(TotalActivity.this, yesurl);
            }
        });
        if (s == 1) {
            updateDialog.setCancelable(false);
            tv_no.setVisibility(View.GONE);
            viewline.setVisibility(View.GONE);
            tv_yes.setText("下载");
        }
        updateDialog.setContentView(viewDialog);
        updateDialog.show();
    }
    /**
     * 浏览器打开链接
     */
    public static void openUrlInBrowser(TotalActivity context, String url) {
        context.nextGoogle(url);
    }
    /**
     * Opens the URL with ACTION_VIEW only if some activity can handle it, which avoids an
     * ActivityNotFoundException; otherwise a toast says no browser is available.
     */
    private void nextGoogle(String url) {
        String packageName = getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "手机暂无浏览器可用", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * EventBus runs this on the main thread. It marks the message tab for a reload on its next
     * selection and clears the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatecount(RefreshMes infoEvent) {
        refreshMes = true;
        updateNewIndicator(0);
    }

    /**
     * On a login event, logs into NimUIKit again with the stored credentials. A registration event
     * also opens the hobby dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess infoEvent) {
        refresh(infoEvent);
        if (infoEvent.isReg()) {
            DialogUtil.hobbyDialog(TotalActivity.this);
        }
    }

    /**
     * Takes the account and token from Preferences, not from the event. After a successful login,
     * an event with a non-empty id sets the avatar to the event's url. Login failures and the
     * result of the avatar update are not acted on.
     */
    private void refresh(final LoginSucess infoEvent) {
        String account = Preferences.getUserAccount();
        Log.e("登录的账号跟密码", account);
        NimUIKit.login(new LoginInfo(Preferences.getUserAccount(), Preferences.getUserToken()), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                if (!TextUtils.isEmpty(infoEvent.getId())) {
                    Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                    fields.put(UserInfoFieldEnum.AVATAR, infoEvent.getUrl());
                    NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {

                        }
                    });
                }
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
        if (!TextUtils.isEmpty(infoEvent.getId())) {
            if (!TextUtils.isEmpty(infoEvent.getUrl())) {


            }
        }

    }
}
