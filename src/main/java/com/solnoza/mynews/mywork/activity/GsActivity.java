/*
 * Shows one commune's screen: a title taken from the launching intent, a three-tab pager whose
 * fragments are all built for the same communeId, and a join button whose look follows the status
 * string. onCreate builds the views first. It then derives comurl from communeId and, for a
 * logged-in user, asks the server for the join status; a LoginSucess event repeats that query.
 * Clicking the join button sends a join or leave request, and on success the status string is
 * changed locally and the button is redrawn through setStatus. The add button's action depends on
 * both that status and the selected tab held in pos.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.fragment.CommuneTopicsFragment;
import com.solnoza.mynews.mywork.fragment.GsSqFragment;
import com.solnoza.mynews.mywork.fragment.GsTjFragment;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GsActivity extends UI {

    public TabLayout tablayout;
    public ViewPager viewpager;
    public TextView tv_title;
    /**
     * Index of the selected tab (0 topics, 1 recommendations, 2 groups), kept in step by the page
     * listener and read by the add button.
     */
    public int pos;
    public CommuneTopicsFragment communeTopicsFragment;

    public String name;
    public String communeId;
    /**
     * Join status text from the server. It starts empty so the contains checks treat the user as
     * not joined until the query returns.
     */
    public String status = "";

    public TextView iv_status;
    public ImageView iv_add;
    public ImageView iv_search_all;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Picks the button look by substring. A status containing "3" counts as joined and shows the
     * leave label, and one containing "2" is pending review. Anything else, including the initial
     * empty string, shows the join label. "3" is tested first, so a value holding both digits
     * counts as joined.
     */
    private void setStatus() {
        if (status.contains("3")) {
            //已加入
            iv_status.setBackgroundResource(R.drawable.bg_tushe);
            iv_status.setText("退社");
            iv_status.setTextColor(getResources().getColor(R.color.color_main));
        } else if (status.contains("2")) {
            //审核中
            iv_status.setBackgroundResource(R.drawable.bg_tushe);
            iv_status.setTextColor(getResources().getColor(R.color.color_main));
            iv_status.setText("审核中");
        } else {
            //未加入
            iv_status.setBackgroundResource(R.drawable.bg_jiaru);
            iv_status.setText("加入");
            iv_status.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Query suffix of the form ?communeId=..., built in onCreate after initView has read
     * communeId; it is empty until then.
     */
    public String comurl = "";

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    private void initView() {
        iv_add = findViewById(R.id.iv_add);
        iv_search_all = findViewById(R.id.iv_search_all);
        iv_search_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance().eventPost("公社点击搜索", new HashMap<>());
                Intent intent = new Intent(GsActivity.this, HomeSearchActivity.class);
                // The extra key is spelled postion, matching what HomeSearchActivity reads; the
                // value 6 opens its project tab.
                intent.putExtra("postion", 6);
                startActivity(intent);
            }
        });
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        name = getIntent().getStringExtra("name");
        // communeId from the intent feeds all three fragments and every request; name replaces the
        // title only when it is non-empty.
        communeId = getIntent().getStringExtra("communeId");
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
        }
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        List<String> listTitles = new ArrayList<>();
        listTitles.add("话题");
        listTitles.add("推介");
        listTitles.add("社群");
        List<Fragment> fragmentList = new ArrayList<>();
        communeTopicsFragment = CommuneTopicsFragment.newInstance(communeId);
        fragmentList.add(communeTopicsFragment);
        fragmentList.add(GsTjFragment.newInstance(communeId));
        fragmentList.add(GsSqFragment.newInstance(communeId));
        for (int i = 0; i < listTitles.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(listTitles.get(i)));
        }
        ContentPagerAdapter2 adapter = new ContentPagerAdapter2(getSupportFragmentManager(), listTitles, fragmentList);
        viewpager.setAdapter(adapter);
        // With three pages and page 1 shown first, a limit of 1 keeps both neighbours alive, so
        // all three fragments stay created.
        viewpager.setOffscreenPageLimit(1);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(viewpager);
        // The page listener is attached only after this jump, so it does not fire for the first
        // page; pos and the hidden add button are set by hand to match page 1.
        viewpager.setCurrentItem(1);
        iv_add.setVisibility(View.GONE);
        pos = 1;
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;

                // The recommendations tab has no create action, so the add button is hidden there.
                if (pos == 1) {
                    iv_add.setVisibility(View.GONE);
                } else {
                    iv_add.setVisibility(View.VISIBLE);
                }

                //埋点
                HashMap<String, String>事件属性1 = new HashMap<>();
                事件属性1.put("communeID", communeId);
                事件属性1.put("communeName", name);
                // position indexes listTitles directly, so the analytics column name is the tab
                // text.
                事件属性1.put("columnName", listTitles.get(position));
                HttpUtil.getInstance().eventPost("公社切换栏目", 事件属性1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_status = findViewById(R.id.iv_status);
        iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //公社加入或退出或审核中
                changeJoinStatus();
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id equal to the default id means no one is logged in; the login screen
                // opens instead and the click ends.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(GsActivity.this, true);
                    return;
                }
                // Creating content needs a joined status. For example, status "3" on tab 2 opens
                // group creation for this commune, while status "1" on any tab only shows the
                // join-first toast.
                if (status.contains("3")) {
                    if (pos == 0) {
                        HttpUtil.getInstance().eventPost("话题-点击创建", null);
                        Intent intent = new Intent(GsActivity.this, LssueTopicActivity.class);
                        intent.putExtra("communeId", communeId);
                        startActivity(intent);
                    } else if (pos == 1) {
                        Toast.makeText(GsActivity.this, "功能暂未开通,敬请关注!", Toast.LENGTH_SHORT).show();
                    } else if (pos == 2) {
                        Intent intent = new Intent(GsActivity.this, CreatGroupActivity.class);
                        intent.putExtra("communeId", communeId);
                        startActivity(intent);
                    }
                } else {
                    ToastHelper.showToast(GsActivity.this, "请先加入公社");
                }
            }
        });

    }

    /*
     * 公社加入或退出
     * */
    private void changeJoinStatus() {
        // The order of checks is login, then network, then pending review. A request is therefore
        // sent only for a logged-in, online user whose status is joined or not joined.
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            LoginStart.startActivity(GsActivity.this, true);
            return;
        }
        boolean connected = OkhttpMethod.isNetworkConnected(GsActivity.this);
        if (!connected) {
            Toast.makeText(GsActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (status.contains("2")) {
            //审核中的话什么都不做
            return;
        }
        // The same analytics properties serve both the join event and the leave event.
        HashMap<String, String> json = new HashMap<>();
        json.put("communeID", communeId);
        json.put("communeName", name);

        if (status.contains("3")) {
            //已加入
            DialogUtil.mesDialog(this, "确认退出此公社吗?", new DialogUtil.OnSureListener() {
                @Override
                public void onSure(int type) {
                    if (type == 1) {
                        //埋点
                        HttpUtil.getInstance().eventPost("退出公社", json);

                        sendCommuneRequest(Config.NEW_URL_COMMUNE_DELETE + "?communeId=" + communeId);
                    }
                }
            });
        } else {
            //未加入
            //埋点
            HttpUtil.getInstance().eventPost("加入公社", json);
            // Joining reuses comurl, which carries the same communeId query as the leave URL built
            // above.
            sendCommuneRequest(Config.NEW_URL_COMMUNE_INSERT + comurl);
        }
    }

    /*
     * 改变公社加入状态
     * */
    private void sendCommuneRequest(final String url) {
        // The progress dialog shown here is dismissed in each of the four callbacks, including the
        // two login ones.
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The new status is chosen from the status at callback time. "3" becomes
                        // "1" after leaving, and anything else becomes "2" because a join goes to
                        // review; for example "" becomes "2" and shows the review label.
                        if (status.contains("3")) {
                            ToastHelper.showToast(GsActivity.this, "退出公社成功");
                            status = "1";
                        } else {
                            status = "2";
                        }
                        setStatus();
                    }
                });
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(GsActivity.this, mes);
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

    /*
    * 获取公社加入状态
    * */
    private void getJoinStatus() {
        DialogMaker.showProgressDialog(this, "", false);
        // Relies on comurl having been set in onCreate.
        String url = Config.NEW_URL_COMMUNE_STATUS + comurl;
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                DialogMaker.dismissProgressDialog();
                // The reply is stored as the status as-is, before posting to the UI thread, so
                // setStatus reads the new value. On failure the previous status and button stay.
                status = (String) object;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatus();
                    }
                });
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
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

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gs);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // This registration pairs with the unregister in onDestroy and lets update() receive
        // LoginSucess.
        EventBus.getDefault().register(this);

        initView();

        // Must follow initView, which is where communeId is read from the intent.
        comurl = "?communeId=" + communeId;
        if (!Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            //已登录, 获取公社加入状态
            getJoinStatus();
        }

    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess message) {
        // After a login, the join status is reloaded so the button matches the new user.
        getJoinStatus();
    }
}
