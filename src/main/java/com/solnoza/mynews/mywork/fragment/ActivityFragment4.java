/*
 * Shows a paged list of activities, fetched by POST from Config.NEW_ACTIVITY_BROEWR_LIST, in a
 * RecyclerView inside a SmartRefreshLayout. onCreateView inflates the layout once and wires
 * pull-to-refresh, load-more and a retry view to getData, and onActivityCreated starts the first
 * page load once. getData posts the page and a limit, and its callback ends the refresh
 * animations. On success it then parses the JSON on the UI thread, replaces the list for page 1 or
 * appends later pages, and turns load-more on or off from hasNextPage. Tapping an item either
 * opens login or opens ActivityMesActivity with the item id.
 */
package com.solnoza.mynews.mywork.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LeadActivityDto;
import com.solnoza.mynews.mywork.Dto.LeadActivityListDto;
import com.solnoza.mynews.mywork.activity.ActivityMesActivity;
import com.solnoza.mynews.mywork.adapter.ZkHdAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityFragment4 extends Fragment {
    /**
     * Guards both inflation and the first fetch. onCreateView runs before onActivityCreated, so
     * the first pass inflates the view and then sets the flag; later passes return the cached view
     * and skip the fetch.
     */
    public boolean alreadyloaded;
    public View view;
    public View fl_no_intent;
    /**
     * Holds the page number the server last reported, not the one requested. Example: after a
     * response with pageNum 2, load-more asks for page 3.
     */
    public int page = 1;
    public View empty;
    public List<LeadActivityDto> listData = new ArrayList<>();
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;
    public ZkHdAdapter noticeAdapter;
    public LeadActivityListDto noticeData;
    public TextView tv_empty;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!alreadyloaded) {
            alreadyloaded = true;
            getData(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.fragment_list_data, null);
            this.view = view;
            empty = view.findViewById(R.id.empty);
            tv_empty = view.findViewById(R.id.tv_empty);
            recycler_view = view.findViewById(R.id.recycler_view);
            smart = view.findViewById(R.id.smart);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);

            // The adapter starts on listData; a page-1 response later swaps in a new list through
            // setNewData.
            noticeAdapter = new ZkHdAdapter(recycler_view, R.layout.item_zk_hd, listData);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recycler_view.setLayoutManager(linearLayoutManager);
            recycler_view.setAdapter(noticeAdapter);
            recycler_view.addOnItemTouchListener(touchListener);
            // Load-more stays off until a response reports hasNextPage.
            smart.setEnableLoadMore(false);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                   getData(1);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    getData(page + 1);
                }
            });
            // The retry view is shown only after a failed first-page request; tapping it requests
            // page 1 again.
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData(1);
                }
            });
        }
        return this.view;
    }

    public SimpleClickListener<ZkHdAdapter> touchListener = new SimpleClickListener<ZkHdAdapter>() {
        @Override
        public void onItemClick(ZkHdAdapter adapter, View view, int position) {
            // When USER_ID equals USER_DEFAULT, ignoring case, the tap opens login through
            // LoginStart instead of the detail screen.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), true);

            } else {
                LeadActivityDto noticeData1 = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ActivityMesActivity.class);
                // The numeric id is sent as a String extra under the key "id".
                intent.putExtra("id", noticeData1.getId() + "");
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(ZkHdAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ZkHdAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZkHdAdapter adapter, View view, int position) {

        }
    };

    /**
     * p is the page to request, with a fixed size of 10; p of 1 is used for refresh, first load
     * and retry.
     */
    private void getData(final int p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", p + "");
        map.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_BROEWR_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(final String message) {
                // Every callback path first ends both indicators, so a spinner does not stay up
                // after any response.
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed first page shows the retry view; a failed later page
                        // leaves the current list unchanged.
                        if (p == 1) {
                            fl_no_intent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onSuccess(final Object res) {
                finishLoad();
                final String focusRes = (String) res;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fl_no_intent.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            noticeData = gson.fromJson(focusRes, LeadActivityListDto.class);
                            // Taking page from the response keeps the next load-more request in
                            // step with what the server returned.
                            page = noticeData.getPageNum();
                            if (noticeData != null && noticeData.getList() != null) {
                                if (noticeData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Example: a pageNum of 1 replaces the whole list and shows the
                                // empty view if it has no items; a pageNum of 3 appends its items
                                // to the list already shown.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Appended pages never change the empty view, since page 1 has
                                    // already set it.
                                    noticeAdapter.addData(noticeData.getList());
                                    noticeAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Both indicators are finished because the caller does not track whether a refresh or a
     * load-more started the request.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
}
