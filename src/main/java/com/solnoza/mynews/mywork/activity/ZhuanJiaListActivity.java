/*
 * Shows the full list of experts in a pull-to-refresh list, and opens a profile screen when an
 * entry is tapped. initView sets up the list and starts a refresh. The refresh listener calls
 * getData, which fetches the whole list in one request and replaces the adapter's contents.
 * Load-more is switched off, so there is no paging.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.HotMemberDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.adapter.AllZhuanJiaAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhuanJiaListActivity extends UI {

    public View empty;
    public RecyclerView recyclerView;
    public TextView tv_title;
    public SmartRefreshLayout smart;
    /**
     * Each successful response replaces this reference as a whole rather than adding to it.
     */
    public List<OtherInformationDto> listData = new ArrayList<>();
    public AllZhuanJiaAdapter noticeAdapter;
    public int page = 1;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ZhuanJiaListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        empty = findViewById(R.id.empty);
        initView();
    }

    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部专家");
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.addOnItemTouchListener(touchListener);
        // Load-more stays off because one response carries the whole list.
        smart.setEnableLoadMore(false);

        noticeAdapter = new AllZhuanJiaAdapter(recyclerView, R.layout.item_my_focus, listData);
        recyclerView.setAdapter(noticeAdapter);
        // Starts the refresh animation. getData runs only through the refresh listener registered
        // next; there is no separate direct first load.
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void getData() {
        // The success callback here receives the response already as a String. finishLoad runs
        // before the UI update is posted.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_EXPERT_BIND_LIST, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String response) {
                try {
                    finishLoad();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            HotMemberDto hotMemberDto = gson.fromJson(response, HotMemberDto.class);
                            List<OtherInformationDto> tempList = hotMemberDto.getData();
                            listData = tempList;
                            // setNewData replaces every item, so after each refresh the list shows
                            // exactly the latest response.
                            noticeAdapter.setNewData(listData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Only a plain item tap does anything: it passes the expert's id as the "id" extra to
     * DaVProfileActivity. The other three callbacks are empty.
     */
    public SimpleClickListener<AllZhuanJiaAdapter> touchListener = new SimpleClickListener<AllZhuanJiaAdapter>() {
        @Override
        public void onItemClick(AllZhuanJiaAdapter adapter, View view, int position) {
            OtherInformationDto newsDto = adapter.getItem(position);
            Intent intent = new Intent(ZhuanJiaListActivity.this, DaVProfileActivity.class);
            intent.putExtra("id", newsDto.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(AllZhuanJiaAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(AllZhuanJiaAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(AllZhuanJiaAdapter adapter, View view, int position) {

        }
    };
}
