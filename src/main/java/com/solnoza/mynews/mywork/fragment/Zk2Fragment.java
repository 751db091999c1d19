/*
 * Builds a tab strip over a pager of seven knowledge-base list pages whose titles and fragments
 * are fixed in code rather than fetched. onCreateView binds the views first, because initData uses
 * them. initData fills the title list, adds each fragment and its tab in matching order, and
 * attaches the pager adapter. postion follows the selected page.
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
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ColumnDto;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 智库
 */
public class Zk2Fragment extends Fragment {
    public View fl_no_intent;
    public TabLayout tablayout;
    public ViewPager viewpager;


    public int postion;
    public List<ColumnDto> menu;
    /**
     * Titles in tab order; they must stay parallel to fragments because the pager adapter receives
     * both lists.
     */
    public List<String> listTitles;
    public List<Fragment> fragments = new ArrayList<>();


    private void initData() {
        listTitles = new ArrayList<>();
        listTitles.add("权威举办");
        listTitles.add("学习对象");
        listTitles.add("REITs");
        listTitles.add("教学内容");
        listTitles.add("智库专家");
        listTitles.add("证书认证");
        listTitles.add("主题活动");

        // No request is made here, so the no-network placeholder is hidden right away.
        fl_no_intent.setVisibility(View.GONE);

        // Each fragment is added together with its tab so the two lists keep the same order.
        fragments.add(ZkListFragment.newInstance(0));
        tablayout.addTab(tablayout.newTab().setText("权威举办"));

        fragments.add(ZkList1Fragment.newInstance(1));
        tablayout.addTab(tablayout.newTab().setText("学习对象"));

        // The third tab gets argument 6, so tab index and fragment argument differ: index 2 maps
        // to 6, and indexes 3 to 6 map to arguments 2 to 5.
        fragments.add(ZkList6Fragment.newInstance(6));
        tablayout.addTab(tablayout.newTab().setText("REITs"));

        fragments.add(ZkList2Fragment.newInstance(2));
        tablayout.addTab(tablayout.newTab().setText("教学内容"));

        fragments.add(ZkList3Fragment.newInstance(3));
        tablayout.addTab(tablayout.newTab().setText("智库专家"));

        fragments.add(ZkList4Fragment.newInstance(4));
        tablayout.addTab(tablayout.newTab().setText("证书认证"));

        fragments.add(ZkList5Fragment.newInstance(5));
        tablayout.addTab(tablayout.newTab().setText("主题活动"));


        //因为做fragment嵌套，需要传入getchildFragmentManager()
        ContentPagerAdapter2 myPagerAdapter = new ContentPagerAdapter2(getChildFragmentManager(), listTitles, fragments);
        // The child fragment manager is used because these pages live inside this fragment.
        viewpager.setAdapter(myPagerAdapter);
        //保留全部页面
        viewpager.setOffscreenPageLimit(listTitles.size());
        //将TabLayout和ViewPager进行关联，让两者联动起来
        //设置模式
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //绑定
        tablayout.setupWithViewPager(viewpager);
        //设置默认选中项
        viewpager.setCurrentItem(0);
        // Tracking starts at the first page; the listener below keeps it in step with swipes and
        // tab taps.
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

    private void initView(View v) {
        fl_no_intent = v.findViewById(R.id.fl_no_intent);
        tablayout = v.findViewById(R.id.tablayout);
        viewpager = v.findViewById(R.id.viewpager);
        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the placeholder only disables it; nothing is reloaded.
                fl_no_intent.setEnabled(false);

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
