package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.fragment.NoticeFragment;
import com.solnoza.mynews.mywork.fragment.NoticeSystemFragment;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/*
通知: platform notices and system notices in two tabs
 */
public class NoticeActivity extends UI {

    public TabLayout tablayout;
    public ViewPager viewpager;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        List<String> titles = new ArrayList<>();
        titles.add("平台通知");
        titles.add("系统通知");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(NoticeFragment.newInstance());
        fragmentList.add(NoticeSystemFragment.newInstance());

        viewpager.setAdapter(new ContentPagerAdapter2(getSupportFragmentManager(), titles, fragmentList));
        viewpager.setOffscreenPageLimit(titles.size());
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(viewpager);
    }
}
