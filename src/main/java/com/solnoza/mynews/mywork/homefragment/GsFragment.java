/*
 * Lists communes matching the search text of the hosting HomeSearchActivity, ten per page, with
 * pull-to-refresh and load-more. Each request reads the current search text from the activity,
 * sends it with the page number, and on success either replaces the list (page 1) or appends to
 * it. The page number in the response is kept, and each load-more asks for the next page.
 * Load-more is switched on only while the server reports another page. When the tab becomes
 * visible with changed, non-empty search text, the list refreshes from page 1.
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
import com.solnoza.mynews.mywork.Dto.CommuneDto;
import com.solnoza.mynews.mywork.Dto.CommuneListDto;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.adapter.CoummnetAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class GsFragment extends Fragment {
    public View view;
    public RecyclerView recyclerView;
    public View empty;
    public SmartRefreshLayout refreshLayout;
    public String id;
    /**
     * The list the adapter starts with; page 1 results replace the adapter's data through
     * setNewData.
     */
    public List<CommuneDto> lists = new ArrayList<>();
    public CoummnetAdapter coummnetAdapter;
    /**
     * The search text sent with the last request; setUserVisibleHint compares it with the
     * activity's current text to decide whether a refresh is needed.
     */
    public String content = "";
    public HomeSearchActivity homeSearchActivity;
    public CommuneListDto communeListData;
    /**
     * Set from the pageNum of each response, so it tracks the last page actually loaded, and
     * load-more requests page + 1.
     */
    public int page = 1;

    /**
     * The cast means this fragment can only be hosted by HomeSearchActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeSearchActivity = (HomeSearchActivity) activity;
    }

    /**
     * Set on the first onActivityCreated, which also loads page 1; after that onCreateView returns
     * the cached view.
     */
    public boolean alreadyloaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.my_home_fragment, null);
            empty = view.findViewById(R.id.empty);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Starts disabled and is switched on only once a response reports a next page.
            refreshLayout.setEnableLoadMore(false);

            coummnetAdapter = new CoummnetAdapter(recyclerView, R.layout.item_coumment, lists);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(coummnetAdapter);
            recyclerView.addOnItemTouchListener(touchListener);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getData(1);
                }
            });

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Example: after page 1, page is 1, so this requests page 2; when that
                    // response arrives, page becomes 2.
                    getData(page + 1);
                }
            });
        }
        return view;
    }

    /**
     * Reads the search text each time, so refresh and load-more both use whatever the activity
     * currently holds.
     */
    private void getData(int pageNum) {
        content = homeSearchActivity.getContent();
        // The query is built by concatenation with a fixed page size of 10 and the raw search text
        // as communeName.
        HttpUtil.getInstance().httpGet(Config.NEW_COMMUNE_LIST + "?page=" + pageNum + "&limit=10&communeName=" + content, new HttpUtil.OnCallBackListener() {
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
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(), mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    finishLoad();
                    String json = (String) response;
                    Gson gson = new Gson();
                    // Parsing runs in this callback; the views are only updated in the posted
                    // runnable below.
                    communeListData = gson.fromJson(json, CommuneListDto.class);
                    page = communeListData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (communeListData != null) {
                                // Page 1 replaces the data; an empty or missing list installs a
                                // new empty list so that old results do not stay.
                                if (communeListData.getPageNum() == 1) {
                                    if (communeListData.getList() != null && communeListData.getList().size() > 0) {
                                        coummnetAdapter.setNewData(communeListData.getList());
                                    } else {
                                        lists = new ArrayList<>();
                                        coummnetAdapter.setNewData(lists);
                                    }

                                    // The empty view depends on the adapter's item count after the
                                    // replacement, and is updated only for page 1.
                                    if (coummnetAdapter.getData().size() == 0) {
                                        empty.setVisibility(View.VISIBLE);
                                    } else {
                                        empty.setVisibility(View.GONE);
                                    }

                                } else {
                                    // Later pages append; a null list adds nothing but still
                                    // updates the load-more state below.
                                    if (communeListData.getList() != null) {
                                        coummnetAdapter.addData(communeListData.getList());
                                    }
                                }
                                // hasNextPage from the server decides whether a further pull can
                                // load more, so the last page switches load-more off.
                                if (communeListData.isHasNextPage()) {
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

    //列表点击长按
    public SimpleClickListener<CoummnetAdapter> touchListener = new SimpleClickListener<CoummnetAdapter>() {
        @Override
        public void onItemLongClick(CoummnetAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(CoummnetAdapter adapter, View view, int position) {
            // Opens the commune screen with the tapped item's name and id as "name" and
            // "communeId".
            CommuneDto commentData = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), GsActivity.class);
            intent.putExtra("name", commentData.getName());
            intent.putExtra("communeId", commentData.getId());
            getActivity().startActivity(intent);
        }

        @Override
        public void onItemChildClick(CoummnetAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(CoummnetAdapter adapter, View view, int position) {

        }
    };

    private void finishLoad() {
        //关闭上下拉刷新
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load calls getData(1) directly, without autoRefresh, so no refresh indicator
        // is shown for it.
        if (!alreadyloaded) {
            alreadyloaded = true;
            getData(1);
        }
    }

    /**
     * 当fragment 的可见性变化时调用
     *
     * @param isVisibleToUser 若为true时表示fragment变为可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshes only after the first load, only when the text differs from the last query
            // (case ignored, so "ABC" after "abc" does not reload), and only when the new text is
            // not empty.
            if (alreadyloaded && !content.equalsIgnoreCase(homeSearchActivity.getContent())) {
                if (!TextUtils.isEmpty(homeSearchActivity.getContent())) {
                    refresh();
                }
            }
        }
    }

    /**
     * autoRefresh fires the refresh listener, which reloads page 1 with the activity's current
     * search text.
     */
    public void refresh() {
        refreshLayout.autoRefresh();
    }

}
