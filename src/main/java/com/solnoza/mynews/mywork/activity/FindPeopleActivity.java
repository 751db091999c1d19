/*
 * Shows a searchable, filterable list of user profiles that the server returns ten at a time. The
 * first page is requested when the view is set up. Pull-to-refresh, the keyboard search key and
 * each picker choice all restart from page one, while load-more asks for the page after the one
 * last received. Search text and the city, industry and position ids are kept in fields, so every
 * later request reuses them. The three filter buttons share one options picker whose entries come
 * from a label request sent at startup. Tapping a row opens a profile, and tapping a child view
 * starts a chat, but only for a logged-in user.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LabelAllDto;
import com.solnoza.mynews.mywork.Dto.LabelDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationListDto;
import com.solnoza.mynews.mywork.adapter.FindPeopleAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.session.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 找大V
 */
public class FindPeopleActivity extends UI {

    public EditText et_content;
    public TextView tv_city, tv_hy, tv_zw;
    public View empty;
    public TextView tv_empty;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;
    /**
     * The adapter's list, replaced by the server's list whenever page one arrives, so it is not
     * always the same object the adapter was built with.
     */
    public List<OtherInformationDto> listData = new ArrayList<>();
    public FindPeopleAdapter projectAdapter;
    /**
     * The last parsed search response, read later inside the UI-thread runnable.
     */
    public OtherInformationListDto projectData;
    /**
     * The current keyword; it stays set after a search, so refresh, load-more and filter changes
     * keep filtering by it.
     */
    public String content = "";
    /**
     * Mirrors the page number the server last returned, not the page that was asked for; load-more
     * adds one to it.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView sends the first list request, and getLoveData loads the picker labels; initPup
        // runs last, which is fine because the picker is only used once a filter button is
        // clicked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_people);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        initView();
        getLoveData();
        initPup();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                finish();
            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_hy = (TextView) findViewById(R.id.tv_hy);
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        empty = findViewById(R.id.empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The empty view starts out visible with a loading message until the first response either
        // hides it or switches it to the no-data text.
        tv_empty.setText("数据正在加载中...");
        empty.setVisibility(View.VISIBLE);
        recycler_view = (RecyclerView) findViewById(R.id.recyclerView);
        smart = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more stays off until a response reports another page.
        smart.setEnableLoadMore(false);

        listData = new ArrayList<>();
        projectAdapter = new FindPeopleAdapter(recycler_view, R.layout.item_find_people, listData);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(projectAdapter);
        recycler_view.addOnItemTouchListener(touchListener);

        getData(1);
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after page 2 arrives, page is 2, so this asks for page 3.
                getData(page + 1);
            }
        });

        // 键盘搜索键触发搜索
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showKeyboard(false);
                    // This local variable shadows the content field, and search() stores it.
                    String content = et_content.getText().toString().trim();
                    search(content);
                    return true;
                }
                return false;
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                // The shared datas list is rebuilt on each open, with "全部" (all) at index 0
                // followed by the label names. pos tells the picker callback which filter it is
                // serving. If the labels have not arrived yet, only "全部" is offered.
                datas.clear();
                datas.add("全部");
                if (areas != null) {
                    for (LabelDto dto : areas) {
                        datas.add(dto.getName());
                    }
                }
                mHobbyPickerView.setTitleText("请选择城市");
                mHobbyPickerView.setPicker(datas);
                pos = 0;
                mHobbyPickerView.show();
            }
        });
        tv_hy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                datas.clear();
                datas.add("全部");
                if (trades != null) {
                    for (LabelDto dto : trades) {
                        datas.add(dto.getName());
                    }
                }
                mHobbyPickerView.setTitleText("请选择行业");
                mHobbyPickerView.setPicker(datas);
                pos = 1;
                mHobbyPickerView.show();
            }
        });
        tv_zw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                datas.clear();
                datas.add("全部");
                if (jobs != null) {
                    for (LabelDto dto : jobs) {
                        datas.add(dto.getName());
                    }
                }
                mHobbyPickerView.setTitleText("请选择职位");
                mHobbyPickerView.setPicker(datas);
                pos = 2;
                mHobbyPickerView.show();
            }
        });
    }

    /**
     * Stores the keyword so later requests reuse it, then reloads from page one.
     */
    public void search(String content) {
        this.content = content;
        getData(1);
    }

