/*
 * Shows a screen with up to two top images, a list of communes loaded page by page over HTTP with
 * pull-to-refresh and load-more, and a ViewPager banner that can advance on its own. When the view
 * is created it checks connectivity, then getBanner fetches a JSON list of ProjectDto for
 * setTopImages, and getCommuneList fetches a page of CommuneListDto that the adapter either
 * replaces or extends. Network callbacks post their view changes through runOnUiThread, and the
 * page field carries the last page number the server reported so load-more can ask for the next
 * one. Taps on top images, banner pages and list rows open web screens, GsActivity or actions on
 * the host TotalActivity, and a WeakHandler reposts a task every 4000 ms to turn banner pages.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.CommuneDto;
import com.solnoza.mynews.mywork.Dto.CommuneListDto;
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.adapter.CoummnetAdapter;
import com.solnoza.mynews.mywork.adapter.GsPageAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.widget.HomeViewPager;
import com.solnoza.mynews.mywork.widget.WeakHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class GsFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * image1 shows the first top entry at a height of 9/16 of the usable width, and image2 shows
     * the second at 5/16.
     */
    public ImageView image1, image2;
    public View ll_banner;
    public HomeViewPager vp;
    public LinearLayout ll_point;

    /**
     * Holds the last list from getBanner and stays null until the first successful response, which
     * is why both image click handlers check for null and for size.
     */
    public List<ProjectDto> topImages;

    /**
     * Banner items read by the pager adapter, the banner click listener and the auto-play task;
     * setBanner replaces the whole list.
     */
    public List<ProjectDto> datas = new ArrayList<>();

    ///1新闻，2栏目，5排行
    public View fl_no_intent;
    /**
     * Last parsed page response, written by the HTTP callback and read by the runnable that
     * callback posts to the UI thread.
     */
    public CommuneListDto communeListData;
    public SmartRefreshLayout smart;
    public RecyclerView recyclerView;
    public CoummnetAdapter coummnetAdapter;

    /**
     * Starting list handed to the adapter; it is replaced with a fresh empty list when page one
     * comes back with no entries.
     */
    public List<CommuneDto> lists = new ArrayList<>();
    /**
     * The page number the server last reported, not the one requested. After the first load page
     * is 1, so pulling up requests page 2, and a successful reply then sets page to 2.
     */
    public int page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TotalActivity, since the column and ranking actions call it; any
        // other host Activity makes this cast throw ClassCastException.
        totalActivity = (TotalActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters in fragment_gs are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_gs, null);
        initView(view);

        // When offline at creation nothing is fetched, and only the no-network overlay shows until
        // the user taps it.
        if (ConnectUtil.isNetworkConnected(getActivity())) {
            getBanner();
            getCommuneList(1);
            fl_no_intent.setVisibility(View.GONE);
        } else {
            fl_no_intent.setVisibility(View.VISIBLE);
        }

        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the overlay keeps repeated taps from sending duplicate requests;
                // getCommuneList enables it again on success or in onFail.
                fl_no_intent.setEnabled(false);
                getBanner();
                getCommuneList(1);
            }
        });

        //刷新监听
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新列表
                getBanner();
                // A refresh always asks for page 1, which getCommuneList treats as a full
                // replacement of the list.
                getCommuneList(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one the server reported.
                getCommuneList(page + 1);
            }
        });
        //顶部图片点击
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topImages == null || topImages.size() == 0) {
                    return;
                }

                // Any type value other than 1, 2 or 5 makes the tap do nothing.
                switch (topImages.get(0).getType()) {
                    case 1:
                        Intent inte = new Intent(getActivity(), WebAdvActivity.class);
                        inte.putExtra("url", topImages.get(0).getUrl());
                        inte.putExtra("name", topImages.get(0).getTitle());
                        getActivity().startActivity(inte);
                        break;
                    case 2:
                        totalActivity.toColumnId(topImages.get(0).getColumnId());
                        break;
                    case 5:
                        totalActivity.paiHangBang();

                        break;
                }
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second image needs at least two entries, because it reads index 1.
                if (topImages == null || topImages.size() < 2) {
                    return;
                }
                switch (topImages.get(1).getType()) {
                    case 1:
                        Intent inte = new Intent(getActivity(), WebAdvActivity.class);
                        inte.putExtra("url", topImages.get(1).getUrl());
                        inte.putExtra("name", topImages.get(1).getTitle());
                        getActivity().startActivity(inte);
                        break;
                    case 2:
                        totalActivity.toColumnId(topImages.get(1).getColumnId());
                        break;
                    case 5:
                        totalActivity.paiHangBang();
                        break;
                }
            }
        });

        return view;
    }

    private void getBanner() {
        // Appending the current time makes each request URL different, so an HTTP cache cannot
        // return an earlier response.
        OkhttpMethod.httpGet(Config.URL_XIN_YONG + "?time=" + System.currentTimeMillis(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // An OkHttp response body can be read only once, so its string is kept in a
                    // local for parsing.
                    String json = response.body().string();
                    try {
                        Gson gson = new Gson();
                        List<ProjectDto> menu = gson.fromJson(json, new TypeToken<List<ProjectDto>>() {
                        }.getType());
                        // setTopImages resizes views and loads images into them, so it runs on the
                        // main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTopImages(menu);
                            }
                        });
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        });
    }

    private void getCommuneList(int pages) {
        // Requests ten communes per page.
        HttpUtil.getInstance().httpGet(Config.NEW_COMMUNE_LIST + "?page=" + pages + "&limit=10", new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Stopping the refresh and load-more indicators before parsing means they end
                    // even if parsing throws.
                    finishLoad();
                    String json = (String) result;
                    Gson gson = new Gson();
                    communeListData = gson.fromJson(json, CommuneListDto.class);
                    page = communeListData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_no_intent.setVisibility(View.GONE);
                            fl_no_intent.setEnabled(true);
                            if (communeListData != null) {
                                // A reply with pageNum 1 replaces the adapter contents and any
                                // other page appends. For example, a refresh returning pageNum 1
                                // with ten items calls setNewData, and the next load-more
                                // returning pageNum 2 calls addData.
                                if (communeListData.getPageNum() == 1) {
                                    if (communeListData.getList() != null && communeListData.getList().size() > 0) {
                                        coummnetAdapter.setNewData(communeListData.getList());
                                    } else {
                                        // A fresh empty list clears rows left from an earlier load
                                        // when page one comes back empty or null.
                                        lists = new ArrayList<>();
                                        coummnetAdapter.setNewData(lists);
                                    }
                                } else {
                                    if (communeListData.getList() != null) {
                                        coummnetAdapter.addData(communeListData.getList());
                                    }
                                }

                                // Load-more stays enabled only while the server reports another
                                // page.
                                if (communeListData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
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

            @Override
            public void onFail(String message) {
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // finishLoad runs again here on the UI thread after the earlier call.
                        finishLoad();
                        fl_no_intent.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * 结束刷新及加载
     */
    private void finishLoad() {
        // Calling both ends whichever gesture started the request, since the same method serves
        // refresh and load-more.
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void initView(View view) {
        image1 = view.findViewById(R.id.image1);
        image2 = view.findViewById(R.id.image2);
        ll_banner = view.findViewById(R.id.ll_banner);
        fl_no_intent = view.findViewById(R.id.fl_no_intent);
        vp = view.findViewById(R.id.vp);
        ll_point = view.findViewById(R.id.ll_point);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter starts with the shared lists field, so its first rows match that list until
        // a response replaces them.
        coummnetAdapter = new CoummnetAdapter(recyclerView, R.layout.item_coumment, lists);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(coummnetAdapter);
        smart = view.findViewById(R.id.smart);
        // Load-more stays off until a response reports hasNextPage.
        smart.setEnableLoadMore(false);//是否启用上拉加载功能


        // touchListener receives row and child-view taps for the list.
        recyclerView.addOnItemTouchListener(touchListener);

    }


    /**
     * 设置banner
     *
     * @param banners
     */
    private void setBanner(List<ProjectDto> banners) {
        // A null or empty list hides the whole banner area.
        if (banners != null && banners.size() > 0) {
            datas = banners;
            ll_banner.setVisibility(View.VISIBLE);
            if (handler != null) {
                // Clears any pending auto-play callbacks from the previous banner before a new
                // adapter is built.
                handler.removeCallbacksAndMessages(null);
            }

            GsPageAdapter adapter = new GsPageAdapter(getActivity(), datas.size(), datas);
            adapter.setOnBannerListener(new GsPageAdapter.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // A non-empty projectId opens the detail page with that id as a query
                        // parameter. Otherwise a non-empty url opens WebAdvActivity, and if both
                        // are empty the tap does nothing.
                        if (!TextUtils.isEmpty(datas.get(position).getProjectId())) {
                            Intent inte = new Intent(getActivity(), WebMesActivity.class);
                            inte.putExtra("name", "\u9879\u76ee\u8be6\u60c5");
                            inte.putExtra("projectTitle", datas.get(position).getProjectName());
                            inte.putExtra("url", Config.URL_PROJECT_DETAIL + "?id=" + datas.get(position).getProjectId());
                            startActivity(inte);
                        } else {
                            if (!TextUtils.isEmpty(datas.get(position).getUrl())) {
                                Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                                intent.putExtra("url", datas.get(position).getUrl());
                                intent.putExtra("name", datas.get(position).getProjectName());
                                getActivity().startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            vp.setAdapter(adapter);
            // Auto-play starts only when there is more than one banner item.
            if (datas != null && datas.size() > 1) {
                vp.setCurrentItem(0);
                //开始计时
                startAutoPlay();
            }
        } else {
            ll_banner.setVisibility(View.GONE);
        }
    }

    private void setTopImages(List<ProjectDto> lists) {
        topImages = lists;
        // Usable width is the screen width less 24 dp. If getWidth returns 1080 and dip2px returns
        // 72, wid is 1008, height1 is 1008*9/16 = 567 and height2 is 1008*5/16 = 315.
        int wid = DensityUtil.getWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 24.0F);
        int height1 = wid * 9 / 16;
        int height2 = wid * 5 / 16;
        image1.getLayoutParams().height = height1;
        image2.getLayoutParams().height = height2;
        // Exactly one entry shows only image1, and two entries show both. Zero or more than two
        // entries hide both images, so any entries past the second are never shown.
        if (topImages.size() == 1) {
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            GlideUtils.loadRoundImage(getActivity(), topImages.get(0).getImage(), 15, image1);
        } else if (topImages.size() == 2) {
            GlideUtils.loadRoundImage(getActivity(), topImages.get(0).getImage(), 15, image1);
            GlideUtils.loadRoundImage(getActivity(), topImages.get(1).getImage(), 15, image2);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
        } else {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every callback and message stops the auto-play task from running after the
        // fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    public TotalActivity totalActivity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        int newPosition = position % datas.size();
    }

    //轮播部分
    public WeakHandler handler = new WeakHandler();

    /**
     * Moves the pager forward one page and reposts itself after 4000 ms, so it forms a loop that
     * ends only when datas is empty or its callbacks are removed.
     */
    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (datas != null && datas.size() > 0) {
                vp.setCurrentItem(vp.getCurrentItem() + 1);
                Log.e("ttttt", vp.getCurrentItem() + "");
                handler.postDelayed(task, 4000);
            }
        }
    };

    public void startAutoPlay() {
        // Removing the task first keeps two loops from running at once, which would turn pages
        // twice as often.
        handler.removeCallbacks(task);
        if (vp != null && datas != null) {
            handler.postDelayed(task, 4000);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    public SimpleClickListener<CoummnetAdapter> touchListener = new SimpleClickListener<CoummnetAdapter>()
    {

        @Override
        public void onItemClick(CoummnetAdapter instantAdapter, View view, int position)
        {
            // Sends an analytics event with the commune's id and name before opening GsActivity
            // with the same two values.
            CommuneDto banData = instantAdapter.getItem(position);
            HashMap<String, String> map = new HashMap<>();
            map.put("communeID", banData.getId());
            map.put("communeName", banData.getName());
            HttpUtil.getInstance().eventPost("\u70b9\u51fb\u8fdb\u5165\u516c\u793e", map);

            Intent inte = new Intent(getActivity(), GsActivity.class);
            inte.putExtra("name", banData.getName());
            inte.putExtra("communeId", banData.getId());
            getActivity().startActivity(inte);
        }

        @Override
        public void onItemChildClick(CoummnetAdapter adapter, View view, int position){
            // A tap on a child view inside a row shows that commune's details text in a dialog.
            CommuneDto banData = adapter.getItem(position);
            DialogUtil.mesDialogIntroduce(getActivity(), banData.getDetails());
        }

        // Long presses on rows and on child views have no effect.
        @Override
        public void onItemLongClick(CoummnetAdapter instantAdapter, View view, int pos)
        {

        }

        @Override
        public void onItemChildLongClick(CoummnetAdapter instantAdapter, View view, int pos)
        {

        }
    };

}
