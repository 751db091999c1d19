/*
 * Builds and runs a scrolling home feed: an auto-advancing banner with indicator dots, a short
 * hot-news list, a paged main feed with ad rows spliced in at a fixed interval, a horizontal
 * commune strip and a grid of at most three recommended accounts that can be followed or
 * dismissed. onCreateView sizes the banner, wires every list through initView, registers with
 * EventBus and starts the ad, banner, hot-list and page-one requests one after another without
 * waiting. Pull-to-refresh repeats those requests, and load-more asks for the next page. Each
 * HttpUtil callback parses JSON with Gson and reaches the UI thread through getActivity(), so the
 * host must still be attached when a response arrives. View-count events update matching items in
 * the hot list, the feed and the banner.
 */
package com.solnoza.mynews.mywork.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.AdviseDto;
import com.solnoza.mynews.mywork.Dto.AdviseListDto;
import com.solnoza.mynews.mywork.Dto.CommuneDto;
import com.solnoza.mynews.mywork.Dto.CommuneListDto;
import com.solnoza.mynews.mywork.Dto.DavDto;
import com.solnoza.mynews.mywork.Dto.DavListDto;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.Dto.NewsListDto;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.adapter.BannerPagerAdapter;
import com.solnoza.mynews.mywork.adapter.HomeGsAdapter;
import com.solnoza.mynews.mywork.adapter.NewDaVAdapter;
import com.solnoza.mynews.mywork.adapter.NewMyHomeAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.message.DavTwoSuccess;
import com.solnoza.mynews.mywork.message.NumSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.widget.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReDianFragment extends Fragment{



    /**
     * Hot-news rows shown by myHomeAdapter. getHotInformation replaces this reference with each
     * response list, and refresh1 searches it for view-count updates.
     */
    public List<NewsDto> datas = new ArrayList<>();
    /**
     * Main feed list, holding both news rows and type-66 ad rows. On page one it becomes the
     * response list itself, and later pages are appended to it when ads are re-spliced.
     */
    public List<NewsDto> datas2 = new ArrayList<>();
    public List<CommuneDto> communes = new ArrayList<>();
    /**
     * The recommended accounts actually displayed, never more than three. It is cleared and
     * refilled from the front of results.
     */
    public List<DavDto> showData = new ArrayList<>();
    /**
     * Full recommended-account list from the last response, kept so that dismissing one shown
     * entry lets the next one move into the three visible slots.
     */
    public List<DavDto> results = new ArrayList<>();
    /**
     * Id of the account being dismissed. It must be set before deleteDav runs, because both the
     * request and updateDav read it from here.
     */
    public String deleteId = "";

    public RecyclerView recyclerView,recyclerView2,recyclerView_gs,recycler_dav;
    public SmartRefreshLayout refreshLayout;
    public NewMyHomeAdapter myHomeAdapter,myHomeAdapter2;
    public HomeGsAdapter homeGsAdapter;
    public NewDaVAdapter daVAdapter;
    public ScrollView scroll;
    public TotalActivity totalActivity;

    /**
     * Last page of the main feed that loaded successfully. Load-more asks for page + 1, and the
     * value moves only when that response parses, so a failed load-more retries the same page.
     */
    public int page = 1;
    public View fl_dav;

    //----------------------------------自动滚动bannner-----------------------------------------------------
    public ViewPager vp;
    public LinearLayout ll_container;
    /**
     * Index of the one enabled indicator dot. That dot is disabled again when the banner moves to
     * another page.
     */
    public int mCurrentIndex;
    /**
     * Latest banner response, read by the page listener to wrap page indexes onto dots and by the
     * banner click handler. Until it is set, the dot listener does nothing.
     */
    public NewsListDto newsListDto;
    //----------------------------------自动滚动bannner-----------------------------------------------------

    public String dataId;

    //---------------------------
    public List<AdviseDto> advData;

    /**
     * Number of news rows between ad rows in the feed. It is 2 unless Constant.adv_interval holds
     * a non-zero value when the view is created.
     */
    public int advPostion = 2;

    //--------------------------------------------------点击事件
    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            // Tapping a hot-news row records its id through SpUtils. It then opens the article
            // screen when the item has no ad URL, or otherwise the web screen with that URL and
            // the title as its name.
            NewsDto newsDto = adapter.getItem(position);
            SpUtils.setNewsId(getActivity(),newsDto.getId());
            if(TextUtils.isEmpty(newsDto.getAdUrl())) {
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("id", newsDto.getId());
                getActivity().startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("url", newsDto.getAdUrl());
                intent.putExtra("name", newsDto.getTitle());
                getActivity().startActivity(intent);
            }
            // Redraws every row of the hot list after the tap, whichever screen was opened.
            myHomeAdapter.notifyDataSetChanged();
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

    /**
     * Click handling for the main feed, whose rows can be news or the ad rows inserted by
     * initData.
     */
    public SimpleClickListener<NewMyHomeAdapter> touchListener2 = new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            NewsDto newsDto = adapter.getItem(position);
            // Stamps the current user id onto the tapped item before it is routed.
            newsDto.setUserId(Config.USER_ID);
            // Type 66 marks an ad row built in initData: its id is reported through clickAdvise
            // and its stored ad address opens in the web screen. Every other row records its id
            // and opens as an article.
            if(66 == newsDto.getType()){
                clickAdvise(newsDto.getId());
                String advUrl = newsDto.getAdviseUrl();

                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                intent.putExtra("url", advUrl);
                intent.putExtra("name", newsDto.getTitle());
                getActivity().startActivity(intent);
            }else {
                SpUtils.setNewsId(getActivity(),newsDto.getId());
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("id", newsDto.getId());
                getActivity().startActivity(intent);
                myHomeAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NewMyHomeAdapter adapter, View view, int position) {
            // A child tap removes the row from the adapter only. No request is sent, so the
            // removal is local.
            myHomeAdapter2.remove(position);
            myHomeAdapter2.notifyDataSetChanged();
        }

        @Override
        public void onItemChildLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }
    };

    /**
     * Grid of recommended accounts. Both card taps and child-view taps start the login screen
     * instead when Config.USER_ID equals Config.USER_DEFAULT, ignoring case.
     */
    public SimpleClickListener<NewDaVAdapter> touchListenerDav = new SimpleClickListener<NewDaVAdapter>() {
        @Override
        public void onItemClick(NewDaVAdapter adapter, View view, int position) {
            if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                LoginStart.startActivity(getActivity(),false);
                return;
            }

            // Opens the profile screen of the tapped account by its id.
            DavDto davDto = adapter.getItem(position);

            Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
            intent.putExtra("id", davDto.getId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(NewDaVAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NewDaVAdapter adapter, View view, int position) {
            if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                LoginStart.startActivity(getActivity(),false);
                return;
            }

            DavDto davDto = adapter.getItem(position);
            // The close icon dismisses the account through deleteDav, with deleteId carrying the
            // id. The follow label toggles following through Dav. Taps on other child views are
            // ignored.
            if(view.getId() == R.id.iv_close){
                deleteId = davDto.getId();
                deleteDav();
            }else if(view.getId() == R.id.tv_guanzhu){
                Dav(davDto);
            }
        }

        @Override
        public void onItemChildLongClick(NewDaVAdapter adapter, View view, int position) {

        }
    };

    public SimpleClickListener<HomeGsAdapter> touchListenerGs = new SimpleClickListener<HomeGsAdapter>() {
        @Override
        public void onItemClick(HomeGsAdapter adapter, View view, int position) {
            // Reports an analytics event with the commune id through eventPost, then opens the
            // commune screen with its name and id.
            CommuneDto item = adapter.getItem(position);
            //-----------点击公社
            HashMap<String,String> eventMap = new HashMap<>();
            eventMap.put("communeID",item.getId());
            HttpUtil.getInstance().eventPost("首页点击公社",eventMap);

            Intent intent=new Intent(getActivity(),GsActivity.class);
            intent.putExtra("name",item.getName());
            intent.putExtra("communeId",item.getId());
            getActivity().startActivity(intent);
        }

        @Override
        public void onItemLongClick(HomeGsAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(HomeGsAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(HomeGsAdapter adapter, View view, int position) {

        }
    };

    //----------------------------------------------------------------------------
    private void initData(int mypage) {
        // Requests one page of the main feed, ten items per page, with the noHot flag and the
        // current dataId. The response updates page, the load-more switch and the feed adapter.
        Map<String, String> map = new HashMap<>();
        map.put("page",""+mypage);
        map.put("limit","10");
        map.put("noHot","noHot");
        // dataId is null on the very first call from onCreateView and empty after a
        // pull-to-refresh. After that it holds the first item id of the last page one.
        map.put("dataId",dataId);
        HttpUtil.getInstance().newPost(Config.NEW_NEWS_RECETION_LIST, map,new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {
                // The refresh and load-more spinners are stopped on every outcome, before the body
                // is parsed.
                finishLoad();
                try {
                    String result = (String) response;
                    Gson gson = new Gson();
                    NewsListDto res = gson.fromJson(result,NewsListDto.class);

                    // page advances only after a successful parse, so a failed load-more leaves it
                    // unchanged and the next attempt asks for the same page.
                    page = mypage;

                    // Ten or more items means another page may exist; fewer turns load-more off. A
                    // null list throws here and is caught below, leaving the adapter untouched.
                    if (res.getList().size() >= 10) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty page changes nothing in the feed, even on page one, so the
                            // previous rows stay visible.
                            if(res.getList()!=null && res.getList().size()>0) {
                                if(page == 1) {
                                    // On page one the feed list becomes the response list itself,
                                    // so the ad rows inserted below also land in the list passed
                                    // to setNewData.
                                    dataId = res.getList().get(0).getId();
                                    datas2 = res.getList();
                                    // 每隔 advPostion 条新闻插入一条广告（type 66）
                                    if (advData != null && advData.size() > 0) {
                                        for (int i = 0; i < advData.size(); i++) {
                                            // Ad i goes at index (i+1)*advPostion+i, so each ad
                                            // follows advPostion news rows. With advPostion 2, ad
                                            // 0 needs more than 3 rows and goes at index 2. Ad 1
                                            // needs more than 6 rows and goes at index 5, leaving
                                            // rows 3 and 4 as news. An ad is placed only when the
                                            // list is longer than its index plus one, so it is
                                            // never the last row. Once one ad is skipped, every
                                            // later one is skipped too.
                                            int right = (i + 1) * advPostion + i + 1;
                                            if (datas2.size() > right) {
                                                NewsDto advNews = new NewsDto();
                                                advNews.setType(66);
                                                advNews.setId("" + advData.get(i).getId());
                                                advNews.setTitle(advData.get(i).getTitle());
                                                advNews.setAdviseImage(advData.get(i).getImageUrl());
                                                advNews.setAdviseUrl(advData.get(i).getAddress());
                                                datas2.add((i + 1) * advPostion + i, advNews);
                                            }
                                        }
                                    }
                                    myHomeAdapter2.setNewData(res.getList());
                                }else{
                                    boolean hasAdv = false;
                                    // heart is the number of pages already loaded. Ads are
                                    // re-spliced only while advData.size()*advPostion exceeds
                                    // heart*10. With 3 ads every 2 rows, 6 > 10 is false on page
                                    // two, so the new rows are simply appended.
                                    int heart = page - 1;
                                    if (advData != null && advData.size() > 0 && (advData.size() * advPostion > heart * 10)) {
                                        Log.i("请求", "有广告");
                                        hasAdv = true;
                                    }
                                    if(hasAdv){
                                        // 先移除已插入的广告，追加新数据后重新插入
                                        for (int i = 0; i < datas2.size(); i++) {
                                            if(66 == datas2.get(i).getType()){
                                                datas2.remove(i);
                                            }
                                        }
                                        // The new page is appended to datas2, then the same slot
                                        // formula as page one runs over the combined list. Ads can
                                        // now reach slots the shorter list could not hold.
                                        datas2.addAll(res.getList());
                                        for (int i = 0; i < advData.size(); i++) {
                                            int right = (i + 1) * advPostion + i + 1;
                                            if (datas2.size() > right) {
                                                NewsDto advNews = new NewsDto();
                                                advNews.setType(66);
                                                advNews.setId("" + advData.get(i).getId());
                                                advNews.setTitle(advData.get(i).getTitle());
                                                advNews.setAdviseImage(advData.get(i).getImageUrl());
                                                advNews.setAdviseUrl(advData.get(i).getAddress());
                                                datas2.add((i + 1) * advPostion + i, advNews);
                                            }
                                        }
                                        // The adapter is handed the rebuilt feed list, then a full
                                        // redraw is requested.
                                        myHomeAdapter2.setNewData(datas2);
                                        myHomeAdapter2.notifyDataSetChanged();
                                    }else{
                                        //没有广告
                                        myHomeAdapter2.addData(res.getList());
                                        myHomeAdapter2.notifyItemRangeChanged(0, myHomeAdapter2.getData().size());
                                        myHomeAdapter2.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                // A failure message from the server is shown as a toast on the UI thread after the
                // spinners stop.
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(),mes);
                    }
                });
            }

            // A re-login or forbidden-login signal only stops the spinners here.
            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }
        });


        // Keeps the indicator dots in step with the banner by wrapping the page index with a
        // modulo over the banner count. With three banners, page 4 lights dot 1.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if(newsListDto!=null){
                    // Relies on newsListDto and its list size, so nothing happens before the first
                    // banner response has been stored.
                    ll_container.getChildAt(mCurrentIndex).setEnabled(false);
                    //让底部小点跟着页面进行改变
                    int newIndex = i % newsListDto.getList().size();
                    ll_container.getChildAt(newIndex).setEnabled(true);
                    mCurrentIndex = newIndex;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initView(View view) {
        // Finds the views and wires the adapters, touch listeners and refresh callbacks. Request
        // callbacks use these fields, so this must run before any request is started.
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        scroll = (ScrollView) view.findViewById(R.id.scroll);
        fl_dav=view.findViewById(R.id.fl_dav);

        vp = (ViewPager) view.findViewById(R.id.viewpager);
        // viewpagerHight is computed in onCreateView before initView is called, so the pager gets
        // its final height here.
        vp.getLayoutParams().height = viewpagerHight;

        //--------------------------------------
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recycler_dav = (RecyclerView) view.findViewById(R.id.recycler_dav);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myHomeAdapter = new NewMyHomeAdapter(recyclerView,R.layout.item_home,datas);
        // showTop(true) is set on the hot-list adapter only, not on the feed adapter.
        myHomeAdapter.showTop(true);
        recyclerView.setAdapter(myHomeAdapter);
        recyclerView.addOnItemTouchListener(touchListener);

        //------------------------------------------------------------
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView1);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myHomeAdapter2 = new NewMyHomeAdapter(recyclerView,R.layout.item_home,datas2);
        recyclerView2.setAdapter(myHomeAdapter2);

        recyclerView2.addOnItemTouchListener(touchListener2);

        //---------------推荐公社
        recyclerView_gs = (RecyclerView) view.findViewById(R.id.recyclerView_gs);
        recyclerView_gs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeGsAdapter = new HomeGsAdapter(recyclerView_gs,R.layout.item_home_gs,communes);
        recyclerView_gs.setAdapter(homeGsAdapter);
        recyclerView_gs.addOnItemTouchListener(touchListenerGs);

        //---------------

        daVAdapter=new NewDaVAdapter(recycler_dav,R.layout.item_dav,showData);
        // Three-column grid for the recommended accounts.
        recycler_dav.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recycler_dav.setAdapter(daVAdapter);
        recycler_dav.addOnItemTouchListener(touchListenerDav);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Load-more starts off and is switched on only by a full feed page in initData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads ads, banner and hot list. It then resets page and
                // dataId before requesting page one, so the feed restarts from the top.
                getAdv();
                getBanner();
                getHotInformation();
                page = 1;
                dataId = "";
                initData(page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try{
                    // The next page number is computed here, but page itself is set only once that
                    // page arrives.
                    int myPage = page + 1;
                    initData(myPage);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The all-communes link reports an analytics event with an empty map and calls selectGs on
        // the host activity.
        view.findViewById(R.id.tv_all_gs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> eventMap = new HashMap<>();
                HttpUtil.getInstance().eventPost("首页点击全部公社",eventMap);
                totalActivity.selectGs();
            }
        });
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        // Turns off the list's own vertical scrolling and nested scrolling, leaving scrolling to
        // the outer ScrollView. The layout manager set here replaces the one from initView, so
        // this must be called after initView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    private void getCommune() {
        // Loads the first ten communes flagged with isShow=1 into the horizontal strip. Failures
        // only stop the spinners.
        HttpUtil.getInstance()
                    .httpGet(Config.NEW_COMMUNE_LIST+"?page=1&limit=10&isShow=1", new HttpUtil.OnCallBackListener() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        finishLoad();
                        String result = (String) response;
                        Gson gson = new Gson();
                        CommuneListDto communeListData = gson.fromJson(result, CommuneListDto.class);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeGsAdapter.setNewData(communeListData.getList());
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String mes) {
                    finishLoad();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishLoad();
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

    private void getBanner() {
        // Fetches up to ten banner items, rebuilds one indicator dot per item, installs a new
        // pager adapter and restarts auto-play. A failed request leaves the current banner as it
        // is.
        HttpUtil.getInstance().httpGet(Config. NEW_BANNER + "?page=1&limit=10", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    String result = (String) response;
                    Gson gson = new Gson();
                    newsListDto = gson.fromJson(result,NewsListDto.class);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pending auto-play steps are cleared before the pager is rebuilt, so
                            // the timer does not advance it mid-change.
                            if(handler!=null){
                                handler.removeCallbacksAndMessages(null);
                            }
                            //----------------------------------自动滚动banner-----------------------------------------------------
                            if(newsListDto.getList()!=null && newsListDto.getList().size()>0) {
                                ll_container.removeAllViews();
                                for (int i = 0; i < newsListDto.getList().size(); i++) {
                                    View child = new View(getActivity());
                                    child.setBackgroundResource(R.drawable.background_circle);
                                    // Each dot is a 20 by 20 pixel view, with a 20 pixel gap to
                                    // its left except for the first. All start disabled; only the
                                    // dot for the current page is enabled.
                                    child.setEnabled(false);
                                    //1、准备一个布局参数对象
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                                    //2、设置左边距(第一个位置除外)
                                    if (i != 0) {
                                        params.leftMargin = 20;
                                    }
                                    //3、把小圆点的布局参数设置给小圆点
                                    ll_container.addView(child, params);
                                }
                                // 初始化的时候让第一个小圆点获取焦点
                                mCurrentIndex = 0;
                                ll_container.getChildAt(0).setEnabled(true);

                                vp.setVisibility(View.VISIBLE);
                                // datasBanner is kept for the auto-play task and for the
                                // view-count updates in refresh3.
                                datasBanner = newsListDto.getList();
                                // Banner images use the imageHight computed in onCreateView.
                                bannerPagerAdapter = new BannerPagerAdapter(getActivity(), datasBanner,imageHight);
                                vp.setAdapter(bannerPagerAdapter);

                                bannerPagerAdapter.setOnBannerListener(new BannerPagerAdapter.OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // Banner taps route like hot-news taps: with no ad URL the
                                        // article opens, otherwise the web screen.
                                        NewsDto newsDto = newsListDto.getList().get(position);
                                        if (TextUtils.isEmpty(newsDto.getAdUrl())) {
                                            Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                                            intent.putExtra("id", newsDto.getId());
                                            getActivity().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                                            intent.putExtra("url", newsDto.getAdUrl());
                                            intent.putExtra("name", newsDto.getTitle());
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                });
                            }else{
                                // With no banner items the pager is hidden, while the dots and the
                                // previous datasBanner stay as they were.
                                vp.setVisibility(View.GONE);
                            }

                            // Auto-play runs only for two or more banners, starting from the first
                            // page.
                            if(datasBanner.size()>1) {
                                vp.setCurrentItem(0);
                                startAutoPlay();
                            }
                            //----------------------------------自动滚动banner-----------------------------------------------------

                        }
                    });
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

    private void getHotInformation() {
        // Loads the first ten hot items. datas is pointed at the response list so that view-count
        // updates find the items being displayed.
        HttpUtil.getInstance().httpGet(Config.NEW_HOT_INFORMATION + "?page=1&limit=10", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    String result = (String) response;
                    Gson gson = new Gson();
                    NewsListDto newsListDto = gson.fromJson(result,NewsListDto.class);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            datas = newsListDto.getList();
                            myHomeAdapter.setNewData(newsListDto.getList());
                        }
                    });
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

    private void finishLoad() {
        // Stops both the load-more and the refresh animation, since callers do not track which one
        // is running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Runs the banner auto-play task. Its pending posts are cleared when the banner is rebuilt and
     * when the fragment is destroyed.
     */
    public WeakHandler handler = new WeakHandler();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a TotalActivity, or this cast throws. The reference is used for the
        // all-communes link.
        totalActivity= (TotalActivity) context;
    }

    @Subscribe
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redian,null);
        page = 1;
        //--------------------------------------
        imageHight = (DensityUtil.getWidth(getActivity())- DensityUtil.dip2px(getActivity(),24))*9/16;
        viewpagerHight = imageHight + DensityUtil.dip2px(getActivity(),50);
        // A zero adv_interval keeps the default interval of 2.
        if(Constant.adv_interval!=0){
            advPostion = Constant.adv_interval;
        }
        //--------------------------All-------------------------
        initView(view);
        //---------------
        EventBus.getDefault().register(this);
        // getAdv only stores advData and does not touch the feed, so page one gets ads only if the
        // ad response arrives before the page-one response.
        getAdv();
        getBanner();
        getHotInformation();
        initData(page);
        // These calls come after initView so that their non-scrolling layout managers replace the
        // ones set there.
        setRecyclerView(recyclerView);
        setRecyclerView(recyclerView2);
        recyclerView_gs.setHasFixedSize(true);
        recyclerView_gs.setNestedScrollingEnabled(false);

        recycler_dav.setHasFixedSize(true);
        recycler_dav.setNestedScrollingEnabled(false);
        return view;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreateView. Clearing the handler stops the
        // banner task from reposting itself after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void refresh(){
        // Scrolls the page to the top and starts the refresh animation, which leads to the same
        // onRefresh reload as a pull. Nothing happens before the views exist.
        if(scroll!=null&&refreshLayout!=null) {
            scroll.scrollTo(0, 0);
            refreshLayout.autoRefresh();
        }
    }

    //----------------------------------自动滚动bannner-----------------------------------------------------
    public List<NewsDto> datasBanner = new ArrayList<>();
    public BannerPagerAdapter bannerPagerAdapter;
    public int imageHight;
    public int viewpagerHight;
    /**
     * Advances the banner by one page every 4000 ms and reposts itself while datasBanner has
     * items. The index only grows, and the page listener wraps it onto the dots with a modulo.
     */
    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (datasBanner != null && datasBanner.size() > 0) {
                //+1为循环过程
                vp.setCurrentItem(vp.getCurrentItem() + 1);
                Log.i("ttttt",vp.getCurrentItem()+"");
                //循环发布消息
                handler.postDelayed(task, 4000);
            }
        }
    };

    public void startAutoPlay() {
        // 清除之前的循环任务
        handler.removeCallbacks(task);
        if (vp != null && datasBanner != null) {
            handler.postDelayed(task, 4000);
        }
    }
    public void stopAutoPlay() {
        // Cancels the next pending auto-play step.
        handler.removeCallbacks(task);
    }
    //----------------------------------自动滚动bannner-----------------------------------------------------


    private void getAdv() {
        // Fetches up to ten ads and stores them in advData only when the response and its list are
        // non-null. The UI is not touched, so new ads appear only when the next feed page loads.
        HttpUtil.getInstance().httpGet(Config.NEW_ADVISE_LIST + "?page=1&limit=10", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    String result = (String) response;
                    Log.e("广告返回值",result);
                    Gson gson = new Gson();
                    AdviseListDto res = gson.fromJson(result, AdviseListDto.class);
                    if( null!= res && null != res.getList()) {
                        advData = res.getList();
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
    //----------------------加载大V--------------------------
    private void getDvData() {

        // Loads up to 100 recommended accounts, keeps them all in results and shows the first
        // three. An empty or missing list hides the whole section.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "100");

        HttpUtil.getInstance()
                .newPost(Config.NEW_RECOMMEND,params,new HttpUtil.OnCallBackListener() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            String result = (String) response;
                            Gson gson =new Gson();
                            DavListDto homeTapData =  gson.fromJson(result, DavListDto.class);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(homeTapData !=null&&homeTapData.getList()!=null&&homeTapData.getList().size()>0){
                                        fl_dav.setVisibility(View.VISIBLE);
                                        results=homeTapData.getList();
                                        showData.clear();
                                        int count;
                                        // count is the smaller of the list size and 3, so 5
                                        // accounts show 3 and 2 accounts show 2.
                                        if(results.size()<=3){
                                            count=results.size();
                                        }else{
                                            count=3;
                                        }
                                        for(int i = 0;i< count;i++){
                                            showData.add(results.get(i));
                                        }
                                        daVAdapter.setNewData(showData);
                                    }else{
                                        fl_dav.setVisibility(View.GONE);
                                    }
                                }
                            });

                        }catch (Exception e){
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
     * Receives follow-change events, including the DavTwoSuccess this fragment posts from Dav,
     * without acting on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess davSuccess) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavTwoSuccess davSuccess) {
    }
    /**
     * A view-count event is applied to all three lists, since the same news id can appear in the
     * hot list, the feed and the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(NumSuccess numSuccess) {
        refresh1(numSuccess);
        refresh2(numSuccess);
        refresh3(numSuccess);
    }

    private void refresh1(NumSuccess event){
        // Finds the first hot item with the event's id, sets its view count and redraws just that
        // row. A number that fails to convert, or an item with a null id, ends in the catch with
        // no redraw.
        try{
            if(datas == null){
                return;
            }
            int updatePosition = -1;
            for(int i=0;i<datas.size();i++){
                if(datas.get(i).getId().equals(event.getId())){
                    datas.get(i).setViewsNum(Integer.valueOf(event.getNum()));
                    updatePosition = i;
                    break;
                }
            }
            if(updatePosition != -1) {
                myHomeAdapter.notifyItemRangeChanged(updatePosition, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void refresh2(NumSuccess event){
        // The same search over the feed. Ad rows are searched too, since they carry the ad id as
        // their id.
        try{
            if(datas2==null){
                return;
            }
            int updatePosition = -1;
            for(int i=0;i<datas2.size();i++){
                if(datas2.get(i).getId().equals(event.getId())){
                    datas2.get(i).setViewsNum(Integer.valueOf(event.getNum()));
                    updatePosition = i;
                    break;
                }
            }
            if(updatePosition != -1) {
                myHomeAdapter2.notifyItemRangeChanged(updatePosition, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refresh3(NumSuccess event){
        // The same search over the banner items, but the whole pager adapter is redrawn, because a
        // pager adapter offers no per-page change notice.
        try{
            if(datasBanner == null){
                return;
            }

            int updatePosition = -1;
            for(int i=0;i<datasBanner.size();i++){
                if(datasBanner.get(i).getId().equals(event.getId())){
                    datasBanner.get(i).setViewsNum(Integer.valueOf(event.getNum()));
                    updatePosition = i;
                    break;
                }
            }
            if(updatePosition != -1) {
                bannerPagerAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Dav(DavDto davNews) {
        // Toggles following of an account. Status 1 sends status 0 and any other status sends 1,
        // each with its own analytics event. A non-cancelable progress dialog stays up until a
        // callback arrives.
        Map<String, String> map = new HashMap<>();
        map.put("targetId", davNews.getId());

        //---------------------------------数数
        final HashMap<String,String> map2 = new HashMap<>();
        map2.put("vipID",davNews.getId());

        if (davNews.getStatus() == 1) {
            HttpUtil.getInstance().eventPost("首页取消关注大V",map2);
            map.put("status", "0");
        } else {
            HttpUtil.getInstance().eventPost("首页关注大V",map2);
            map.put("status", "1");
        }
        DialogMaker.showProgressDialog(getActivity(), "", false);
        HttpUtil.getInstance().newPost(Config. NEW_VIP_UPDATE, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, other subscribers are told through DavTwoSuccess, then the
                        // local status flips to match the request and the grid is redrawn. If the
                        // request fails, the item keeps its old status.
                        EventBus.getDefault().post(new DavTwoSuccess());

                        if(davNews.getStatus()==1){
                            davNews.setStatus(0);
                            Toast.makeText(getActivity(),"已取消关注",Toast.LENGTH_SHORT).show();
                        }else{
                            davNews.setStatus(1);
                            Toast.makeText(getActivity(),"关注成功",Toast.LENGTH_SHORT).show();
                        }
                        daVAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // An expired session goes through Logout, and a forbidden account goes through
                // loginForbid.
                LogoutUtil.getInstance().Logout(getActivity());
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(getActivity());
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(), mes);
                    }
                });
            }
        });
    }


    private void deleteDav(){
        // Dismisses the account in deleteId by sending status 0 to its own endpoint. On success,
        // updateDav drops the account from the local lists.
        DialogMaker.showProgressDialog(getActivity(), "", false);
        Map<String, String> map = new HashMap<>();
        map.put("status", "0");
        map.put("targetId", deleteId);
        HttpUtil.getInstance()
                .newPost(Config. NEW_URL_VIP_LOSE, map, new HttpUtil.OnCallBackListener() {
                    @Override
                    public void onSuccess(Object response) {
                        DialogMaker.dismissProgressDialog();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDav();
                            }
                        });
                    }

                    @Override
                    public void loginAgain() {
                        DialogMaker.dismissProgressDialog();
                        LogoutUtil.getInstance().Logout(getActivity());
                    }

                    @Override
                    public void loginForbid() {
                        DialogMaker.dismissProgressDialog();
                        LogoutUtil.getInstance().loginForbid(getActivity());
                    }

                    @Override
                    public void onFail(String mes) {
                        DialogMaker.dismissProgressDialog();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(getActivity(), mes);
                            }
                        });
                    }
                });
    }

    private void updateDav(){
        // Removes the first account whose id matches deleteId, ignoring case, then refills the
        // visible slots from the front of results. With five accounts and the second dismissed,
        // the fourth moves into view.
        for(int i=0;i<results.size();i++){
            if(deleteId.equalsIgnoreCase(results.get(i).getId())){
                results.remove(i);
                break;
            }
        }
        showData.clear();
        int count;
        if(results.size()<=3){
            count=results.size();
        }else{
            count=3;
        }
        for(int i = 0;i< count;i++){
            showData.add(results.get(i));
        }
        daVAdapter.setNewData(showData);
    }

    //--------------------广告点击数
    private void clickAdvise(String id){
        // Reports a click on the ad id. Every callback is empty, so the result is never checked.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        HttpUtil.getInstance().newPost(Config. NEW_ADVISE_CLICK, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object response) {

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
}
