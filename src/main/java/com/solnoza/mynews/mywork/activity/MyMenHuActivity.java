/*
 * Lets the user pick one portal from a list fetched from the server, then stores that choice for
 * the current user. If the network is up at creation, getDataMenHu loads one page (limit 10, type
 * 4) into the adapter. Otherwise a no-network overlay is shown, and tapping it retries once the
 * network is back. The next button reads the adapter's selected index, looks up that item's mark
 * in listData, saves it under "menhu-" plus the user id, and closes the screen.
 */
package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.HobbyDto;
import com.solnoza.mynews.mywork.Dto.HobbyListDto;
import com.solnoza.mynews.mywork.adapter.MenHuAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMenHuActivity extends UI {

    /**
     * The next button indexes this list with the adapter's selected position. This lines up
     * because each fetch hands this same list to the adapter through setNewData.
     */
    public List<HobbyDto> listData = new ArrayList<>();
    public MenHuAdapter menHuAdapter;
    public RecyclerView recyclerView;
    public TextView next;
    public View fl_no_intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menhu_my);
        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
        next = findViewById(R.id.next);
        fl_no_intent = findViewById(R.id.fl_no_intent);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mMeasureLinearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mMeasureLinearManager);
        menHuAdapter = new MenHuAdapter(recyclerView, R.layout.adapter_menhu, listData);
        recyclerView.setAdapter(menHuAdapter);
        // Connectivity is checked before the first request so that an offline start shows the
        // overlay instead of sending the request.
        if (ConnectUtil.isNetworkConnected(this)) {
            fl_no_intent.setVisibility(View.GONE);
            getDataMenHu();
        } else {
            fl_no_intent.setVisibility(View.VISIBLE);
        }
        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectUtil.isNetworkConnected(MyMenHuActivity.this)) {
                    // The overlay is disabled and hidden before the retry is sent, so further taps
                    // do nothing while the list loads.
                    fl_no_intent.setEnabled(false);
                    fl_no_intent.setVisibility(View.GONE);
                    getDataMenHu();
                } else {
                    fl_no_intent.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative selected index means no row is chosen yet. The user gets a prompt and
                // nothing is saved.
                if (menHuAdapter.getSelected() < 0) {
                    ToastHelper.showToast(MyMenHuActivity.this, "请先选择");
                    return;
                }
                String mark = listData.get(menHuAdapter.getSelected()).getMark();
                // Including Config.USER_ID in the key keeps a separate choice for each account.
                SpUtils.setValue(MyMenHuActivity.this, "menhu-" + Config.USER_ID, mark);
                finish();
            }
        });
    }

    /**
     * 获取门户列表
     */
    private void getDataMenHu() {
        // Only the first page of up to 10 entries is requested. There is no paging on this screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "10");
        map.put("type", "4");
        HttpUtil.getInstance().newPost(Config.NEW_HOBBY, map, new HttpUtil.OnCallBackListener() {
            // Session-expiry and forbidden callbacks are left empty here, so neither one changes
            // this screen.
            @Override
            public void loginAgain() {
            }

            @Override
            public void loginForbid() {
            }

            @Override
            public void onFail(String mes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mes, 3000);
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs inside the UI runnable. If it fails, the trace is printed
                        // and the adapter keeps its earlier rows.
                        try {
                            String result = (String) data;
                            HobbyListDto hobbyData = new Gson().fromJson(result, HobbyListDto.class);
                            listData = hobbyData.getList();
                            menHuAdapter.setNewData(listData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
