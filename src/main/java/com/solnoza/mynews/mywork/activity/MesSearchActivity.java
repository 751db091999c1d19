/*
 * Message search screen with friend, group and chat-record tabs, each backed by its own fragment.
 * Typing is debounced: each change cancels the pending SearchTask and reposts it 500 ms later. The
 * task runs one ContactDataProvider query for types 1, 2 and 4, then splits the results by item
 * type into the three fragments. Clearing the box cancels any pending search and resets all three
 * fragments. initView must run before the watcher is attached, because the watcher uses the
 * fragments it creates.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.fragment.SearchFriendFragment;
import com.solnoza.mynews.mywork.fragment.SearchMesFragment;
import com.solnoza.mynews.mywork.fragment.SearchTeamFragment;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/*
消息搜索
 */
public class MesSearchActivity extends UI {

    public EditText et_search;
    public TabLayout tablayout;
    public ViewPager viewpager;
    public SearchFriendFragment searchFriendFragment;
    public SearchTeamFragment searchTeamFragment;
    public SearchMesFragment searchMesFragment;
    /**
     * This no-argument Handler binds to the looper of the thread that first loads this class, and
     * it is shared by every instance of the activity.
     */
    public static Handler mHandler = new Handler();
    /**
     * A single Runnable instance is reused so that removeCallbacks can cancel exactly the pending
     * search.
     */
    public SearchTask searchTask;

    /**
     * Launches the screen from any Context.
     */
    static public void start(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MesSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (SpUtils.isBlack(MesSearchActivity.this)) {
            setTitleBlackAndWhite();
        }

        initView();

        searchTask = new SearchTask();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Debounce: typing "a" then "b" quickly posts, cancels, and reposts the task, so
                // only one search for "ab" runs, 500 ms after the last keystroke.
                mHandler.removeCallbacks(searchTask);

                // Only a truly empty box resets the tabs. Whitespace-only text still schedules a
                // search, which SearchTask then trims to an empty query.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    searchFriendFragment.reset();
                    searchMesFragment.reset();
                    searchTeamFragment.reset();

                } else {
                    mHandler.postDelayed(searchTask, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    private void initView() {
        et_search = findViewById(R.id.et_search);
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MesSearchActivity.this.showKeyboard(false);
                MesSearchActivity.this.finish();
            }
        });
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("搜索");


        final List<String> titles = new ArrayList<>();
        titles.add("好友");
        titles.add("群聊");
        titles.add("聊天");

        searchFriendFragment = new SearchFriendFragment();
        searchTeamFragment = new SearchTeamFragment();
        searchMesFragment = new SearchMesFragment();

        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(searchFriendFragment);
        fragmentList.add(searchTeamFragment);
        fragmentList.add(searchMesFragment);
        // Titles and fragments are parallel lists, so index i of titles labels fragment i.
        ContentPagerAdapter2 pagerAdapter = new ContentPagerAdapter2(getSupportFragmentManager(), titles, fragmentList);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive instead of recreating them when the user swipes
        // between tabs.
        viewpager.setOffscreenPageLimit(3);

        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // The tabs are built from the pager adapter, which receives the titles list.
        tablayout.setupWithViewPager(viewpager);

    }

    //搜索：类型 1好友，2群聊，4聊天记录
    private void getData(String text) {
        // A single query covers all three categories; the numbers are the provider's item types,
        // as the comment above records.
        List<AbsContactItem> list = new ContactDataProvider(1, 2, 4).provide(new TextQuery(text));

        List<ContactItem> contactItems1 = new ArrayList<>();
        List<ContactItem> contactItems2 = new ArrayList<>();
        List<MsgItem> msgItems = new ArrayList<>();

        // Each item is routed by getItemType; items of any other type are dropped. The casts rely
        // on types 1 and 2 being ContactItem and type 4 being MsgItem.
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getItemType() == 1) {
                contactItems1.add((ContactItem) list.get(i));
            } else if (list.get(i).getItemType() == 2) {
                contactItems2.add((ContactItem) list.get(i));
            } else if (list.get(i).getItemType() == 4) {
                msgItems.add((MsgItem) list.get(i));
            }
        }

        // Each fragment is refreshed even when its list is empty, which replaces results left from
        // an earlier query.
        searchFriendFragment.refresh(contactItems1);
        searchTeamFragment.refresh(contactItems2);
        searchMesFragment.refresh(msgItems);
    }

    //延迟执行的搜索任务
    public class SearchTask implements Runnable {
        @Override
        public void run() {
            // The text is read when the task runs, not when it was posted, and is trimmed before
            // querying.
            getData(et_search.getText().toString().trim());
        }
    }

}
