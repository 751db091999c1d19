/*
 * Search screen with two tabs: one finds people and one finds groups. The postion field picks the
 * active tab; showRen and showQun switch it, and SearchTask, the text watcher and the keyboard
 * search action all read it to choose between query and queryTeamById. Typing is debounced through
 * the shared handler, so a search runs 500 ms after the last change, and clearing the box empties
 * the active list instead of searching. Both requests post back to the UI thread, where they
 * replace the tab's list and its adapter data and toggle the shared empty view. Tapping a result
 * opens the user profile or the group join screen.
 */
package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.mywork.AdvancedTeamJoinActivity;
import com.netease.nimlib.sdk.team.model.Team;
import com.solnoza.mynews.R;
import com.netease.nim.uikit.mywork.UserProfileActivity;
import com.solnoza.mynews.mywork.Dto.GroupDto;
import com.solnoza.mynews.mywork.Dto.GroupListDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationListDto;
import com.solnoza.mynews.mywork.adapter.ZhaoQunAdapter;
import com.solnoza.mynews.mywork.adapter.ZhaoRenAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendActivity extends UI {
    public ImageView iv_back1;
    public EditText et_search;
    public RecyclerView recycler_zhaoren;
    public RecyclerView recycler_zhaoqun;
    public ZhaoRenAdapter zhaoRenAdapter;
    public ZhaoQunAdapter zhaoQunAdapter;
    public List<OtherInformationDto> zhaoRenData = new ArrayList<>();//找人列表
    public List<GroupDto> zhaoQunData = new ArrayList<>();//找群列表
    public TextView tv_zhaoren, tv_zhaoqun;
    public View tv_line1, tv_line2;
    public int postion;//0为找人/1为找群
    public View empty;
    public SearchTask searchTask;//搜索任务
    /**
     * Static, so it is shared by every instance of this screen. Only searchTask is ever posted to
     * it and removed from it, which keeps at most one search pending.
     */
    public static Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        empty = findViewById(R.id.empty);
        tv_zhaoren = findViewById(R.id.tv_zhaoren);
        tv_zhaoqun = findViewById(R.id.tv_zhaoqun);
        et_search = findViewById(R.id.et_search);
        tv_line1 = findViewById(R.id.tv_line1);
        tv_line2 = findViewById(R.id.tv_line2);
        iv_back1 = findViewById(R.id.iv_back1);
        recycler_zhaoren = findViewById(R.id.recycler_zhaoren);
        recycler_zhaoqun = findViewById(R.id.recycler_zhaoqun);
        // Reads which tab to open from the intent extra and falls back to 0, the person tab, when
        // the extra is missing.
        postion = getIntent().getIntExtra("postion", 0);//0为找人/1为找群
        zhaoRenAdapter = new ZhaoRenAdapter(recycler_zhaoren, R.layout.adapter_zhaoren, zhaoRenData);
        zhaoQunAdapter = new ZhaoQunAdapter(recycler_zhaoqun, R.layout.adapter_zhaoren, zhaoQunData);

        initClick();
        // Runs before the text watcher is attached, so the setText("") inside showRen or showQun
        // does not reach the watcher here. The tab's first query is started directly instead.
        reset();

        searchTask = new SearchTask();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any pending search on every keystroke, which gives the debounce. For
                // example, typing "abc" with under 500 ms between keys leaves only the task posted
                // after "c", so a single request goes out with "abc".
                mHandler.removeCallbacks(searchTask);
                // Input that is blank after trimming skips the network. The active tab gets a
                // fresh empty list instead, so old results vanish at once.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    if (postion == 0) {
                        zhaoRenData = new ArrayList<>();
                        zhaoRenAdapter.setNewData(zhaoRenData);
                    } else {
                        zhaoQunData = new ArrayList<>();
                        zhaoQunAdapter.setNewData(zhaoQunData);
                    }
                } else {
                    mHandler.postDelayed(searchTask, 500);// 500ms查询间隔
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs a person search with the current text, whichever tab reset() has just opened.
        query();
    }

    private void initClick() {
        recycler_zhaoren.setLayoutManager(new LinearLayoutManager(this));
        recycler_zhaoren.setAdapter(zhaoRenAdapter);
        recycler_zhaoren.addOnItemTouchListener(touchListener);

        recycler_zhaoqun.setLayoutManager(new LinearLayoutManager(this));
        recycler_zhaoqun.setAdapter(zhaoQunAdapter);
        recycler_zhaoqun.addOnItemTouchListener(touchQunListener);


        iv_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);
                finish();
            }
        });
        tv_zhaoren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (postion != 0) {
                    showRen();
                }
            }
        });
        tv_zhaoqun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (postion != 1) {
                    showQun();
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
                // 3 is the IME search action. Pressing search on the keyboard hides the keyboard
                // and searches at once, without waiting for the debounce.
                if (actionId == 3) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddFriendActivity.this.getCurrentFocus().getWindowToken()
                            , InputMethodManager.HIDE_NOT_ALWAYS);
                    if (postion == 0) {
                        query();

                    } else {
                        queryTeamById();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public SimpleClickListener<ZhaoRenAdapter> touchListener = new SimpleClickListener<ZhaoRenAdapter>() {
        @Override
        public void onItemClick(ZhaoRenAdapter adapter, View view, int position) {
            // The position comes from the adapter that was touched, so it indexes the list last
            // passed to setNewData for that tab.
            OtherInformationDto item = adapter.getItem(position);
            UserProfileActivity.start(AddFriendActivity.this, item.getId(), item.getNickname());
        }

        @Override
        public void onItemLongClick(ZhaoRenAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ZhaoRenAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZhaoRenAdapter adapter, View view, int position) {

        }
    };
    public SimpleClickListener<ZhaoQunAdapter> touchQunListener = new SimpleClickListener<ZhaoQunAdapter>() {
        @Override
        public void onItemClick(ZhaoQunAdapter adapter, View view, int position) {
            GroupDto item = adapter.getItem(position);
            // Opens the join screen with the group's NIM id, not with any other id field of the
            // group.
            AdvancedTeamJoinActivity.start(AddFriendActivity.this, item.getNimGroupId());
        }

        @Override
        public void onItemLongClick(ZhaoQunAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ZhaoQunAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZhaoQunAdapter adapter, View view, int position) {

        }
    };

    /**
     * Sends a person search for page 1 with up to 1000 rows. The key is lowercased, and it is left
     * out entirely when the box is empty, so the server receives a request without a key.
     */
    private void query() {
        String s = et_search.getText().toString().toLowerCase();
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "1000");
        if (!TextUtils.isEmpty(s)) {
            map.put("key", s);
        }
        HttpUtil.getInstance().newPost(Config.NEW_USER_SEARCH, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The callback may arrive off the main thread, so parsing and every view change
                // run inside runOnUiThread.
                AddFriendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String s = (String) data;
                            OtherInformationListDto dataRen = new Gson().fromJson(s, OtherInformationListDto.class);
                            // A null or empty list shows the empty view. Otherwise the server's
                            // list replaces zhaoRenData, and the same reference is handed to the
                            // adapter.
                            if (dataRen.getList() != null && dataRen.getList().size() != 0) {
                                zhaoRenData = dataRen.getList();//全部数据
                                zhaoRenAdapter.setNewData(zhaoRenData);
                                empty.setVisibility(View.GONE);
                            } else {
                                zhaoRenData = new ArrayList<>();//全部数据
                                zhaoRenAdapter.setNewData(zhaoRenData);
                                empty.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AddFriendActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    zhaoRenData = new ArrayList<>();//全部数据
                                    zhaoRenAdapter.setNewData(zhaoRenData);
                                    empty.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    }
                });


            }

            @Override
            public void onFail(String mes) {
                AddFriendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's failure message is shown as a toast, and the current list
                        // is left unchanged.
                        ToastHelper.showToast(AddFriendActivity.this, mes);
                    }
                });

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }


    /**
     * Group search sends the raw text, not trimmed or lowercased, and always includes the key even
     * when it is empty. The page size parameter is named length here, where the person search uses
     * limit.
     */
    private void queryTeamById() {
        Map<String, String> map = new HashMap<>();
        map.put("key", et_search.getText().toString());
        map.put("page", "1");
        map.put("length", "1000");
        HttpUtil.getInstance().newPost(Config.NEW_GROUP_SEARCH, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    String s = (String) data;
                    // Parsing happens on the callback thread, and only the UI update is posted. A
                    // parse exception is printed and changes nothing on screen.
                    GroupListDto dataRen = new Gson().fromJson(s, GroupListDto.class);

                    AddFriendActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dataRen != null && dataRen.getList() != null && dataRen.getList().size() != 0) {
                                zhaoQunData = dataRen.getList();//全部数据
                                zhaoQunAdapter.setNewData(zhaoQunData);
                                empty.setVisibility(View.GONE);
                            } else {
                                zhaoQunData = new ArrayList<>();//全部数据
                                zhaoQunAdapter.setNewData(zhaoQunData);
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                AddFriendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(AddFriendActivity.this, mes);
                    }
                });

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });

    }

    /**
     * 重置UI显示
     */
    private void reset() {
        if (postion == 0) {//找人
            showRen();
        } else {//找群
            showQun();
        }
    }

    /**
     * 显示找群
     */
    private void showQun() {
        // Highlights the group tab and shows its underline. It then clears the box, shows the
        // group list, records the tab and loads groups.
        tv_zhaoqun.setTextColor(getResources().getColor(R.color.color_my));
        tv_zhaoren.setTextColor(getResources().getColor(R.color.color_3));
        tv_line1.setVisibility(View.INVISIBLE);
        tv_line2.setVisibility(View.VISIBLE);
        // Clearing the text fires the watcher while postion still holds the previous tab, so that
        // tab's list is emptied and its pending search is cancelled. The tab switch happens
        // afterwards, at postion = 1.
        et_search.setText("");
        et_search.setHint("请输入群号");
        recycler_zhaoqun.setVisibility(View.VISIBLE);
        recycler_zhaoren.setVisibility(View.GONE);
        postion = 1;
        queryTeamById();
    }

    /**
     * 显示找人
     */
    private void showRen() {
        // Mirror of showQun for the person tab. The hint is set before the text is cleared, and
        // postion again changes only after the watcher has run.
        tv_zhaoqun.setTextColor(getResources().getColor(R.color.color_3));
        tv_zhaoren.setTextColor(getResources().getColor(R.color.color_my));
        tv_line1.setVisibility(View.VISIBLE);
        tv_line2.setVisibility(View.INVISIBLE);
        et_search.setHint("请输入账号");
        et_search.setText("");
        recycler_zhaoqun.setVisibility(View.GONE);
        recycler_zhaoren.setVisibility(View.VISIBLE);
        postion = 0;
        query();
    }

    /**
     * Checks postion when it runs, not when it is posted, so a search scheduled before a tab
     * switch queries the tab that is active at that moment.
     */
    public class SearchTask implements Runnable {
        @Override
        public void run() {
            if (postion == 0) {
                query();
            } else {
                queryTeamById();
            }
        }
    }

    private void updateTeamInfo(final Team team) {
        // Opens the join screen only when the group id exactly equals the untrimmed search text.
        if (team.getId().equals(et_search.getText().toString())) {
            AdvancedTeamJoinActivity.start(AddFriendActivity.this, team.getId());
        }
    }

}
