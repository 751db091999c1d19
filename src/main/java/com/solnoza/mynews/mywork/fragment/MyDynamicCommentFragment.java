/*
 * Shows the signed-in user's comments as a paged list with pull-to-refresh and load-more.
 * onCreateView builds the view and adapter only once, guarded by alreadyloaded, and
 * onActivityCreated then starts the first refresh. Refresh calls getData(1), and load-more calls
 * getData(page + 1). getData posts the request and reads the server's page number from the JSON;
 * on the UI thread it replaces the list for page 1 or appends for later pages. Tapping a row opens
 * the comment detail screen when the row carries an association id.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.solnoza.mynews.mywork.Dto.MyCommentDto;
import com.solnoza.mynews.mywork.Dto.MyCommentListDto;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.adapter.MyCommentAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDynamicCommentFragment extends Fragment {

    public MyCommentAdapter noticeAdapter;
    /**
     * Set true in onActivityCreated; after that, onCreateView returns the view built earlier
     * instead of inflating a new one, so the adapter and its data are reused.
     */
    public boolean alreadyloaded;
    public View view;
    public SmartRefreshLayout refreshLayout;
    /**
     * The adapter is created on this list; page 1 swaps in the server's list through setNewData.
     */
    public List<MyCommentDto> listData = new ArrayList<>();
    public View empty;
    public RecyclerView recyclerView;
    public MyCommentListDto resultData;
    /**
     * Holds the page number reported by the last response, not the one requested; load-more asks
     * for this plus one, e.g. after pageNum 2 it asks for 3.
     */
    public int page = 1;

    public MyDynamicCommentFragment() {

    }

    /**
     * The argument bundle is empty; nothing in this class reads a key from it.
     */
    public static MyDynamicCommentFragment newInstance() {
        MyDynamicCommentFragment fragment = new MyDynamicCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends both indicators because the same callbacks serve both refresh and load-more, and ending
     * the idle one has no visible effect.
     */
    private void finishLoad(){
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void getData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Fixed page size of 10 items.
        map.put("length", "10");
        map.put("userId", Config.USER_ID);
        HttpUtil.getInstance().newPost(Config.NEW_MY_DYNAMIC_COMMENT_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String mes) {
                // The toast is posted to the UI thread because the callback is not assumed to run
                // on it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mes, 3000);
                    }
                });

                finishLoad();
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
            public void onSuccess(Object data) {
                finishLoad();
                try {
                    finishLoad();
                    String ret = (String) data;
                    final MyCommentListDto noticeData = new Gson().fromJson(ret, MyCommentListDto.class);
                    // A response that parses to null throws on this call and lands in the catch,
                    // so the list and page stay as they were.
                    MyDynamicCommentFragment.this.page = noticeData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (noticeData != null && noticeData.getList() != null) {
                                // Page 1 replaces the whole list; any other page is appended after
                                // the existing rows.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    // The empty view is only changed on page 1; an empty later
                                    // page leaves it as it is.
                                    if (listData.size() > 0){
                                        empty.setVisibility(View.GONE);
                                    }else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noticeAdapter.addData(noticeData.getList());
                                    noticeAdapter.notifyDataSetChanged();
                                }
                                resultData = noticeData;
                                // Load-more stays switched on only while the server reports
                                // another page.
                                if (resultData.isHasNextPage()) {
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
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!alreadyloaded) {
            // Inflated without a parent; the fragment attaches the returned view itself.
            view = inflater.inflate(R.layout.my_home_fragment, null);
            empty = view.findViewById(R.id.empty);
            recyclerView = view.findViewById(R.id.recyclerView);
            // setRecyclerView fixes the size and turns off nested scrolling; the layout manager
            // set on the next line takes the place of the one set there.
            setRecyclerView(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            noticeAdapter = new MyCommentAdapter(recyclerView, R.layout.item_my_comment, listData);
            recyclerView.setAdapter(noticeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Off until the first response reports that another page exists.
            refreshLayout.setEnableLoadMore(false);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    getData(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    getData(page + 1);
                }
            });

        }
        return view;
    }

    /**
     * Only onItemClick does anything; the child and long-click callbacks are empty.
     */
    public SimpleClickListener<MyCommentAdapter> touchListener = new SimpleClickListener<MyCommentAdapter>() {
        @Override
        public void onItemChildClick(MyCommentAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(MyCommentAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(MyCommentAdapter adapter, View view, int position) {
            //跳转到评论详情
            MyCommentDto dto = adapter.getItem(position);
            // The detail screen opens only when the comment has an association with a non-empty
            // id, which is passed as "commentId".
            if(dto.getNewsAssociationDto() !=null && !TextUtils.isEmpty(dto.getNewsAssociationDto().getId())){
                Intent intent = new Intent(getActivity(), CommentMesActivity.class);
                intent.putExtra("commentId",dto.getNewsAssociationDto().getId());
                startActivity(intent);
            }

        }

        @Override
        public void onItemLongClick(MyCommentAdapter adapter, View view, int position) {

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
        // The first time only, autoRefresh fires the refresh listener, which loads page 1.
        if (!alreadyloaded) {
            alreadyloaded = true;
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Gives the list a layout manager that cannot scroll vertically and switches off nested
     * scrolling, so scrolling is left to the surrounding layout.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        // 限制其滚动能力，禁止垂直滚动
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // 初始化Layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
    }

}
