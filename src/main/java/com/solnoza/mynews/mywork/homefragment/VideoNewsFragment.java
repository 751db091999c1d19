/*
 * Lists news items of one fixed column, filtered by the host HomeSearchActivity's search term, in
 * a pull-to-refresh list that loads ten per page. The view is built once and page 1 is fetched
 * once the activity exists. Refresh and load-more then call getData, which replaces the list on
 * page 1, appends otherwise, and records the server's page number in page. A non-empty term is
 * also sent to the hot-word endpoint on each fetch. Taps open the news content screen, and a
 * NumSuccess event updates the view count of the matching row.
 */
package com.solnoza.mynews.mywork.homefragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoNewsFragment extends Fragment {
    public View view;
    public RecyclerView recyclerView;
    public NewMyHomeAdapter myHomeAdapter;
    /**
     * Rows shown by the adapter; replaced by the response list whenever the server returns page 1,
     * and searched by update.
     */
    public List<NewsDto> datas = new ArrayList<>();
    public View empty;
    public SmartRefreshLayout refreshLayout;
    /**
     * Set once the first fetch has started; afterwards onCreateView returns the existing view and
     * visibility changes may trigger a reload.
     */
    public boolean alreadyloaded;
    /**
     * Search term of the last fetch, compared with the activity's term in setUserVisibleHint.
     */
    public String content = "";
    public HomeSearchActivity homeSearchActivity;

    /**
     * Page number from the last response; load-more requests page + 1.
     */
    public int page = 1;
    public HomeListData homeListData;
    /**
     * Read from the arguments in onActivityCreated.
     */
    public String id;

    public VideoNewsFragment() {
    }

    /**
     * Use this factory: onActivityCreated calls getString on getArguments(), so an instance made
     * with the bare constructor has no Bundle and throws NullPointerException there.
     */
    public static VideoNewsFragment newInstance(String id) {
        VideoNewsFragment videoNewsFragment = new VideoNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        videoNewsFragment.setArguments(bundle);
        return videoNewsFragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Only a HomeSearchActivity can host this fragment; any other activity makes the cast
        // throw ClassCastException.
        homeSearchActivity = (HomeSearchActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the view, wires the adapter and listeners and registers
        // with EventBus; onDestroy unregisters.
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.my_home_fragment, null);
            EventBus.getDefault().register(this);
            empty = view.findViewById(R.id.empty);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            myHomeAdapter = new NewMyHomeAdapter(recyclerView, R.layout.item_home, datas);
            recyclerView.setAdapter(myHomeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Kept off until a response reports hasNextPage.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getData(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    getData(page + 1);
                }
            });
        }
        return view;
    }

    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemChildClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            NewsDto newsDto = adapter.getItem(position);
            // Stamps the current user on the item before opening it. The URL picked by type (2
            // gives pictureDetail, anything else homeDetail) is written to the log, while the
            // started screen receives only the news id.
            newsDto.setUserId(Config.USER_ID);
            String url = "";
            if (2 == newsDto.getType()) {
                url = Config.BASE_WEB_URL + "pictureDetail";
            } else {
                url = Config.BASE_WEB_URL + "homeDetail";
            }
            Log.e("跳转的地址", url);
            Intent intent = new Intent(getActivity(), NewsContentActivity.class);
            intent.putExtra("id", newsDto.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }
    };

    public void refresh(){
        // Shows the refresh header and also requests page 1 directly.
        refreshLayout.autoRefresh();
        getData(1);
    }

    private void getData(int pages) {
        // Stores the activity's current term so setUserVisibleHint can detect a change. The
        // request always carries page, a limit of 10 and columnId 32; title is added only for a
        // non-empty term.
        content = homeSearchActivity.getContent();
        Map params = new HashMap();
        params.put("page", pages + "");
        params.put("limit", "10");
        params.put("columnId", "32");
        if (!TextUtils.isEmpty(content)){
            params.put("title",content);
            // records the search term as a hot word; the response is ignored
            HttpUtil.getInstance().httpGetResponseAll(Config.NEW_INSERT_HOTWORD + "?hotWord=" + content, new HttpUtil.OnCallBackAllListener() {
                @Override
                public void onSucess(String s) {

                }

                @Override
                public void onFail(String mes) {

                }
            });
        }
        HttpUtil.getInstance().newPost(Config.NEW_INFORMATION, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onSuccess(Object result) {
                // Both spinners stop first whatever the outcome; an expired or forbidden login
                // does nothing else.
                finishLoad();
                try {
                    String string = (String) result;
                    Gson gson = new Gson();
                    NewsListDto newsListDto = gson.fromJson(string, NewsListDto.class);
                    // page takes the server's pageNum; for example, load-more after page 1 asks
                    // for 2, and a pageNum 2 response makes the next load-more ask for 3.
                    page = newsListDto.getPageNum();
                    if (newsListDto.isHasNextPage()) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsListDto.getList() != null) {
                                // The branch follows the returned page, not the requested one:
                                // page 1 replaces the rows and shows the empty view when none came
                                // back, and any later page is appended.
                                if (page == 1) {
                                    datas = newsListDto.getList();
                                    myHomeAdapter.setNewData(datas);
                                    if (datas == null || datas.size() == 0)
                                        empty.setVisibility(View.VISIBLE);
                                    else
                                        empty.setVisibility(View.GONE);
                                } else {
                                    myHomeAdapter.addData(newsListDto.getList());
                                    myHomeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is printed and the list is left unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                // The toast is skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(getActivity(), mes);
                        }
                    });
                }
            }
        });

    }

    /**
     * Stops both header and footer, as either kind of request may have finished.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && alreadyloaded) {
            // Example: last term "news" with the activity now on "sports" reloads, while "NEWS" or
            // an empty term does not.
            if (!content.equalsIgnoreCase(homeSearchActivity.getContent()) && !TextUtils.isEmpty(homeSearchActivity.getContent())) {
                refresh();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        id = getArguments().getString("id");
        // The first fetch runs only once per instance.
        if (!alreadyloaded) {
            alreadyloaded = true;
            getData(1);
        }
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made when the view was first built.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(NumSuccess success) {
        try {
            // Runs on the main thread. It stops at the first row whose id equals the event id
            // (case-sensitive), sets its view count from the event's number string and redraws
            // only that row. A row with a null id before the match, or a non-numeric count, throws
            // inside the try, which prints the error, and no row changes.
            int pos=-1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId().equals(success.getId())) {
                    datas.get(i).setViewsNum(Integer.valueOf(success.getNum()));
                    pos=i;
                    break;
                }
            }
            if (pos!=-1){
                myHomeAdapter.notifyItemRangeChanged(pos,1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
