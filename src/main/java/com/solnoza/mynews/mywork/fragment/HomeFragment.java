/*
 * Builds the home screen's scrollable tab strip and pager from a channel list fetched over HTTP.
 * initData seeds two fixed titles, checks connectivity, and either shows the no-network view or
 * calls getData; tapping that view calls getData again. On success getData appends one title per
 * returned column plus the final "信用排行" title, then setData runs on the UI thread, creates one
 * child fragment per title, wires the pager adapter and selects page 1. refresh, setPostion and
 * paiHangBang read the shared listTitles, menu, fragments and postion fields, so they rely on
 * setData having run. EventBus registration in onCreateView is paired with unregistration in
 * onDestroy, and a login event triggers a fetch while no columns are loaded.
 */
package com.solnoza.mynews.mywork.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ColumnDto;
import com.solnoza.mynews.mywork.Dto.MenuDto;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 首页
 */
public class HomeFragment extends Fragment {
    public TabLayout tablayout;
    public ViewPager viewpager;
    /**
     * Pages in tab order, filled by setData; index i holds the page for listTitles index i.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public View fl_no_intent;
    public List<String> listTitles;
    /**
     * Columns from the last successful fetch; the column at index k is shown on page k + 2, after
     * the two fixed pages.
     */
    public List<ColumnDto> menu;
    /**
     * Index of the selected page: set to 1 by setData and updated on each page selection, then
     * used by refresh to pick the page to reload.
     */
    public int postion;

    /**
     * 首页 频道
     */
    private void getData() {
        // The dialog cannot be cancelled by the user, so each of the four callbacks below
        // dismisses it first.
        DialogMaker.showProgressDialog(getActivity(), "", false);
        Map<String, String> map = new HashMap<>();
        HttpUtil.getInstance().newPost(Config.NEW_URL_REDIAN, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // A session the server rejects is handed to LogoutUtil instead of building tabs.
                LogoutUtil.getInstance().Logout(getActivity());
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(getActivity());
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                // getActivity returns null once the fragment is detached, so the retry view is
                // only shown while an activity exists.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enables the retry view, which its click handler disabled before
                            // calling getData.
                            fl_no_intent.setEnabled(true);
                            fl_no_intent.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                try {
                    String resultData = (String) data;
                    MenuDto result = new Gson().fromJson(resultData, MenuDto.class);
                    // A size of zero keeps the current Constant.adv_interval.
                    if (result.getAdviseSize() != 0) {
                        Constant.adv_interval = result.getAdviseSize();
                    }

                    // Column titles go after the two defaults, e.g. columns A and B give [关注, 热点,
                    // A, B, 信用排行].
                    menu = result.getList();
                    for (ColumnDto dto : menu) {
                        listTitles.add(dto.getName());
                    }
                    listTitles.add("信用排行");
                    //刷新
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_no_intent.setEnabled(true);
                            setData();
                        }
                    });

                } catch (Exception e) {
                    // A cast or parse failure is only printed; the dialog is already dismissed and
                    // no tabs are built.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 默认显示的菜单
     */
    private void initData() {
        // A new title list holding the two fixed pages that exist whatever columns the server
        // returns.
        listTitles = new ArrayList<>();
        listTitles.add("关注");
        listTitles.add("热点");
        // When offline, no request is made and the retry view is left visible.
        boolean connected = ConnectUtil.isNetworkConnected(getActivity());
        if (connected) {
            fl_no_intent.setVisibility(View.GONE);
            getData();
        } else {
            fl_no_intent.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        fl_no_intent = view.findViewById(R.id.fl_no_intent);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a request is in flight so repeated taps do not start more
                // requests; onFail and onSuccess enable it again.
                fl_no_intent.setEnabled(false);
                getData();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        fl_no_intent.setVisibility(View.GONE);
        // Index 0 is HomeFocusFragment, 1 is ReDianFragment, the last index is ChartFragment and
        // every other index i is a MyHomeFragment for menu[i - 2]; with five titles, pages 2 and 3
        // show menu[0] and menu[1] and page 4 is the chart.
        for (int i = 0; i < listTitles.size(); i++) {
            if (i == 0) {
                fragments.add(new HomeFocusFragment());
            } else if (i == 1) {
                fragments.add(new ReDianFragment());
            } else if (i == listTitles.size() - 1) {
                fragments.add(new ChartFragment());
            } else {
                fragments.add(MyHomeFragment.newInstance(menu.get(i - 2).getId()));
            }
            tablayout.addTab(tablayout.newTab().setText(listTitles.get(i)));
        }
        ContentPagerAdapter2 adapter = new ContentPagerAdapter2(getActivity().getSupportFragmentManager(), listTitles, fragments);

        viewpager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewpager.setOffscreenPageLimit(listTitles.size());
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager fills the tab strip from the adapter and links tab taps to page
        // changes.
        tablayout.setupWithViewPager(viewpager);
        // The listener is added after this call, so it is not notified of this first selection;
        // postion is therefore set by hand.
        viewpager.setCurrentItem(1);
        postion = 1;
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                postion = position;
                // Any video playing on the page being left is stopped when the page changes.
                GSYVideoManager.releaseAllVideos();
                try {
                    Map<String, String> map = new HashMap<>();
                    // Sends the selected title as "columnName" in a tracking event; errors are
                    // swallowed so they cannot interrupt paging.
                    map.put("columnName", "" + listTitles.get(position));
                    HttpUtil.getInstance().eventPost("首页切换频道", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Subscribe
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Needed for update to receive LoginSucess events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        return view;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 指向排行榜
     */
    public void paiHangBang() {
        // The ranking tab is the last page built in setData.
        viewpager.setCurrentItem(listTitles.size() - 1);
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        Log.i("postion", "---" + postion);
        // Reloads only the selected page, casting it by the same index mapping setData used;
        // nothing happens before any page exists.
        if (fragments != null && fragments.size() != 0) {
            if (postion == 0) {
                ((HomeFocusFragment) fragments.get(0)).refresh();
            } else if (postion == 1) {
                ((ReDianFragment) fragments.get(1)).refresh();
            } else if (postion == listTitles.size() - 1) {
                ((ChartFragment) fragments.get(postion)).refresh();
            } else {
                ((MyHomeFragment) fragments.get(postion)).refresh();
            }
        }
    }

    /**
     * 根据栏目id设置选中页
     *
     * @param id
     */
    public void setPostion(String id) {
        // Nothing can be selected until a fetch has filled menu.
        if (menu == null || menu.size() == 0) {
            return;
        }
        int i;
        // Ids are compared as strings; if none matches, the loop ends with i equal to menu.size()
        // and the selection stays as it is.
        for (i = 0; i < menu.size(); i++) {
            if (("" + menu.get(i).getId()).equals(id)) {
                break;
            }
        }
        if (i < menu.size()) {
            // Adds 2 to skip the fixed pages, e.g. a match at menu index 0 selects page 2.
            viewpager.setCurrentItem(i + 2);
        }
    }

    /**
     * 登录成功
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess msg) {
        // Fetches only when no columns are loaded, so a login after a successful load leaves the
        // existing tabs unchanged.
        if (menu == null || menu.size() == 0) {
            getData();
        }
    }
}
