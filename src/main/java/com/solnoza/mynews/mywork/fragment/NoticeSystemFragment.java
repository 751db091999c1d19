/*
 * Shows a paged list of system notices fetched from the server and marks a notice as viewed when
 * it is tapped. onCreateView builds the list, adapter and pull-to-refresh control once, guarded by
 * alreadyloaded, and onActivityCreated then sets that flag and starts the first automatic refresh.
 * Refresh and load-more both go through getData, which posts page and limit, parses the JSON reply
 * into NoticeListDto and, on the UI thread, replaces the list for page 1 or appends later pages.
 * Load-more is enabled only while the reply reports another page. A tap posts an isView update
 * and, on success, flips that notice's flag and redraws the list.
 */
package com.solnoza.mynews.mywork.fragment;

import android.os.Bundle;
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
import com.solnoza.mynews.mywork.adapter.NoticeSystemAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeSystemFragment extends Fragment  {

    /**
     * Kept across view recreations: once alreadyloaded is true, onCreateView returns this same
     * instance instead of inflating again.
     */
    public View view;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View empty;

    /**
     * Backing list handed to the adapter at construction; a page-1 reply replaces this reference
     * with the server's list.
     */
    public List<NoticeDto> listData=new ArrayList<NoticeDto>();

    public NoticeSystemAdapter noticeAdapter;
    /**
     * Last page number the server reported; load-more requests page + 1.
     */
    public int page=1;
    /**
     * Becomes true in onActivityCreated after the first setup; from then on onCreateView skips
     * building views and onActivityCreated skips the auto refresh.
     */
    public boolean alreadyloaded;
    /**
     * Most recent parsed reply, used to decide whether another page exists.
     */
    public NoticeListDto resultData;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static NoticeSystemFragment newInstance() {
        NoticeSystemFragment fragment = new NoticeSystemFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
        //第一次加载
        if (!alreadyloaded) {
            //只加载一次，第二次后直接用之前的view,不需要重新加载
            alreadyloaded = true;
            // autoRefresh fires the OnRefreshListener set in onCreateView, so the first page is
            // fetched through getData(1); this relies on onCreateView having run first, as the
            // fragment lifecycle ensures.
            refreshLayout.autoRefresh();//第一次进入触发自动刷新

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views, adapter and listeners are built only on the first call; later calls return the
        // stored view unchanged.
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.my_home_fragment, null);
            //空布局
            empty = view.findViewById(R.id.empty);
            //列表
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            //封装的Adapter
            noticeAdapter = new NoticeSystemAdapter(recyclerView, R.layout.item_notify_system, listData);
            recyclerView.setAdapter(noticeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);

            //配置刷新控件
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Load-more starts off and is switched on only after a reply says another page exists.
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
                    // page holds the last page the server returned, so this asks for the next one.
                    getData(page+1);
                }
            });

        }

        return view;
    }


    /**
     * Stops both the refresh and load-more animations, since either gesture may have started the
     * request.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

    }


    private void getData(int pageNo) {
        Map<String,String> params = new HashMap<>();
        // Pages start at 1 and each request asks for 10 items; for example, load-more after page 2
        // sends page=3 and limit=10.
        params.put("page", "" + pageNo);
        params.put("limit","10");

        HttpUtil.getInstance().newPost(Config.NEW_URL_NOTICE_SYSTEM,params,new HttpUtil.OnCallBackListener(){

                    @Override
                    public void onSuccess(Object o) {
                        finishLoad();
                        try {
                            finishLoad();
                            // The reply is a JSON string parsed into NoticeListDto; a parse
                            // failure lands in the catch block and leaves the list unchanged.
                            NoticeListDto noticeList=new Gson().fromJson((String) o, NoticeListDto.class);

                            // Stored before the UI update so that the next load-more computes page
                            // + 1 from the server's value.
                            page = noticeList.getPageNum();
                            // The adapter and views are changed only on the UI thread, because the
                            // callback may arrive on another thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (noticeList != null && noticeList.getList() != null) {
                                        // Page 1 means a refresh: the list is replaced and the
                                        // empty view is shown only when it has no items; any later
                                        // page is appended to the current items.
                                        if (noticeList.getPageNum() == 1) {
                                            listData = noticeList.getList();
                                            noticeAdapter.setNewData(listData);

                                            if (listData.size() > 0) {
                                                empty.setVisibility(View.GONE);
                                            } else {
                                                empty.setVisibility(View.VISIBLE);

                                            }
                                        } else {
                                            noticeAdapter.addData(noticeList.getList());
                                            noticeAdapter.notifyDataSetChanged();
                                        }

                                        resultData = noticeList;
                                        // With no next page, load-more is disabled so the footer
                                        // stops requesting page + 1.
                                        if (resultData.isHasNextPage()==true) {
                                            refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            refreshLayout.setEnableLoadMore(false);

                                        }

                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        }

                    @Override
                    public void onFail(String s) {
                                // Shows the server's message for 3000 ms, posted to the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(s,3000);
                                    }
                                });
                                finishLoad();
                        }

                    @Override
                    public void loginAgain() {
                            // Session-expired and forbidden replies only stop the loading
                            // animations.
                            finishLoad();
                        }

                    @Override
                    public void loginForbid() {
                            finishLoad();

                        }


                    }

                );

        }


    /* 每一个 item 的点击监听器 */
    public SimpleClickListener<NoticeSystemAdapter> touchListener = new SimpleClickListener<NoticeSystemAdapter>() {
        @Override
        public void onItemClick(NoticeSystemAdapter adapter, View view, int position) {
            // Reads the tapped notice from the adapter's current data by the position the listener
            // reports.
            final NoticeDto recent = adapter.getItem(position);

            notifyRead(recent);

        }

        @Override
        public void onItemLongClick(NoticeSystemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NoticeSystemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NoticeSystemAdapter adapter, View view, int position) {

        }
    };

    private void notifyRead(final NoticeDto recent) {
         Map<String,String> params = new HashMap<>();
        // Sends the notice id with isView=1 so the server records it as viewed.
        params.put("id",""+recent.getId());
        params.put("isView","1");

        HttpUtil.getInstance().newPost(Config.NEW_NOTICE_SYSTEM_UPDATE,params,new HttpUtil.OnCallBackListener(){
            @Override
            public void onSuccess(Object o) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //去除角标
                        recent.setIsView(1);
                        // The local item changes only after the server accepts the update, and
                        // then every row is rebound.
                        noticeAdapter.notifyDataSetChanged();

                    }
                });
            }

            // Failures and login callbacks are ignored, so the notice keeps its unread state
            // locally.
            @Override
            public void onFail(String s) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }

}
