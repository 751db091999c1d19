/*
 * Lists the current user's comments with pull-to-refresh and load-more, using the same cached-view
 * pattern as the other fragments. onCreateView builds the list once, and onActivityCreated starts
 * an automatic refresh, which calls getData(1). getData POSTs the page number, a length of 10 and
 * Config.USER_ID. On the UI thread it then replaces or appends the rows and uses the response's
 * hasNextPage flag to switch load-more on or off. Tapping a comment opens its associated news in
 * NewsContentActivity and posts an analytics event carrying that news id.
 */
package com.solnoza.mynews.mywork.fragment;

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
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.MyCommentDto;
import com.solnoza.mynews.mywork.Dto.MyCommentListDto;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.adapter.MyCommentAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNewsCommentFragment extends Fragment {
    /**
     * Becomes true after the first auto refresh in onActivityCreated; while true, onCreateView
     * reuses the existing view and no new automatic refresh happens.
     */
    public boolean alreadyloaded;
    public View view;
    public View empty;
    public RecyclerView recyclerView;
    public MyCommentAdapter noticeAdapter;
    public List<MyCommentDto> listData = new ArrayList<>();
    /**
     * Holds the page number reported by the server in the last response, not the number that was
     * requested; load-more asks for this plus one.
     */
    public int page = 1;
    public SmartRefreshLayout refreshLayout;
    /**
     * Last parsed response; its hasNextPage flag decides whether load-more is enabled.
     */
    public MyCommentListDto resultData;

    public static MyNewsCommentFragment newInstance() {
        MyNewsCommentFragment fragment = new MyNewsCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
        if (!alreadyloaded) {
            alreadyloaded = true;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.my_home_fragment, null);
            empty = view.findViewById(R.id.empty);
            recyclerView = view.findViewById(R.id.recyclerView);
            // The non-scrolling layout manager installed by setRecyclerView is replaced on the
            // next line, so from that helper only the fixed-size flag and disabled nested
            // scrolling stay in effect.
            setRecyclerView(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            noticeAdapter = new MyCommentAdapter(recyclerView, R.layout.item_my_comment, listData);
            recyclerView.setAdapter(noticeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Load-more starts disabled and is enabled only when a response reports a next page.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData(page + 1);
                }
            });
        }
        return view;
    }

    /**
     * Sets fixed size, disables nested scrolling and installs a LinearLayoutManager whose
     * canScrollVertically always returns false.
     */
    private void setRecyclerView(RecyclerView recyclerMyCollect) {
        recyclerMyCollect.setHasFixedSize(true);
        recyclerMyCollect.setNestedScrollingEnabled(false);
        recyclerMyCollect.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    public SimpleClickListener<MyCommentAdapter> touchListener = new SimpleClickListener<MyCommentAdapter>() {
        @Override
        public void onItemClick(MyCommentAdapter adapter, View view, int position) {
            MyCommentDto recent = adapter.getItem(position);
            // A comment with no associated news or an empty news id is ignored entirely: no
            // navigation and no event.
            if(recent.getNewsAssociationDto() == null || TextUtils.isEmpty(recent.getNewsAssociationDto().getId()) ){
                return;
            }
            // Navigation happens first, then the analytics event is posted with the same news id
            // under "id".
            startNewsActivity(recent.getNewsAssociationDto().getId());
            HashMap<String, String> params = new HashMap<>();
            params.put("id", recent.getNewsAssociationDto().getId());
            HttpUtil.getInstance().eventPost("点击我的评论", params);
        }
        @Override
        public void onItemLongClick(MyCommentAdapter adapter, View view, int position) {
        }
        @Override
        public void onItemChildClick(MyCommentAdapter adapter, View view, int position) {
        }
        @Override
        public void onItemChildLongClick(MyCommentAdapter adapter, View view, int position) {
        }

    };

    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void getData(final int p) {
        Map<String, String> map = new HashMap<>();
        // The request uses "length" for the page size, where NoticeFragment sends "limit".
        map.put("page", p + "");
        map.put("length", "10");
        // The user id is read from Config at request time, so each request uses whatever value it
        // holds then.
        map.put("userId", Config.USER_ID);
        HttpUtil.getInstance().newPost(Config.NEW_NEWS_COMMENT_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onFail(String mes) {
                // The toast is posted through runOnUiThread with the server message and 3000 as
                // its duration argument, and the indicators are stopped afterwards.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mes, 3000);
                    }
                });
                finishLoad();
            }

            @Override
            public void onSuccess(Object result) {
                finishLoad();
                try {
                    finishLoad();
                    String json = (String) result;
                    final MyCommentListDto noticeData = new Gson().fromJson(json, MyCommentListDto.class);
                    // page follows the server's pageNum; e.g. a load-more for page 3 that returns
                    // pageNum 3 makes the next load-more ask for 4.
                    page = noticeData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(noticeData == null || noticeData.getList()==null){
                                return;
                            }
                            // The branch uses the server's pageNum rather than the requested p:
                            // page 1 replaces the rows, any other page appends.
                            if (noticeData.getPageNum() == 1) {
                                listData = noticeData.getList();
                                noticeAdapter.setNewData(listData);
                                // The empty view is only recalculated on a first-page load;
                                // appended pages never change it.
                                if(listData.size()>0){
                                    empty.setVisibility(View.GONE);
                                }else {
                                    empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noticeAdapter.addData(noticeData.getList());
                                noticeAdapter.notifyDataSetChanged();
                            }
                            resultData = noticeData;
                            // hasNextPage false disables load-more, so the last page cannot
                            // trigger another request.
                            if (resultData.isHasNextPage()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the news id under the "id" extra to NewsContentActivity.
     */
    private void startNewsActivity(String id) {
        Intent intent = new Intent(getActivity(), NewsContentActivity.class);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }
}
