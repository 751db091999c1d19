/*
 * Shows one news column as a paged list and mixes ad entries in at a fixed spacing; column 65 also
 * gets three shortcut images. A refresh starts the ad request (getAdv) and the page-1 news request
 * (getData) together, and load-more asks for the next page. On success, page 1 replaces the list
 * and inserts ads, each marked with type 66. A later page either appends plainly or removes the
 * old ads, appends and inserts them again. The fragment registers with EventBus when its view is
 * first built and unregisters in onDestroy; in between, update() patches view counts. Tapping an
 * ad reports the click and opens a web page, and tapping news opens the article.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.solnoza.mynews.mywork.Data.HomeListData;
import com.solnoza.mynews.mywork.Dto.AdviseDto;
import com.solnoza.mynews.mywork.Dto.AdviseListDto;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.Dto.NewsListDto;
import com.solnoza.mynews.mywork.Dto.PageDto;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.RetisListActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.adapter.NewMyHomeAdapter;
import com.solnoza.mynews.mywork.message.NumSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHomeFragment extends Fragment {

    public NewMyHomeAdapter myHomeAdapter;
    public boolean alreadyloaded;
    public View view;
    public SmartRefreshLayout refreshLayout;
    public List<NewsDto> lists = new ArrayList<>();
    public View empty;
    public RecyclerView recyclerView;
    public HomeListData homeData;
    public ImageView iv1;
    public ImageView iv2;
    public ImageView iv3;
    public PageDto pageDto;
    /**
     * Number of news items between ads; starts at 2 and is replaced by Constant.adv_interval when
     * that is nonzero.
     */
    public int advPostion = 2;
    /**
     * Set to the page number that was requested once its response succeeds; load-more asks for
     * this plus one.
     */
    public int page = 1;
    /**
     * Ad list filled by getAdv and read when news pages are laid out; it keeps its last value when
     * an ad request fails.
     */
    public List<AdviseDto> advData;
    public String url;

    public String max_id = "";

    public MyHomeFragment() {

    }

    /**
     * Stores the column id under "id"; onActivityCreated reads it from this bundle.
     */
    public static MyHomeFragment newInstance(int id) {
        MyHomeFragment fragment = new MyHomeFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends both indicators because the same callbacks serve both refresh and load-more.
     */
    private void finishLoad(){
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();


    }

    //点击广告
    private void clickAdvise(String id){
        // Reports an ad click by id; every response, including failure, is ignored.
        Map<String,String> parama = new HashMap<>();
        parama.put("id",id);
        HttpUtil.getInstance().newPost(Config.NEW_ADVISE_CLICK, parama, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String mes) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }

    /**
     * 获取广告
     */
    private void getAdv() {
        // Asks for the first 10 ads of the current column. advData is replaced only when the
        // response parses and has a list, and a parse error is printed and dropped.
        HttpUtil.getInstance().httpGet(Config.NEW_ADVISE_LIST + "?page="+1+"&limit="+10+"&columnId="+id, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                String ret = (String) data;
                Log.e("广告返回值", ret);
                Gson mNewsGson = new Gson();
                try {
                    AdviseListDto homeData = mNewsGson.fromJson(ret, AdviseListDto.class);
                    if (homeData != null  && homeData.getList() != null ){
                        advData = homeData.getList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }


        });

    }

    /**
     * Reuses pageDto if it exists and overwrites column, limit (10) and page before each request.
     */
    private void getData(int page) {
        if (pageDto == null) {
            pageDto = new PageDto();
        }
        pageDto.setColumnId(id);
        pageDto.setLimit(10);
        pageDto.setPage(page);
        HttpUtil.getInstance().newPost(Config.NEW_NEWS_RECETION_LIST, pageDto, new HttpUtil.OnCallBackListener() {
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

            @Override
            public void onSuccess(Object data) {
                finishLoad();
                try {
                    String ret = (String) data;
                    final NewsListDto mNewsVideoData = new Gson().fromJson(ret, NewsListDto.class);
                    // Recorded before the UI update so that the runnable below and later load-more
                    // requests see the new page.
                    MyHomeFragment.this.page = page;

                    // A full page of 10 means more may follow; a shorter page turns load-more off.
                    if (mNewsVideoData.getList().size() >= 10) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // An empty or missing page leaves the current list untouched; only the
                            // empty view is checked below.
                            if (mNewsVideoData.getList() != null && mNewsVideoData.getList().size() > 0) {
                                // Because ads and news are requested together, advData here is
                                // whatever the last finished ad request stored, possibly from an
                                // earlier refresh or still null.
                                if (MyHomeFragment.this.page == 1) {
                                    lists = mNewsVideoData.getList();
                                    // 添加广告
                                    if (advData != null && advData.size() > 0){
                                        // Ad i goes to index advPostion*(i+1)+i, which counts the
                                        // ads already inserted, and only while the list is longer
                                        // than advPostion*(i+1)+(i+1). With 10 news, spacing 2 and
                                        // 5 ads: indexes 2, 5, 8 and 11 are used, and the fifth ad
                                        // is skipped because 14 is not greater than 15.
                                        for (int i = 0; i < advData.size(); i++) {
                                            int i2 = (i+1) * (advPostion);
                                            int i3 = i2 + (i+1);
                                            if (lists.size() > i3){
                                                NewsDto dto = new NewsDto();
                                                dto.setType(66);
                                                // The id set here is what clickAdvise reports when
                                                // this ad is tapped.
                                                dto.setId(advData.get(i).getId()+"");
                                                dto.setTitle(advData.get(i).getTitle());
                                                dto.setAdviseImage(advData.get(i).getImageUrl());
                                                dto.setAdviseUrl(advData.get(i).getAddress());
                                                lists.add(advPostion * (i+1) + i ,dto);
                                            }
                                        }
                                    }
                                    myHomeAdapter.setNewData(lists);
                                } else {
                                    // Number of pages already loaded before this one.
                                    int pagea = MyHomeFragment.this.page - 1 ;
                                    // Re-layout is needed only when the ads reach past the news
                                    // loaded so far. With spacing 2, 6 ads need 12 slots, more
                                    // than the 10 on one page, so page 2 redoes the ads; 5 ads
                                    // need 10, so page 2 is just appended.
                                    if (advData != null && advData.size() > 0 && advData.size() * advPostion>  10 *pagea){
                                        Log.i("请求","有广告");
                                        //表示删除之前请求中的广告位置
                                        for (int i = 0; i < lists.size(); i++) {
                                            if (66 == lists.get(i).getType()){
                                                lists.remove(i);
                                            }
                                        }
                                        // The new page is appended first, and then each ad is put
                                        // back at the same formula positions across the whole
                                        // list.
                                        lists.addAll(mNewsVideoData.getList());
                                        for (int i = 0; i < advData.size(); i++) {
                                            int i2 = (i+1) * (advPostion);
                                            int i3 = i2 + (i+1);
                                            if (lists.size() > i3){
                                                NewsDto dto = new NewsDto();
                                                dto.setType(66);
                                                dto.setTitle(advData.get(i).getTitle());
                                                dto.setAdviseImage(advData.get(i).getImageUrl());
                                                dto.setAdviseUrl(advData.get(i).getAddress());
                                                lists.add( advPostion * (i+1) + i ,dto);
                                            }
                                        }
                                        myHomeAdapter.setNewData(lists);
                                        myHomeAdapter.notifyDataSetChanged();
                                    }else {
                                        // Every ad already sits inside earlier pages, so the new
                                        // items are simply appended.
                                        lists.addAll(mNewsVideoData.getList());
                                        myHomeAdapter.setNewData(lists);
                                        myHomeAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                            // The empty view reflects the whole list, ads included, after any
                            // update.
                            if (null==lists ||  lists.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!alreadyloaded) {
            //设置广告间隔
            if (Constant.adv_interval != 0){
                advPostion = Constant.adv_interval;
            }
            view = inflater.inflate(R.layout.my_home_fragment, null);
            // Registered only on the first build of the view; the matching unregister is in
            // onDestroy.
            EventBus.getDefault().register(this);
            // A fresh list is given to the adapter; page 1 later replaces it with the server's
            // list through setNewData.
            lists = new ArrayList<>();

            recyclerView = view.findViewById(R.id.recyclerView);
            empty = view.findViewById(R.id.empty);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            myHomeAdapter = new NewMyHomeAdapter(recyclerView, R.layout.item_home, lists);
            recyclerView.setAdapter(myHomeAdapter);
            recyclerView.addOnItemTouchListener(touchListener);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Called after the vertical manager is set, so the non-scrolling manager from
            // setRecyclerView is the one in effect.
            setRecyclerView(recyclerView);


            iv1 = ((ImageView) view.findViewById(R.id.iv1));
            iv2 = ((ImageView) view.findViewById(R.id.iv2));
            iv3 = ((ImageView) view.findViewById(R.id.iv3));
            // onCreateView runs before onActivityCreated sets id, so on the first build id is
            // still 0 here and the images are hidden; onActivityCreated shows them for column 65.
            if (id == 65) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
            } else {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
            }
            // Each shortcut opens the list screen with a fixed column id and title.
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RetisListActivity.class);
                    intent.putExtra("id", "67");
                    intent.putExtra("title", "政策库");
                    startActivity(intent);
                }
            });

            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RetisListActivity.class);
                    intent.putExtra("id", "66");
                    intent.putExtra("title", "经验库");
                    startActivity(intent);
                }
            });
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RetisListActivity.class);
                    intent.putExtra("id", "68");
                    intent.putExtra("title", "案例库");
                    startActivity(intent);
                }
            });
            refreshLayout.setEnableLoadMore(false);
            page = 1;
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // The news request does not wait for the ads, so the first page may be laid
                    // out with the previous ads or with none.
                    getAdv();
                    getData(1);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // The local variable shadows the field; getData stores it back into the field
                    // only when the request succeeds.
                    int page = MyHomeFragment.this.page + 1;
                    getData(page);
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
            // Type 66 marks the ad entries inserted by getData.
            if (66 == newsDto.getType()){
                clickAdvise(newsDto.getId());
                String name = newsDto.getAdviseUrl();
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("url",name);
                intent.putExtra("name",newsDto.getTitle());
                getActivity().startActivity(intent);
            }else {
                // The opened news id is stored before the article screen starts, and then all rows
                // are redrawn.
                SpUtils.setNewsId(getActivity(), newsDto.getId());
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("id", newsDto.getId());
                getActivity().startActivity(intent);
                myHomeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemLongClick(NewMyHomeAdapter adapter, View view, int i) {

        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes arguments were set, as newInstance does; with no bundle this line would throw.
        Bundle bundle = getArguments();
        id = bundle.getInt("id");
        // A new request object is created for the column; getData fills in limit and page.
        pageDto = new PageDto();
        pageDto.setColumnId(id);
        if (!alreadyloaded) {
            alreadyloaded = true;
            refreshLayout.autoRefresh();
            // Shows the shortcuts that onCreateView hid, because id was not yet known there.
            if (id == 65 && iv1 != null) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Column id from the arguments; it is 0 until onActivityCreated runs.
     */
    public int id;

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

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register done on the first onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Does nothing before the view exists; otherwise it jumps to the top and fires the refresh
     * listener, which reloads the ads and page 1.
     */
    public void refresh() {
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }


    /**
     * Runs on the main thread. It finds the first row whose id equals the message id and sets its
     * view count from the message. A count that is not numeric, or any other error, is printed,
     * and the loop stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(NumSuccess message) {
        int position = -1;
        try {
            // 更新对应新闻的浏览数
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getId().equals(message.getId())) {
                    position = i;
                    lists.get(i).setViewsNum(Integer.valueOf(message.getNum()));
                    break;
                }
            }
            if (position != -1) {
                // Redraws only the changed row rather than the whole list.
                myHomeAdapter.notifyItemRangeChanged(position, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
