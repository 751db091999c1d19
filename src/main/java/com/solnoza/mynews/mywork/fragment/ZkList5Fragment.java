/*
 * Shows a featured section of up to two activity cards above a paged list of activities, all
 * inside one refresh layout. A refresh sends two requests at once. getActivityVideo fills the
 * cards and listData, and getNewsActivity fetches list pages of 20 through a reused PageDto. The
 * page number each list reply reports is stored in page, so load-more asks for the next one. The
 * reply replaces the list when it is page 1 and is appended otherwise. Taps on a card or a list
 * row open ActivityMesActivity with that activity's id.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.solnoza.mynews.mywork.Dto.ActivityListDto;
import com.solnoza.mynews.mywork.Dto.LeadActivityDto;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto.NewsActivityOne;
import com.solnoza.mynews.mywork.Dto.NewsActivityListDto;
import com.solnoza.mynews.mywork.Dto.PageDto;
import com.solnoza.mynews.mywork.activity.ActivityMesActivity;
import com.solnoza.mynews.mywork.adapter.ZkHdAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ZkList5Fragment extends Fragment {

    public View view;
    public View empty;
    /**
     * Set in onActivityCreated, which the lifecycle calls after onCreateView. So only the first
     * onCreateView builds the view; later calls return the cached view with its loaded data.
     */
    public boolean alreadyloaded;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public View fl_no_intent;
    public ZkHdAdapter zkHdAdapter;
    public int id;
    public List<NewsActivityOne> data1 = new ArrayList<>();
    public List<NewsActivityOne> data2 = new ArrayList<>();
    public ImageView iv1, iv2;
    public TextView tv_name1, tv_xue1, tv_name2, tv_xue2;
    public View rl1, rl2, tv_jx, ll_jx;
    /**
     * Featured activities from the last successful getActivityVideo reply. Index 0 backs card rl1
     * and index 1 backs card rl2. It stays null until the first reply arrives.
     */
    public List<LeadActivityDto> listData;
    /**
     * Created on the first list request and reused afterwards; only the page field changes between
     * calls.
     */
    public PageDto pageDto;
    /**
     * The adapter's first backing list. A page-1 reply replaces this field, and later pages are
     * appended through the adapter.
     */
    public List<LeadActivityDto> listActivity = new ArrayList<>();
    /**
     * The pageNum reported by the most recent list reply; it starts at 1 and is reset to 1 when
     * the view is built.
     */
    public int page = 1;

    public static ZkList5Fragment newInstance(int id) {
        ZkList5Fragment fragment = new ZkList5Fragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is non-null only when the fragment came from newInstance.
        id = getArguments().getInt("id");
        if (!alreadyloaded) {
            alreadyloaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.zk_fragment5, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            iv1 = view.findViewById(R.id.iv1);
            iv2 = view.findViewById(R.id.iv2);
            tv_name1 = view.findViewById(R.id.tv_name1);
            tv_name2 = view.findViewById(R.id.tv_name2);
            tv_xue1 = view.findViewById(R.id.tv_xue1);
            tv_xue2 = view.findViewById(R.id.tv_xue2);
            tv_jx = view.findViewById(R.id.tv_jx);
            ll_jx = view.findViewById(R.id.ll_jx);
            rl1 = view.findViewById(R.id.rl1);
            rl2 = view.findViewById(R.id.rl2);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Load-more starts off and is enabled only after a list reply reports a next page.
            refreshLayout.setEnableLoadMore(false);
            page = 1;
            recyclerView = view.findViewById(R.id.recyclerView);
            zkHdAdapter = new ZkHdAdapter(recyclerView, R.layout.item_zk_hd, listActivity);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(zkHdAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            // Both requests start together. Only the list request's callbacks stop the refresh
            // indicator; the featured request does so only on failure.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    getActivityVideo();
                    // Requests the page number held in the page field, which is 1 until a list
                    // reply stores its own pageNum.
                    getNewsActivity(page);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Asks for the page after the last one received. With page = 1 this sends 2,
                    // and a reply with pageNum 2 sets page to 2, so the next load-more asks for 3.
                    getNewsActivity(page + 1);
                }
            });
            setRecyclerView(recyclerView);

            // Opens the first featured activity only when listData has at least one entry, so taps
            // before any data arrives are ignored.
            rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listData != null && listData.size() > 0) {
                        Intent intent = new Intent(getActivity(), ActivityMesActivity.class);
                        intent.putExtra("id", "" + listData.get(0).getId());
                        getActivity().startActivity(intent);
                    }
                }
            });
            // The second card needs at least two entries, which is also the only case where it is
            // shown as VISIBLE.
            rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listData != null && listData.size() > 1) {
                        Intent intent = new Intent(getActivity(), ActivityMesActivity.class);
                        intent.putExtra("id", "" + listData.get(1).getId());
                        getActivity().startActivity(intent);
                    }
                }
            });
            // With no connection nothing is requested and the overlay is shown. A tap on it hides
            // the overlay and refreshes, but only once a connection is present.
            if (!OkhttpMethod.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.autoRefresh();
            }
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OkhttpMethod.isNetworkConnected(getActivity())) {
                        fl_no_intent.setVisibility(View.GONE);
                        refreshLayout.autoRefresh();
                    }
                }
            });
        }
        return view;
    }

    private void getActivityVideo() {
        // Fetches the featured activities and fills cards rl1 and rl2. It does not stop the
        // refresh on success.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_LIST_ACTIVITY_VIDEO,
                new HttpUtil.OnCallBackAllListener() {

                    @Override
                    public void onFail(String s) {
                        finishLoad();
                    }

                    @Override
                    public void onSucess(final String res) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityListDto bean = new Gson().fromJson(res, ActivityListDto.class);
                                            listData = bean.getData();
                                            // A reply with no entries hides the whole featured
                                            // section, both the heading and the card row.
                                            if (listData == null || listData.size() == 0) {
                                                tv_jx.setVisibility(View.GONE);
                                                ll_jx.setVisibility(View.GONE);
                                                return;
                                            }
                                            // With two or more entries, the first two fill the
                                            // cards; any further entries are not shown.
                                            if (listData.size() > 1) {
                                                tv_jx.setVisibility(View.VISIBLE);
                                                ll_jx.setVisibility(View.VISIBLE);
                                                GlideUtils.loadRoundImage(getActivity(), listData.get(0).getImageUrl(), 15, iv1);
                                                tv_name1.setText(listData.get(0).getTitle());
                                                tv_xue1.setText("最近在学 " + listData.get(0).getPerson());

                                                GlideUtils.loadRoundImage(getActivity(), listData.get(1).getImageUrl(), 15, iv2);
                                                tv_name2.setText(listData.get(1).getTitle());
                                                tv_xue2.setText("最近在学 " + listData.get(1).getPerson());
                                                rl1.setVisibility(View.VISIBLE);
                                                rl2.setVisibility(View.VISIBLE);

                                            } else {
                                                tv_jx.setVisibility(View.VISIBLE);
                                                ll_jx.setVisibility(View.VISIBLE);
                                                rl1.setVisibility(View.VISIBLE);
                                                // With exactly one entry the second card is
                                                // INVISIBLE rather than GONE, so it keeps its space
                                                // and the first card stays the same width.
                                                rl2.setVisibility(View.INVISIBLE);
                                                GlideUtils.loadRoundImage(getActivity(), listData.get(0).getImageUrl(), 15, iv1);
                                                tv_name1.setText(listData.get(0).getTitle());
                                                tv_xue1.setText("最近在学 " + listData.get(0).getPerson());
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void getNewsActivity(int page) {
        // Created lazily and then reused, so every request sends the same object with only the
        // page changed.
        if (pageDto == null) {
            pageDto = new PageDto();
        }
        // Every request asks for column 0 with 20 items per page.
        pageDto.setColumnId(0);
        pageDto.setLimit(20);
        pageDto.setPage(page);
        HttpUtil.getInstance().newPost(Config.NEW_LIST_ACTIVITY, pageDto, new HttpUtil.OnCallBackListener() {

            @Override
            public void onSuccess(final Object o) {
                try {
                    // The indicators are stopped before the reply is parsed, so they end even if
                    // parsing fails later.
                    finishLoad();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String json = (String) o;
                            NewsActivityListDto newsActivityListDto = new Gson().fromJson(json, NewsActivityListDto.class);
                            // Stores the reply's page number as the current page, which the next
                            // load-more and refresh requests are based on.
                            ZkList5Fragment.this.page = newsActivityListDto.getPageNum();
                            if (newsActivityListDto == null || newsActivityListDto.getList() == null) {
                                return;
                            }
                            // Whether load-more is enabled follows the reply's hasNextPage, so it
                            // turns off after the last page.
                            if (newsActivityListDto.isHasNextPage()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // Page 1 replaces the adapter's items, which covers both the first
                            // load and a refresh. Any other page is appended. For example, a
                            // pageNum of 3 adds its 20 items after the 40 already shown.
                            if (1 == newsActivityListDto.getPageNum()) {
                                listActivity = newsActivityListDto.getList();
                                //第一次请求
                                zkHdAdapter.setNewData(listActivity);
                            } else {
                                zkHdAdapter.addData(newsActivityListDto.getList());
                                // Redraws every row after the appended items are added.
                                zkHdAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }


            @Override
            public void onFail(final String mes) {
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mes, 3000);
                    }
                });
            }

            // A login-again or login-forbidden reply only stops the indicators; nothing else
            // happens here.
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

    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Swaps in a LinearLayoutManager whose canScrollVertically is always false and turns off
     * nested scrolling, so the list does not scroll on its own. It replaces the layout manager set
     * just before it in onCreateView.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * A row tap opens ActivityMesActivity, passing the row's numeric id converted to a string
     * under the "id" extra.
     */
    public SimpleClickListener<ZkHdAdapter> touchListener = new SimpleClickListener<ZkHdAdapter>() {
        @Override
        public void onItemClick(ZkHdAdapter adapter, View view, int position) {
            LeadActivityDto item = adapter.getItem(position);

            Intent intent = new Intent(getActivity(), ActivityMesActivity.class);
            intent.putExtra("id", "" + item.getId());
            getActivity().startActivity(intent);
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
}
