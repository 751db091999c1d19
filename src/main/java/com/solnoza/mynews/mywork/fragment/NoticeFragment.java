/*
 * Shows the platform notifications with pull-to-refresh and load-more, built once and
 * auto-refreshed once, like the sibling fragments. getData POSTs page and limit 10, parses a
 * NoticeListDto and, on the UI thread, replaces or appends the rows. The response's hasNextPage
 * then decides whether load-more stays on. A tap first marks the notice read through notifyRead,
 * then routes by its type to the comment, news or discussion screen, each keyed by the notice's
 * targetId. notifyRead posts an analytics event and an update request, and only after that update
 * succeeds does it set the item's isView to 1 locally and redraw.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.solnoza.mynews.mywork.Dto.NoticeDto;
import com.solnoza.mynews.mywork.Dto.NoticeListDto;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.DiscussMesActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.adapter.NoticeAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragment extends Fragment {
    /**
     * Set true by the first auto refresh; afterwards onCreateView returns the cached view and
     * onActivityCreated starts no further refresh.
     */
    public boolean alreadyloaded;
    public View view;
    public String url;
    public View empty;
    public RecyclerView recyclerView;
    public NoticeAdapter noticeAdapter;
    public List<NoticeDto> listData = new ArrayList<>();
    /**
     * Page number from the last response's pageNum; load-more requests page + 1.
     */
    public int page = 1;
    public SmartRefreshLayout refreshLayout;
    /**
     * Last parsed response; its hasNextPage flag drives load-more.
     */
    public NoticeListDto resultData;

    public static NoticeFragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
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
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            noticeAdapter = new NoticeAdapter(recyclerView, R.layout.item_notify, listData);
            recyclerView.setAdapter(noticeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Load-more starts off and is turned on only when a response reports a next page.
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

    public SimpleClickListener<NoticeAdapter> touchListener = new SimpleClickListener<NoticeAdapter>() {
        @Override
        public void onItemClick(NoticeAdapter adapter, View view, int position) {
            NoticeDto recent = adapter.getItem(position);
            // notifyRead runs for every tapped notice before any navigation, including types
            // matched by none of the branches below.
            notifyRead(recent);
            // Comparing against the constant with equalsIgnoreCase means a null type matches no
            // branch instead of throwing, and "News" or "NEWS" still match.
            if ("dynamic".equalsIgnoreCase(recent.getType())) {
                Intent intent = new Intent(getActivity(), CommentMesActivity.class);
                // The notice's targetId is passed as the "commentId" extra for dynamic notices.
                intent.putExtra("commentId", recent.getTargetId());
                startActivity(intent);
            }else if("news".equalsIgnoreCase(recent.getType())){
                startNewsActivity(recent);
            }else if("discuss".equalsIgnoreCase(recent.getType())){
                Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
                // For discuss notices the targetId goes under "discussId".
                intent.putExtra("discussId", recent.getTargetId());
                startActivity(intent);
            }
        }
        @Override
        public void onItemLongClick(NoticeAdapter adapter, View view, int position) {
        }
        @Override
        public void onItemChildClick(NoticeAdapter adapter, View view, int position) {
        }
        @Override
        public void onItemChildLongClick(NoticeAdapter adapter, View view, int position) {
        }

    };

    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void getData(final int p) {
        Map<String, String> map = new HashMap<>();
        map.put("page", p + "");
        // Page size 10 is sent as "limit"; the server's hasNextPage, not this number, decides
        // load-more.
        map.put("limit", "10");
        HttpUtil.getInstance().newPost(Config.NEW_URL_NOTICE_PLATFORM, map, new HttpUtil.OnCallBackListener() {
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
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mes, 3000);
                    }
                });
                // The toast is posted to the UI thread, and the refresh indicators are stopped
                // whether or not it has shown yet.
                finishLoad();
            }

            @Override
            public void onSuccess(final Object result) {
                finishLoad();
                try {
                    finishLoad();
                    String json = (String) result;
                    final NoticeListDto noticeData = new Gson().fromJson(json, NoticeListDto.class);
                    // page follows the server's pageNum, so the next load-more asks for that
                    // number plus one.
                    page = noticeData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Logs the raw response JSON under the tag "notify" before the null
                            // checks.
                            Log.e("notify",json);
                            if(noticeData == null || noticeData.getList()==null){
                                return;
                            }
                            // pageNum 1 replaces the adapter data and recalculates the empty view;
                            // other pages append without touching the empty view.
                            if (noticeData.getPageNum() == 1) {
                                listData = noticeData.getList();
                                noticeAdapter.setNewData(listData);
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
                            // The last page disables load-more; any page reporting a next page
                            // re-enables it.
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
     * Sends two independent requests: an analytics event with the notice id and content, and an
     * update POST setting isView to 1 for that id. Only a successful update changes local state;
     * failure and login callbacks do nothing, so the row keeps its unread look.
     */
    private void notifyRead(final NoticeDto recent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("notiID", recent.getId()+"");
        params.put("notiContent", recent.getContent());
        HttpUtil.getInstance().eventPost("标记通知", params);

        Map<String,String> param = new HashMap<>();
        param.put("id",recent.getId()+"");
        // isView "1" is the same value set locally on success, which keeps the row in step with
        // the server.
        param.put("isView","1");
        HttpUtil.getInstance().newPost(Config.NEW_NOTICE_PLATFORM_UPDATE, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same NoticeDto instance held in the adapter's list is changed in
                        // place, so redrawing the whole list is enough to show it as read.
                        recent.setIsView(1);
                        noticeAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }

            @Override
            public void onFail(String message) {

            }
        });
    }
    /**
     * Passes the notice's targetId under "id", the same extra key MyNewsCommentFragment uses to
     * open NewsContentActivity.
     */
    private void startNewsActivity(NoticeDto dto) {
        Intent intent = new Intent(getActivity(), NewsContentActivity.class);
        intent.putExtra("id", dto.getTargetId());
        getActivity().startActivity(intent);
    }
}
