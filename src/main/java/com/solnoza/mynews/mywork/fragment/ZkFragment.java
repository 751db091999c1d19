/*
 * Builds a tab strip over a pager whose tabs come from a column list fetched from the server, with
 * one MyHomeThinkTankFragment per column id. onCreateView binds the views, then initData either
 * shows the no-network placeholder or calls getData. getData parses the response into menu and
 * listTitles on the callback thread, then runs setData on the UI thread to create the tabs and the
 * pager adapter. The placeholder also acts as a retry button and stays disabled while a request is
 * pending.
 */
package com.solnoza.mynews.mywork.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ColumnDto;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 智库
 */
public class ZkFragment extends Fragment {
    public View fl_no_intent;
    public TabLayout tablayout;
    public ViewPager viewpager;


    public int postion;
    /**
     * Parsed columns; the entry at index i supplies the id for the page titled listTitles.get(i).
     */
    public List<ColumnDto> menu;
    public List<String> listTitles;
    public List<Fragment> fragments = new ArrayList<>();


    private void initData() {
        listTitles = new ArrayList<>();
        // Without a connection no request is made; the user must tap the placeholder to try again.
        if (ConnectUtil.isNetworkConnected(getActivity())) {
            fl_no_intent.setVisibility(View.GONE);
            getData();
        } else {
            fl_no_intent.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View v) {
        fl_no_intent = v.findViewById(R.id.fl_no_intent);
        tablayout = v.findViewById(R.id.tablayout);
        viewpager = v.findViewById(R.id.viewpager);
        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the placeholder stops repeated taps from starting parallel requests
                // until a callback re-enables it.
                fl_no_intent.setEnabled(false);
                getData();
            }
        });
    }

    private void getData() {
        // Non-cancelable progress dialog, dismissed in each callback branch.
        DialogMaker.showProgressDialog(getActivity(), "", false);
        HttpUtil.getInstance().httpGet(Config.NEW_URL_THINKTANK, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogMaker.dismissProgressDialog();

                try {
                    String data = (String) obj;
                    Gson gson = new Gson();
                    // TypeToken keeps the generic element type so Gson builds ColumnDto items
                    // rather than maps.
                    Type type = new TypeToken<ArrayList<ColumnDto>>() {
                    }.getType();
                    menu = gson.fromJson(data, type);

                    // Titles are appended in response order, matching the index order of menu that
                    // setData relies on.
                    for (ColumnDto columnDto : menu) {
                        listTitles.add(columnDto.getName());
                    }


                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Re-enable the retry view before building the tabs.
                            fl_no_intent.setEnabled(true);
                            setData();

                        }
                    });

                } catch (Exception e) {
                    // If parsing fails, the error is only printed; no tabs are built and the
                    // placeholder is left as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                DialogMaker.dismissProgressDialog();

                // getActivity() returns null once the fragment is detached, so the UI update is
                // skipped in that case.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_no_intent.setEnabled(true);
                            // Shows the placeholder so the user can tap it to retry.
                            fl_no_intent.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(getActivity());
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(getActivity());
            }
        });
    }

    /**
     * Builds one page and one tab per title, using the column id at the same index. For example,
     * three columns give three tabs and an offscreen limit of three, which keeps every page alive.
     */
    private void setData() {
        fl_no_intent.setVisibility(View.GONE);
        for (int i = 0; i < listTitles.size(); i++) {
            fragments.add(MyHomeThinkTankFragment.newInstance(menu.get(i).getId()));
            tablayout.addTab(tablayout.newTab().setText(listTitles.get(i)));
        }

        //因为做fragment嵌套，需要传入getchildFragmentManager()
        ContentPagerAdapter2 myPagerAdapter = new ContentPagerAdapter2(getChildFragmentManager(), listTitles, fragments);
        viewpager.setAdapter(myPagerAdapter);
        //保留全部页面
        viewpager.setOffscreenPageLimit(listTitles.size());
        //将TabLayout和ViewPager进行关联，让两者联动起来
        //设置模式
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        //绑定
        tablayout.setupWithViewPager(viewpager);
        //设置默认选中项
        viewpager.setCurrentItem(0);
        // Tracking starts at the first page and is updated by the listener below.
        postion = 0;
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                postion = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_zk, null);
        initView(root);
        initData();
        return root;
    }

}
