/*
 * Shows a paged list of VIP users matching the search text held by the host HomeSearchActivity.
 * The list view, pull-to-refresh and load-more are built once in onCreateView. The first page is
 * requested once in onActivityCreated. getData posts the query, and its callback parses the reply
 * on the UI thread, then either replaces the list or appends to it. setUserVisibleHint refreshes
 * the list when the activity's search text has changed since the last request. Tapping a row opens
 * that user's profile, or the login screen if no user is signed in.
 */
package com.solnoza.mynews.mywork.homefragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationListDto;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.adapter.VipAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Backs the adapter; a page-1 response replaces this reference with the server's list.
     */
    public List<OtherInformationDto> listData = new ArrayList<>();
    public VipAdapter noticeAdapter;
    public SmartRefreshLayout smart;
    public View empty;
    public View view;
    /**
     * Set once the first page has been requested. It also stops onCreateView from inflating again,
     * so a recreated view reuses the same inflated layout.
     */
    public boolean alreadyloaded;
    /**
     * Search text used by the most recent request; setUserVisibleHint compares it with the
     * activity's current text.
     */
    public String content = "";
    public OtherInformationListDto noticeData;
    /**
     * Page number reported by the last response; load-more asks for the one after it.
     */
    public int page = 1;

    public HomeSearchActivity homeSearchActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeSearchActivity or this cast throws; getData and
        // setUserVisibleHint read the search text from it.
        homeSearchActivity = (HomeSearchActivity) activity;
    }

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
            view = inflater.inflate(R.layout.my_home_fragment, null);
            empty = view.findViewById(R.id.empty);
            recyclerView = view.findViewById(R.id.recyclerView);
            smart = view.findViewById(R.id.refreshLayout);

            // Load-more stays off until a response reports hasNextPage.
            smart.setEnableLoadMore(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            recyclerView.addOnItemTouchListener(touchListener);
            noticeAdapter = new VipAdapter(recyclerView, R.layout.item_my_focus, listData);
            recyclerView.setAdapter(noticeAdapter);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData(1);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // For example, if page 2 was the last page returned, this requests page 3.
                    getData(page + 1);
                }
            });
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when the search text is non-empty and differs ignoring case. For example,
        // last search "news" and current text "News" gives no refresh, while "sports" refreshes.
        if (isVisibleToUser && alreadyloaded) {
            if (!content.equalsIgnoreCase(homeSearchActivity.getContent()) && !TextUtils.isEmpty(homeSearchActivity.getContent())) {
                refresh();
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // The library shows the refresh header and calls the listener set in onCreateView, which
        // requests page 1.
        smart.autoRefresh();
    }

    /**
     * 关闭刷新
     */
    private void finishLoad() {
        // Both are ended because the same callbacks serve a refresh and a load-more.
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void getData(final int pageNum) {
        // Recorded before the request so later visibility checks compare against what was actually
        // searched.
        content = homeSearchActivity.getContent();
        HashMap<String, String> map = new HashMap<>();
        // The limit of 10 is the page size, so a full page holds 10 rows.
        map.put("isVip", "1");
        map.put("page", "" + pageNum);
        map.put("limit", "" + 10);
        // With empty text no "key" is sent, which requests the unfiltered VIP list.
        if (!TextUtils.isEmpty(content)) {
            map.put("key", content);
        }
        HttpUtil.getInstance().newPost(Config.NEW_USER_SEARCH, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(final Object mes) {
                // Stops the indicators before parsing, so they end even if parsing fails.
                finishLoad();
                // Skips the update when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                String result = (String) mes;
                                Gson gson = new Gson();
                                noticeData = gson.fromJson(result, OtherInformationListDto.class);
                                // The page comes from the server's pageNum, not from pageNum as
                                // requested.
                                page = noticeData.getPageNum();
                                if (noticeData != null && noticeData.getList() != null) {
                                    if (noticeData.isHasNextPage()) {
                                        smart.setEnableLoadMore(true);
                                    } else {
                                        smart.setEnableLoadMore(false);
                                    }
                                    // Only page 1 toggles the empty view; later pages are appended
                                    // and leave it unchanged.
                                    if (1 == noticeData.getPageNum()) {
                                        listData = noticeData.getList();
                                        noticeAdapter.setNewData(listData);
                                        if (listData.size() > 0) {
                                            empty.setVisibility(View.GONE);
                                        } else {
                                            empty.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        noticeAdapter.addData(noticeData.getList());
                                        noticeAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                // Cast or JSON errors are only logged, and the list keeps its
                                // previous contents.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String mes) {
                finishLoad();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Shows the failure text passed to the callback.
                            ToastHelper.showToast(getActivity(), mes);
                        }
                    });
                }
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }
        });
    }

    public SimpleClickListener<VipAdapter> touchListener = new SimpleClickListener<VipAdapter>() {
        public void onItemClick(VipAdapter adapter, View view, int position) {
            // When the current user id equals the default id, ignoring case, the login screen
            // opens instead of the profile.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), true);
                return;
            }
            OtherInformationDto otherInformationDto = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
            // The profile screen receives the user's id under the "id" extra.
            intent.putExtra("id", otherInformationDto.getId());
            startActivity(intent);

        }

        // Long presses and child-view taps are ignored.
        @Override
        public void onItemLongClick(VipAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(VipAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(VipAdapter adapter, View view, int position) {

        }
    };
}
