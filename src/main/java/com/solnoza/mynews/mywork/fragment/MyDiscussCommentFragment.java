/*
 * Shows the current user's discussion comments as a paged list with pull-to-refresh. The views,
 * adapter and listeners are built once; onActivityCreated then starts the first refresh, which
 * requests page 1, and load-more requests the page after the last one loaded. getData posts the
 * page number, a page size of 10 and Config.USER_ID. On success, page 1 replaces the list and
 * shows or hides the empty view, later pages are appended, and the response's next-page flag
 * switches load-more on or off. Tapping a row opens DiscussMesActivity for that row's discussion
 * id.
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
import com.solnoza.mynews.mywork.activity.DiscussMesActivity;
import com.solnoza.mynews.mywork.adapter.MyCommentAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDiscussCommentFragment extends Fragment {

    public View view;
    public View empty;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Guards the one-time view setup and the first automatic refresh.
     */
    public boolean alreadyloaded;
    public List<MyCommentDto> listData = new ArrayList<>();
    public MyCommentAdapter noticeAdapter;
    /**
     * Page number reported by the last response; load-more requests the next one.
     */
    public int page = 1;
    /**
     * Last successful response, kept for its hasNextPage flag.
     */
    public MyCommentListDto resultData;

    public static MyDiscussCommentFragment newInstance() {
        MyDiscussCommentFragment fg = new MyDiscussCommentFragment();
        Bundle bt = new Bundle();
        fg.setArguments(bt);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.my_home_fragment, null);
            empty = view.findViewById(R.id.empty);
            recyclerView = view.findViewById(R.id.recyclerView);

            // The layout manager set below replaces the non-scrolling one set here; the fixed-size
            // and nested-scrolling settings still apply.
            setRecyclerView(recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            noticeAdapter = new MyCommentAdapter(recyclerView, R.layout.item_my_comment, listData);
            recyclerView.setAdapter(noticeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);

            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Load-more stays off until a response reports a next page.
            refreshLayout.setEnableLoadMore(false);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A refresh always asks for page 1, which replaces the list rather than
                    // appending to it.
                    getData(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {

                    // For example, after page 3 has loaded this requests page 4.
                    getData(page + 1);
                }
            });
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();

        if (!alreadyloaded) {
            alreadyloaded = true;
            // autoRefresh shows the indicator and fires the refresh listener, which loads page 1.
            refreshLayout.autoRefresh();
        }
    }

    private void getData(int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNum + "");
        // Page number and page size are both sent as strings.
        map.put("length", "10");
        map.put("userId", Config.USER_ID);
        HttpUtil.getInstance().newPost(Config.NEW_MY_DISCUSS_COMMENT_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                // A rejected session only stops the indicators here; the list stays as it was.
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
                        // The server's message is shown for 3000 ms, posted to the UI thread.
                        ToastUtil.showToast(mes, 3000);
                    }
                });
                finishLoad();
            }

            @Override
            public void onSuccess(Object data) {
                finishLoad();
                try {
                    finishLoad();
                    String resultDatas = (String) data;
                    MyCommentListDto noticeData = new Gson().fromJson(resultDatas, MyCommentListDto.class);
                    // Taken from the server's reply before the UI update is posted, so the next
                    // load-more counts from the page actually returned.
                    page = noticeData.getPageNum();


                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply without a list leaves the rows, the empty view and the
                            // load-more state unchanged.
                            if (noticeData != null && noticeData.getList() != null) {
                                // Only page 1 resets the data and decides whether the empty view
                                // shows; a later page only adds rows.
                                if (noticeData.getPageNum() == 1) {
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
                                resultData = noticeData;
                                // The server's next-page flag decides whether load-more is
                                // offered, so scrolling stops asking once the last page is in.
                                if (resultData.isHasNextPage()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is only printed; the indicators were already stopped.
                    e.printStackTrace();
                }
            }
        });
    }

    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void setRecyclerView(RecyclerView recyc) {
        recyc.setHasFixedSize(true);
        recyc.setNestedScrollingEnabled(false);
        // Blocks vertical scrolling of the list, but onCreateView installs another layout manager
        // right after this call.
        recyc.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Only a plain row tap does anything; long presses and child-view taps are ignored.
     */
    public SimpleClickListener<MyCommentAdapter> touchListener = new SimpleClickListener<MyCommentAdapter>() {
        @Override
        public void onItemClick(MyCommentAdapter adapter, View view, int position) {
            MyCommentDto dto = adapter.getItem(position);
            // A row opens only when it has a discussion with a non-empty id, which is passed as
            // "discussId".
            if (dto.getNewsAssociationDto() != null && !TextUtils.isEmpty(dto.getNewsAssociationDto().getId())) {

                Intent mIntent = new Intent(getActivity(), DiscussMesActivity.class);
                mIntent.putExtra("discussId", dto.getNewsAssociationDto().getId());
                startActivity(mIntent);
            }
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


}