    public SimpleClickListener<FindPeopleAdapter> touchListener = new SimpleClickListener<FindPeopleAdapter>() {

        @Override
        public void onItemClick(FindPeopleAdapter adapter, View view, int position) {
            // The user counts as logged out while Config.USER_ID still equals the default id, and
            // is then sent to login instead.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {    //未登录
                LoginStart.startActivity(FindPeopleActivity.this, true);
            } else {    //已登录
                OtherInformationDto item = adapter.getItem(position);
                Intent intent = new Intent(FindPeopleActivity.this, DaVProfileActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(FindPeopleAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(FindPeopleAdapter adapter, View view, int position) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {    //未登录
                LoginStart.startActivity(FindPeopleActivity.this, true);
            } else {    //已登录，进入聊天
                OtherInformationDto item = adapter.getItem(position);
                // Starts a one-to-one chat with the row's getNimId value.
                SessionHelper.startP2PSession(FindPeopleActivity.this, item.getNimId());
            }
        }

        @Override
        public void onItemChildLongClick(FindPeopleAdapter adapter, View view, int position) {

        }

    };

    /**
     * Stops both indicators, since the caller does not track whether a refresh or a load-more
     * started the request.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    /**
     * The parameter page shadows the field, which is why the callback writes
     * FindPeopleActivity.this.page.
     */
    private void getData(final int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("limit", "10");
        // An empty keyword is left out rather than sent as an empty string.
        if (!TextUtils.isEmpty(content)) {
            param.put("key", content);
        }
        // The filter ids are always sent; a value of 0 is what the picker stores for "全部".
        param.put("areaId", area_id + "");
        param.put("tradeId", trade_id + "");
        param.put("jobId", job_id + "");
        HttpUtil.getInstance().newPost(Config.NEW_USER_SEARCH, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                // Indicators stop before parsing, so they stop even when parsing fails.
                finishLoad();
                try {
                    String data = (String) obj;
                    Gson gson = new Gson();
                    projectData = gson.fromJson(data, OtherInformationListDto.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (projectData != null) {
                                // List changes run on the UI thread because the adapter and views
                                // may only be touched there.
                                FindPeopleActivity.this.page = projectData.getPageNum();
                                if (projectData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Page one replaces the list and updates the empty view; any later
                                // page is appended to what is already shown.
                                if (projectData.getPageNum() == 1) {
                                    listData = projectData.getList();
                                    projectAdapter.setNewData(listData);
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        tv_empty.setText("暂时没有相关数据");
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    projectAdapter.addData(projectData.getList());
                                    projectAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // A response that fails to parse is only logged, so the list keeps its current
                    // contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                // On failure or login problems the request only stops the indicators, and the list
                // stays unchanged.
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }
        });
    }

    //获取标签
    public List<LabelDto> trades;       //行业
    /**
     * Label lists stay null until getLoveData succeeds; the filter buttons check for null before
     * reading them.
     */
    public List<LabelDto> areas;        //城市
    public List<LabelDto> jobs;         //职位
    /**
     * A selected label's id, or 0 when "全部" is picked.
     */
    public long area_id, trade_id, job_id;
    public String area_value = "", trade_value = "", job_value = "";
    public LabelAllDto loveData;

    /**
     * Fetches the industry, city and position labels once; each picker reads them when it opens.
     */
    private void getLoveData() {
        HashMap<String, String> param = new HashMap<>();
        HttpUtil.getInstance().newPost(Config.NEW_URL_LABEL, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                String ob = (String) obj;
                Gson gson = new Gson();
                loveData = gson.fromJson(ob, LabelAllDto.class);
                trades = loveData.getTrade();
                areas = loveData.getArea();
                jobs = loveData.getJob();
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void loginForbid() {
            }

            @Override
            public void loginAgain() {
                // For this request, a loginAgain result logs the user out; the other failures are
                // ignored.
                LogoutUtil.getInstance().Logout(FindPeopleActivity.this);
            }
        });

    }

    /**
     * Picker entries shared by all three filters; index i above 0 maps to label i-1.
     */
    public List<String> datas = new ArrayList<>();
    public OptionsPickerView mHobbyPickerView;
    /**
     * 0 means city, 1 industry and 2 position, set by the button that opened the picker.
     */
    public int pos;

    private void initPup() {
        mHobbyPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against a picker confirm when no entries were loaded.
                if (datas == null || datas.size() == 0) {
                    return;
                }
                String value = datas.get(options1);

                if (pos == 0) {//城市
                    tv_city.setText(value);
                    if (options1 == 0) {
                        area_id = 0;
                    } else {
                        // The offset skips "全部". For example, with areas [A, B] the entries are
                        // ["全部", A, B], so options1 = 2 picks areas.get(1), which is B.
                        area_id = areas.get(options1 - 1).getId();
                        area_value = areas.get(options1 - 1).getName();
                    }
                } else if (pos == 1) {//行业
                    tv_hy.setText(value);
                    if (options1 == 0) {
                        trade_id = 0;
                    } else {
                        trade_id = trades.get(options1 - 1).getId();
                        trade_value = trades.get(options1 - 1).getName();
                    }
                } else if (pos == 2) {//职位
                    tv_zw.setText(value);
                    if (options1 == 0) {
                        job_id = 0;
                    } else {
                        job_id = jobs.get(options1 - 1).getId();
                        job_value = jobs.get(options1 - 1).getName();
                    }
                }
                // Any picker choice reloads from page one with all current filters and the
                // keyword.
                getData(1);
            }
        })
                .setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setTitleText("")
                .setTitleSize(16)
                .setTitleColor(getResources().getColor(R.color.color_66))
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.color_dav))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.color_dav))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.color_33))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.bottomLine))
                .setSelectOptions(0)
                .build();
    }

}
