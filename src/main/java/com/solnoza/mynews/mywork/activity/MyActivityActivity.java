/*
 * A "my activities" screen with four tabs (registered, awaiting payment, favourites, recently
 * viewed), each backed by its own fragment in a ViewPager. The tab strip is bound to the pager,
 * and the back button closes the screen.
 */
package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.fragment.ActivityFragment1;
import com.solnoza.mynews.mywork.fragment.ActivityFragment2;
import com.solnoza.mynews.mywork.fragment.ActivityFragment3;
import com.solnoza.mynews.mywork.fragment.ActivityFragment4;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/*
我的活动
 */
public class MyActivityActivity extends UI {

    public TabLayout tablayout;
    public ViewPager viewpager;
    public TextView tv_title;


    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的活动");


        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // Titles and fragments are parallel lists: title i labels fragment i, so both must change
        // together.
        final List<String> titles = new ArrayList<>();
        titles.add("已报名");
        titles.add("待支付");
        titles.add("活动收藏");
        titles.add("最近浏览");

        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ActivityFragment1());
        fragmentList.add(new ActivityFragment2());
        fragmentList.add(new ActivityFragment3());
        fragmentList.add(new ActivityFragment4());

        // setupWithViewPager later rebuilds the tabs from the pager adapter, so the tabs shown are
        // the ones built there from the same titles list.
        for (int i = 0; i < titles.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(titles.get(i)));
        }

        ContentPagerAdapter2 pagerAdapter = new ContentPagerAdapter2(getSupportFragmentManager(), titles, fragmentList);
        viewpager.setAdapter(pagerAdapter);

        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(viewpager);
        // The screen opens on the first tab.
        viewpager.setCurrentItem(0);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity);
        if (SpUtils.isBlack(MyActivityActivity.this)) {
            setTitleBlackAndWhite();
        }

        // initView runs after setContentView because its findViewById calls need the inflated
        // layout.
        initView();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
