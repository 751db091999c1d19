/*
 * Shows a two-column grid of advise items for one column id, loaded ten at a time with
 * pull-to-refresh and load-more. newInstance puts the id in the arguments. onCreateView builds the
 * view and wires the listeners on the first pass, and onActivityCreated reads the id and starts
 * the first refresh, which calls getData(1). getData issues a GET and, on success, replaces or
 * appends the adapter data on the UI thread and toggles the empty view; every callback stops the
 * refresh indicators through finishLoad. Tapping an item opens WebAdvActivity with that item's
 * address and title.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.AdviseDto;
import com.solnoza.mynews.mywork.Dto.AdviseListDto;
import com.solnoza.mynews.mywork.Dto.PageDto;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.adapter.ThinkTankAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHomeThinkTankFragment extends Fragment {
    /**
     * Set true in onActivityCreated after the first auto refresh; once true, onCreateView returns
     * the cached view instead of inflating again, and no second automatic refresh is started.
     */
    public boolean alreadyloaded;
    public View view;
    public View empty;
    public RecyclerView recyclerView;
    public List<AdviseDto> lists = new ArrayList<>();
    public ThinkTankAdapter myHomeAdapter;
    /**
     * Column id taken from the arguments; it is appended as columnId to every request.
     */
    public int id;
    public PageDto pageDto;
    /**
     * Last page number whose response parsed; load-more asks for page + 1, and since only
     * onSuccess changes it, a failed load-more retries the same page next time.
     */
    public int page = 1;
    public SmartRefreshLayout refreshLayout;
    public SimpleClickListener<ThinkTankAdapter> touchListener = new SimpleClickListener<ThinkTankAdapter>() {
        @Override
        public void onItemClick(ThinkTankAdapter adapter, View view, int position) {
            // The item's address becomes the "url" extra and its title the "name" extra of the
            // WebAdvActivity intent.
            AdviseDto item = adapter.getItem(position);
            Intent intent = new Intent(getActivity(),WebAdvActivity.class);
            intent.putExtra("url",item.getAddress());
            intent.putExtra("name",item.getTitle());
            getActivity().startActivity(intent);
        }
        @Override
        public void onItemLongClick(ThinkTankAdapter adapter, View view, int position) {
        }
        @Override
        public void onItemChildClick(ThinkTankAdapter adapter, View view, int position) {
        }
        @Override
        public void onItemChildLongClick(ThinkTankAdapter adapter, View view, int position) {
        }
    };

    public static MyHomeThinkTankFragment newInstance(int id) {
        MyHomeThinkTankFragment fragment = new MyHomeThinkTankFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here, before autoRefresh below, because getData builds its query string from this
        // field; onCreateView runs earlier and does not set it.
        id = getArguments().getInt("id");
        pageDto = new PageDto();
        pageDto.setColumnId(id);
        if (!alreadyloaded) {
            alreadyloaded = true;
            // autoRefresh fires the OnRefreshListener set in onCreateView, so the first data load
            // is getData(1).
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.my_home_fragment, null);
            // Item image height: screen width minus 30dp, halved for two columns, then scaled by
            // 225/170 in integer math; e.g. width 1080 and dip2px 90 give (990)/2 = 495, 495*225 =
            // 111375, /170 = 655.
            int imageHeight = (DensityUtil.getWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30.0F)) / 2 * 225 / 170;
            lists = new ArrayList<>();
            recyclerView = view.findViewById(R.id.recyclerView);
            empty = view.findViewById(R.id.empty);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(manager);
            // The adapter is built over the lists instance created just above.
            myHomeAdapter = new ThinkTankAdapter(recyclerView, R.layout.item_zk, lists);
            myHomeAdapter.setImageHeight(imageHeight);
            recyclerView.setAdapter(myHomeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Load-more stays off until a response returns at least a full page of 10.
            refreshLayout.setEnableLoadMore(false);
            page = 1;
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    int i = page + 1;
                    getData(i);
                }
            });
        }
        return view;
    }
    private void getData(final int pageCurrent) {
        // Builds e.g. "?page=2&limit=10&columnId=7" on the list URL; the page size 10 here matches
        // the threshold checked in onSuccess.
        HttpUtil.getInstance().httpGet(Config.NEW_ADVISE_LIST+"?page="+pageCurrent+"&limit=10&columnId="+id, new HttpUtil.OnCallBackListener() {

            @Override
            public void loginAgain() {
                // Every non-success path only stops the indicators; the shown list and page stay
                // as they were.
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onFail(String message) {
                finishLoad();
            }

            @Override
            public void onSuccess(Object result) {
                finishLoad();
                try {
                    String json = (String) result;
                    final AdviseListDto advListData = new Gson().fromJson(json, AdviseListDto.class);
                    // page is updated before the UI runnable is posted, because the runnable reads
                    // it to choose between replacing and appending.
                    page = pageCurrent;
                    // A page with 10 or more items enables load-more and a shorter one disables
                    // it; e.g. 10 items enables, 7 disables.
                    if(advListData.getList().size()>=10){
                        refreshLayout.setEnableLoadMore(true);
                    }else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page with no items leaves the adapter data untouched; only the
                            // empty-view check below still runs.
                            if(advListData.getList()!=null && advListData.getList().size()>0) {
                                if (page == 1) {
                                    // Page 1 swaps the lists field for the server list, so the
                                    // empty-view check below sees the new contents; later pages
                                    // are appended through the adapter instead.
                                    lists = advListData.getList();
                                    myHomeAdapter.setNewData(lists);
                                } else {
                                    myHomeAdapter.addData(advListData.getList());
                                    myHomeAdapter.notifyDataSetChanged();
                                }
                            }
                            //空布局
                            if(lists == null || lists.size()==0 ) {
                                empty.setVisibility(View.VISIBLE);
                            }else {
                                empty.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Cast or parse errors are only printed; the indicators were already stopped
                    // at the top of onSuccess.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends both the load-more and refresh animations, so one helper serves whichever of the two
     * started the request.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
