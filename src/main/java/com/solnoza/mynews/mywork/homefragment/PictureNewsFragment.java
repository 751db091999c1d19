/*
 * Shows a paged list of type "2" news items from the server, filtered by the search text held by
 * the hosting HomeSearchActivity. onCreateView builds the list and refresh layout once, and
 * onActivityCreated then sets alreadyloaded and fetches page 1. getData posts the query, and its
 * callback stores the returned page number, turns load-more on or off from hasNextPage, and on the
 * UI thread either replaces the list (page 1) or appends to it. A non-empty search text also sends
 * a hot-word request. NumSuccess events from EventBus update the view count of a matching row in
 * place.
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

public class PictureNewsFragment  extends Fragment {


    public View view ;

   public RecyclerView recyclerView;

   public NewMyHomeAdapter  myHomeAdapter;

    public List<NewsDto> datas = new ArrayList<>();

    public HomeSearchActivity homeSearchActivity;
    public SmartRefreshLayout refreshLayout;

    public String id;
    public View empty;
    public HomeListData homeListData;

    public String content="";
    public int page=1;

    /**
     * Stores the id under the "id" key of the arguments Bundle, which onActivityCreated reads
     * back.
     */
    public static PictureNewsFragment newInstance(String id){
        PictureNewsFragment pictureNewsFragment = new PictureNewsFragment();
        Bundle args =  new Bundle();
        args.putString("id",id);
        pictureNewsFragment.setArguments(args);
        return pictureNewsFragment;
    }


    /**
     * Set on the first onActivityCreated. It keeps onCreateView from rebuilding the view and stops
     * setUserVisibleHint from refreshing before the first load has started.
     */
    public boolean alreadyloaded;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments Bundle that newInstance sets.
        this.id=getArguments().getString("id");

        if (!alreadyloaded) {
            alreadyloaded=true;
            getData(1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeSearchActivity, or this cast throws ClassCastException; getData
        // and setUserVisibleHint read the search text from it.
        homeSearchActivity = (HomeSearchActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again after the first load, nothing is rebuilt and the stored
        // view is returned as it is.
        if (!alreadyloaded) {
            view =inflater.inflate(R.layout.my_home_fragment,null);
            // Registration happens only on the first build, which matches the single unregister in
            // onDestroy; it lets update() receive NumSuccess events.
            EventBus.getDefault().register(this);
            empty = view.findViewById(R.id.empty);
            recyclerView=view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            myHomeAdapter=new NewMyHomeAdapter(recyclerView,R.layout.item_home, datas);
            recyclerView.setAdapter(myHomeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout=view.findViewById(R.id.refreshLayout);

            // Load-more stays off until a response reports hasNextPage.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getData(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // page holds the page number the server last returned, so after page 2 has
                    // loaded this asks for page 3.
                    getData(page+1);
                }
            });

        }


        return view;
    }
    /**
     * Stops both indicators, whichever gesture started the request.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
    private void getData(int page){

        // Takes a snapshot of the search text; setUserVisibleHint compares it with the activity's
        // current text to decide whether to reload.
        content = homeSearchActivity.getContent();

        HashMap<String, String> params = new HashMap<>();
        // The page number is sent as a string, with 10 items per page.
        params.put("page", page + "");
        params.put("limit", "10");
        params.put("type" , "2");

        if (!TextUtils.isEmpty(content)){
                    params.put("title", content);
                    // Records the search term as a hot word; both callbacks ignore the result, and
                    // the list request below does not wait for it.
                    HttpUtil.getInstance().httpGetResponseAll(Config.NEW_INSERT_HOTWORD + "?hotWord="+content, new HttpUtil.OnCallBackAllListener() {
                        @Override
                        public void onFail(String mes) {

                        }

                        @Override
                        public void onSucess(String res) {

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
            public void onFail(final String mes) {finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(), mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object res) {
                // Indicators are stopped before parsing, so they also end when parsing throws.
                finishLoad();
                try {

                    String strResponse = (String) res;
                    final NewsListDto newsListDto = new Gson().fromJson(strResponse, NewsListDto.class);
                    // Uses the server's pageNum rather than the requested page, so the next
                    // load-more continues from what the server actually returned.
                    PictureNewsFragment.this.page = newsListDto.getPageNum();
                    if (newsListDto.isHasNextPage()) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsListDto.getList() != null) {
                                // Page 1 replaces the list, so a pull-to-refresh drops earlier
                                // pages; any other page is appended.
                                if (PictureNewsFragment.this.page==1){
                                    // datas now refers to the server's list, which update()
                                    // searches by id.
                                    datas = newsListDto.getList();
                                    myHomeAdapter.setNewData(datas);
                                    // The empty placeholder is updated only on page 1; appending
                                    // never hides or shows it.
                                    if (datas==null || datas.size()==0){
                                        empty.setVisibility(View.VISIBLE);
                                    }else{
                                        empty.setVisibility(View.GONE);}
                                }else {
                                    myHomeAdapter.addData(newsListDto.getList());
                                    myHomeAdapter.notifyDataSetChanged();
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
    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            // Opens the news detail screen, passing the tapped item's id as "id".
            NewsDto newsDto = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), NewsContentActivity.class);
            intent.putExtra("id", newsDto.getId());
            getActivity().startActivity(intent);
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
    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Shows the refresh indicator and reloads page 1 with the current search text.
     */
    public void refresh() {
        refreshLayout.autoRefresh();
        getData(1);

    }
    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the tab becomes visible after the first load, when the search text
        // differs from the one last fetched (ignoring case), and when that text is non-empty. So
        // "rain" followed by "Rain" does not reload, and clearing the search does not either.
        if(isVisibleToUser && alreadyloaded) {
            if (!content.equalsIgnoreCase(homeSearchActivity.getContent())) {
                if (!TextUtils.isEmpty(homeSearchActivity.getContent())) {
                    refresh();
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(NumSuccess  numSuccess) {
        try {
            int select=-1;
            // Linear search that stops at the first item whose id matches. A non-numeric num makes
            // Integer.valueOf throw, and the catch below absorbs it.
            for (int i=0;i<datas.size();i++){
                if (datas.get(i).getId().equals(numSuccess.getId())){
                    datas.get(i).setViewsNum(Integer.valueOf(numSuccess.getNum()));
                    select = i;
                    break;
                }
            }
            if (select!=-1){
                // Redraws only the changed row; when no id matched, nothing is notified.
                myHomeAdapter.notifyItemRangeChanged(select,1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
