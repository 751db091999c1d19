/*
 * Shows three short lists of the five top-flagged items from server columns 67, 66 and 68, each in
 * its own RecyclerView, inside a pull-to-refresh layout. A refresh fires one GET per column; each
 * response is parsed with Gson on the UI thread and handed to that list's adapter. Tapping a row
 * opens NewsContentNextActivity with the item's id, and tapping a header row opens
 * RetisListActivity for the whole column. The inflated view is built once and cached, guarded by
 * alreadyloaded, which onActivityCreated sets after the first onCreateView. When there is no
 * network, an overlay is shown instead of refreshing.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsRetisListDto;
import com.solnoza.mynews.mywork.Dto.NewsRetisResDto;
import com.solnoza.mynews.mywork.Dto.PageDto;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.activity.RetisListActivity;
import com.solnoza.mynews.mywork.adapter.RetisItemAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ZkList6Fragment extends Fragment {

    /**
     * Built on the first onCreateView and returned unchanged on every later call for the same
     * fragment instance.
     */
    public View view;

    public SmartRefreshLayout refreshLayout;

    /**
     * Copied from the arguments bundle written by newInstance.
     */
    public int id;
    //是否记载过
    public boolean alreadyloaded;

    public PageDto pageDto;

    /**
     * Lists 1, 2 and 3 show columns 67, 66 and 68, filled by getZck, getJyk and getAlk in that
     * order.
     */
    public RecyclerView recyclerView1;
    public RecyclerView recyclerView2;
    public RecyclerView recyclerView3;
    /**
     * Overlay shown when no network is found at view creation; tapping it retries.
     */
    public View fl_no_intent;
    public View empty;

    /**
     * Replaced on each successful response; if parsing gives null, the previous value is lost but
     * the shown rows stay.
     */
    public NewsRetisResDto noticeData1;    //列表数据
    public NewsRetisResDto noticeData2;    //列表数据
    public NewsRetisResDto noticeData3;    //列表数据

    /**
     * Starts as an empty list so the adapter can be built before any data arrives; a success
     * points it at the parsed list.
     */
    public List<NewsRetisListDto> listData1 = new ArrayList<>();
    public RetisItemAdapter noticeAdapter1;

    public List<NewsRetisListDto> listData2 = new ArrayList<>();
    public RetisItemAdapter noticeAdapter2;

    public List<NewsRetisListDto> listData3 = new ArrayList<>();
    public RetisItemAdapter noticeAdapter3;

    /**
     * Only a single tap does anything; long taps and child-view taps are ignored.
     */
    public SimpleClickListener<RetisItemAdapter> touchListener1 = new SimpleClickListener<RetisItemAdapter>() {
        @Override
        public void onItemClick(RetisItemAdapter adapter, View view, int position) {
            // The row's id goes to the detail screen under the extra key "id".
            NewsRetisListDto data = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
            intent.putExtra("id", data.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(RetisItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(RetisItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(RetisItemAdapter adapter, View view, int position) {

        }
    };

    /**
     * Same behaviour as touchListener1, attached to the second list.
     */
    public SimpleClickListener<RetisItemAdapter> touchListener2 = new SimpleClickListener<RetisItemAdapter>() {
        @Override
        public void onItemClick(RetisItemAdapter adapter, View view, int position) {
            NewsRetisListDto data = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
            intent.putExtra("id", data.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(RetisItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(RetisItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(RetisItemAdapter adapter, View view, int position) {

        }
    };

    /**
     * Same behaviour as touchListener1, attached to the third list.
     */
    public SimpleClickListener<RetisItemAdapter> touchListener3 = new SimpleClickListener<RetisItemAdapter>() {
        @Override
        public void onItemClick(RetisItemAdapter adapter, View view, int position) {
            NewsRetisListDto data = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), NewsContentNextActivity.class);
            intent.putExtra("id", data.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(RetisItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(RetisItemAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(RetisItemAdapter adapter, View view, int position) {

        }
    };

    /**
     * Load-more is disabled at setup, so in practice this stops the pull-to-refresh spinner. Every
     * callback of all three requests calls it, so the spinner stops when the first of the three
     * responses arrives.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void getZck() {
        // Asks for page 1 with limit 5 of column 67 with isTop=1; the result fills list 1.
        HttpUtil.getInstance().httpGet(Config.NEW_ACTIVITY_LIST + "?columnId=67&page=1&limit=5&isTop=1", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Runs before the hop to the UI thread, on whatever thread HttpUtil calls back
                    // on.
                    finishLoad();
                    final String res = (String) object;
                    // If the fragment has been detached, getActivity() returns null; the resulting
                    // exception is caught below and the response is dropped.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing and adapter updates run inside the posted runnable, outside
                            // the surrounding try.
                            Gson gson = new Gson();
                            noticeData1 = gson.fromJson(res, NewsRetisResDto.class);
                            // A body that parses to null or has no list leaves the previously
                            // shown rows in place.
                            if (noticeData1 != null && noticeData1.getList() != null) {
                                listData1 = noticeData1.getList();
                                noticeAdapter1.setNewData(listData1);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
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
        });
    }

    private void getJyk() {
        // Same request as getZck but for column 66; the result fills list 2.
        HttpUtil.getInstance().httpGet(Config.NEW_ACTIVITY_LIST + "?columnId=66&page=1&limit=5&isTop=1", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    finishLoad();
                    final String res = (String) object;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            // Same parse and null checks as getZck, writing to the second set of
                            // fields.
                            noticeData2 = gson.fromJson(res, NewsRetisResDto.class);
                            if (noticeData2 != null && noticeData2.getList() != null) {
                                listData2 = noticeData2.getList();
                                noticeAdapter2.setNewData(listData2);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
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
        });
    }

    private void getAlk() {
        // Same request as getZck but for column 68; the result fills list 3.
        HttpUtil.getInstance().httpGet(Config.NEW_ACTIVITY_LIST + "?columnId=68&page=1&limit=5&isTop=1", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    finishLoad();
                    final String res = (String) object;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            // Same parse and null checks as getZck, writing to the third set of
                            // fields.
                            noticeData3 = gson.fromJson(res, NewsRetisResDto.class);
                            if (noticeData3 != null && noticeData3.getList() != null) {
                                listData3 = noticeData3.getList();
                                noticeAdapter3.setNewData(listData3);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only this request shows its failure message; the other two just stop the spinner.
            @Override
            public void onFail(final String mes) {
                finishLoad();
                // The toast is posted to the UI thread with 3000 as its duration argument.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mes,3000);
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
        });
    }


    /**
     * The id travels in the arguments bundle, so it is still readable in onActivityCreated.
     */
    public static ZkList6Fragment newInstance(int id) {
        ZkList6Fragment fragment = new ZkList6Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes each list lay out all its rows, with the outer refresh layout doing the scrolling.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Replaces the LinearLayoutManager set in onCreateView with one that refuses vertical
        // scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to have been made by newInstance; without arguments,
        // getArguments() returns null and this line throws.
        id = getArguments().getInt("id");
        // This callback runs after onCreateView, so the first onCreateView sees false and builds
        // the view, and later calls reuse it.
        if (!alreadyloaded) {
            alreadyloaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call, the whole setup is skipped and the cached view is returned.
        if (!alreadyloaded) {
            // Inflated with no parent; the fragment manager attaches the returned view itself.
            view = inflater.inflate(R.layout.zk_fragment6, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            //下拉刷新
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Only pull-to-refresh is used; every request asks for a fixed first page.
            refreshLayout.setEnableLoadMore(false);

            recyclerView3 = view.findViewById(R.id.recyclerView3);
            recyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerView1);
            recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView2);

            recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView1.addOnItemTouchListener(touchListener1);
            // The adapter gets the current list object, which the success callback later replaces
            // via setNewData.
            noticeAdapter1 = new RetisItemAdapter(recyclerView1, R.layout.item_retis, listData1);
            noticeAdapter1.setState(1);
            recyclerView1.setAdapter(noticeAdapter1);

            recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView2.addOnItemTouchListener(touchListener2);
            noticeAdapter2 = new RetisItemAdapter(recyclerView2, R.layout.item_retis, listData2);
            noticeAdapter2.setState(1);
            recyclerView2.setAdapter(noticeAdapter2);

            recyclerView3.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView3.addOnItemTouchListener(touchListener3);
            noticeAdapter3 = new RetisItemAdapter(recyclerView3, R.layout.item_retis, listData3);
            noticeAdapter3.setState(1);
            recyclerView3.setAdapter(noticeAdapter3);

            // The three requests run in parallel; none waits for another, and their responses may
            // arrive in any order.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getZck();
                    getJyk();
                    getAlk();
                }
            });

            // Runs after the adapters are set and overrides the layout managers chosen above.
            setRecyclerView(recyclerView1);
            setRecyclerView(recyclerView2);
            setRecyclerView(recyclerView3);

            // Each header row opens the full list for the same column as its short list, passing
            // the column id as a String plus a title.
            this.view.findViewById(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RetisListActivity.class);
                    intent.putExtra("id", "67");
                    intent.putExtra("title", "政策库");
                    startActivity(intent);
                }
            });
            this.view.findViewById(R.id.rl_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RetisListActivity.class);
                    intent.putExtra("id", "66");
                    intent.putExtra("title", "经验库");
                    startActivity(intent);
                }
            });
            this.view.findViewById(R.id.rl_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RetisListActivity.class);
                    intent.putExtra("id", "68");
                    intent.putExtra("title", "案例库");
                    startActivity(intent);
                }
            });

            // With no network, the overlay is shown and no request is made until the user taps it.
            if (!OkhttpMethod.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.autoRefresh();
            }

            // The tap does nothing while still offline; once online it hides the overlay and
            // starts a refresh, which triggers the three requests.
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OkhttpMethod.isNetworkConnected(getActivity())) {
                        fl_no_intent.setVisibility(View.GONE);
                        refreshLayout.autoRefresh();
                    }
                }
            });

        }
        return view;
    }

}
