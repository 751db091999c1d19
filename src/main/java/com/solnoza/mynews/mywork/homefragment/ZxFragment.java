/*
 * Shows paged news results for the host HomeSearchActivity's search text, with the id given to
 * newInstance kept in the fragment's arguments. Setup follows the same pattern as the VIP list.
 * The view is built once in onCreateView, and page 1 is requested once in onActivityCreated.
 * getData reads the activity's text, optionally records it as a hot word, posts the news query,
 * then replaces or appends rows on the UI thread. The fragment registers with the default EventBus
 * when its view is first built and unregisters in onDestroy. Between these calls, update receives
 * NumSuccess events and rewrites the view count of the matching row.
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
import com.solnoza.mynews.mywork.Data.HomeListData;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.Dto.NewsListDto;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.adapter.NewMyHomeAdapter;
import com.solnoza.mynews.mywork.message.NumSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZxFragment extends Fragment {
    /**
     * Stores the id in the argument bundle, so it survives fragment recreation; onActivityCreated
     * reads it back.
     */
    public static ZxFragment newInstance(String id) {
        ZxFragment tabFragment = new ZxFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    public View view;
    public View empty;
    public NewMyHomeAdapter myHomeAdapter;
    public RecyclerView recyclerView;
    /**
     * Backs the adapter; page-1 responses reassign it, and update searches it by id.
     */
    public List<NewsDto> datas = new ArrayList<>();
    public String id;
    public boolean alreadyloaded;
    public SmartRefreshLayout refreshLayout;
    public String content = "";//搜索内容
    public int page = 1;

    public HomeSearchActivity homeSearchActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeSearchActivity = (HomeSearchActivity) activity;
    }

    public HomeListData homeListData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the arguments bundle that newInstance sets.
        id = getArguments().getString("id");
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
            // Registered inside the first-inflate guard, so registration happens once per instance
            // and pairs with the unregister in onDestroy.
            EventBus.getDefault().register(this);
            empty = view.findViewById(R.id.empty);
            recyclerView = view.findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            myHomeAdapter = new NewMyHomeAdapter(recyclerView, R.layout.item_home, datas);
            recyclerView.setAdapter(myHomeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Load-more stays off until a response reports hasNextPage.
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

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            NewsDto itemObj = adapter.getItem(position);
            // Only the id goes to the detail screen; the user id is set on the in-memory row
            // object.
            itemObj.setUserId(Config.USER_ID);
            Intent intent = new Intent(getActivity(), NewsContentActivity.class);
            intent.putExtra("id", itemObj.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-queries only when the host's text is non-empty and differs from the last search,
        // ignoring case.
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
        // Starts the refresh header and requests page 1 directly.
        refreshLayout.autoRefresh();
        getData(1);
    }

    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void getData(final int pageNum) {
        content = homeSearchActivity.getContent();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + pageNum);
        map.put("limit", "" + 10);
        // The search text is sent as "title" here, unlike the "key" parameter of the VIP search.
        if (!TextUtils.isEmpty(content)) {
            map.put("title", content);
            // The text is appended to the URL as given, and both outcomes of this request are
            // ignored; it does not delay the news query below.
            HttpUtil.getInstance().httpGetResponseAll(Config.NEW_INSERT_HOTWORD + "?hotWord=" + content, new HttpUtil.OnCallBackAllListener() {
                @Override
                public void onSucess(String mes) {

                }

                @Override
                public void onFail(String mes) {

                }
            });
        }
        HttpUtil.getInstance().newPost(Config.NEW_INFORMATION, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object mes) {
                finishLoad();
                try {
                    String result = (String) mes;
                    Gson gson = new Gson();
                    final NewsListDto newsListDto = gson.fromJson(result, NewsListDto.class);

                    // The page comes from the server's reply, so the page-1 check below uses the
                    // server's numbering.
                    page = newsListDto.getPageNum();
                    if (newsListDto.isHasNextPage()) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The adapter is updated on the UI thread, since this callback may arrive on
                    // another thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Page 1 replaces the list; any other page is appended to the adapter.
                            if (page == 1) {
                                datas = newsListDto.getList();
                                myHomeAdapter.setNewData(datas);
                            } else {
                                myHomeAdapter.addData(newsListDto.getList());
                                myHomeAdapter.notifyDataSetChanged();
                            }
                            // The empty view follows datas, which only page-1 replies reassign. A
                            // null list from the server also shows it.
                            if (datas == null || datas.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Parse failures are only logged, and the shown rows stay as they were.
                    e.printStackTrace();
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


    /**
     * Runs on the main thread and updates the first row whose id equals the event's id. For
     * example, with ids [a, b, c] and an event for b with num "42", row 1 gets 42 views and only
     * that row is redrawn. A non-numeric num throws, is logged, and nothing is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(NumSuccess numSuccess) {
        try {
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId().equals(numSuccess.getId())) {
                    datas.get(i).setViewsNum(Integer.valueOf(numSuccess.getNum()));
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                myHomeAdapter.notifyItemRangeChanged(index, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
