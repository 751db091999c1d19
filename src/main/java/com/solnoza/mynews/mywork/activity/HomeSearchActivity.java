/*
 * Search screen with eight result tabs sharing one query box. Pressing the keyboard search action
 * stores the trimmed text in content and refreshes only the fragment of the selected tab, whose
 * index pos tracks. getContent exposes the query. The starting tab comes from the intent's postion
 * extra (default 0), and onCreate must build the views before initData wires the pager to them.
 */
package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.activity.UI;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.homefragment.GsFragment;
import com.solnoza.mynews.mywork.homefragment.ManyFragment;
import com.solnoza.mynews.mywork.homefragment.PictureNewsFragment;
import com.solnoza.mynews.mywork.homefragment.ProjectFragment;
import com.solnoza.mynews.mywork.homefragment.TopicFragment;
import com.solnoza.mynews.mywork.homefragment.VideoNewsFragment;
import com.solnoza.mynews.mywork.homefragment.VipFragment;
import com.solnoza.mynews.mywork.homefragment.ZxFragment;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends UI {

    //搜索界面
    public List<String> listTitles;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the selected tab, matching the order of listTitles and fragments and the branches
     * in search().
     */
    public int pos;

    public ManyFragment manyFragment;//综合
    public ZxFragment zxFragment1;//资讯
    public VideoNewsFragment zxFragment2;//视频
    public PictureNewsFragment zxFragment3;//图片
    public GsFragment gsFragment;//公社
    public TopicFragment topicFragment;//话题
    public ProjectFragment projectFragment;//项目
    public VipFragment vipFragment;//用户

    public EditText et_content;

    public TabLayout tablayout;
    public ViewPager viewpager;
    /**
     * Last submitted query, trimmed; it stays empty until the first search.
     */
    public String content = "";

    public static Handler mHandler = new Handler();


    private void initData() {
        listTitles = new ArrayList<>();
        listTitles.add("综合");
        listTitles.add("资讯");
        listTitles.add("视频");
        listTitles.add("图片");
        listTitles.add("公社");
        listTitles.add("话题");
        listTitles.add("项目");
        listTitles.add("用户");

        // Each fragment is created once and kept in a field so search() can call refresh on it
        // directly.
        manyFragment = new ManyFragment();
        zxFragment1 = ZxFragment.newInstance("");
        zxFragment2 = VideoNewsFragment.newInstance("");
        zxFragment3 = PictureNewsFragment.newInstance("");
        gsFragment = new GsFragment();
        topicFragment = new TopicFragment();
        projectFragment = new ProjectFragment();
        vipFragment = new VipFragment();


        // Added in the same order as listTitles, so index i of each list is the same tab.
        fragments.add(manyFragment);
        fragments.add(zxFragment1);
        fragments.add(zxFragment2);
        fragments.add(zxFragment3);
        fragments.add(gsFragment);
        fragments.add(topicFragment);
        fragments.add(projectFragment);
        fragments.add(vipFragment);
        ContentPagerAdapter2 adapter = new ContentPagerAdapter2(getSupportFragmentManager(), listTitles, fragments);
        viewpager.setAdapter(adapter);
        // ViewPager raises values below 1 to its default of 1, so the pages beside the current one
        // are still kept.
        viewpager.setOffscreenPageLimit(0);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setupWithViewPager(viewpager);
        // Shows the tab from the intent before the listener is attached; pos already holds that
        // index, so no callback is needed.
        setPos(pos);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                finish();
            }
        });
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showKeyboard(false);
                    // content is set before search() so anything reading getContent during a
                    // refresh sees the new query.
                    content = et_content.getText().toString().trim();
                    search();
                    // Returning true consumes the search action; other editor actions fall
                    // through.
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // An empty or all-space query only shows a toast and refreshes nothing.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        } else {
            // Only the fragment at the selected index is refreshed; for example, pos 6 refreshes
            // the project tab.
            if (pos == 0) {
                manyFragment.refresh();
            } else if (pos == 1) {
                zxFragment1.refresh();
            } else if (pos == 2) {
                zxFragment2.refresh();
            } else if (pos == 3) {
                zxFragment3.refresh();
            } else if (pos == 4) {
                gsFragment.refresh();
            } else if (pos == 5) {
                topicFragment.refresh();
            } else if (pos == 6) {
                projectFragment.refresh();
            } else if (pos == 7) {
                vipFragment.refresh();
            }
        }
    }

    public String getContent() {
        return content;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_sesrch);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }

        // Releases any video held by the player library so playback from the previous screen does
        // not continue here.
        GSYVideoManager.releaseAllVideos();

        // The extra key is spelled postion, as GsActivity writes it; a missing extra means the
        // first tab.
        pos = getIntent().getIntExtra("postion", 0);

        // initView must run first because initData uses the tablayout and viewpager found there.
        initView();
        initData();
    }

    public void setPos(int pos) {
        // Only moves the pager; pos itself is updated by the page listener once it is attached.
        viewpager.setCurrentItem(pos);
    }

}
