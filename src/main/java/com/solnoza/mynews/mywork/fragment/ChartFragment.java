/*
 * Builds a ranking screen from seven lists: three headline TextViews, a ranked news list, and hot
 * member, commune (HomeGs), project, DaV and hot word lists, all inside a ScrollView under a
 * pull-to-refresh layout. Each refresh calls getData, which fires independent requests; each
 * response is parsed with Gson and passed to its adapter on the UI thread. A refresh starts
 * automatically once after the activity is created, by pulling, or through refresh(). Item taps
 * log an event for some sections and open news, profile, commune or web screens, and a child tap
 * on a DaV item toggles its follow status. The fragment registers with EventBus when it first
 * builds its view, unregisters in onDestroy, and reloads the DaV list whenever either
 * follow-success event arrives.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.HotWordListData;
import com.solnoza.mynews.mywork.Dto.CommuneDto;
import com.solnoza.mynews.mywork.Dto.HotColumnDto;
import com.solnoza.mynews.mywork.Dto.HotMemberDto;
import com.solnoza.mynews.mywork.Dto.HotwordDto;
import com.solnoza.mynews.mywork.Dto.HotProjectDto;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.Dto.NewsListDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.adapter.HomeGsAdapter;
import com.solnoza.mynews.mywork.adapter.HotDaVAdapter;
import com.solnoza.mynews.mywork.adapter.HotMemberAdapter;
import com.solnoza.mynews.mywork.adapter.HotProjectAdapter;
import com.solnoza.mynews.mywork.adapter.HotWordAdapter;
import com.solnoza.mynews.mywork.adapter.NewMyHomeAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.message.DavTwoSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds every view, adapter and data list as public fields, so the listeners and network callbacks
 * below reach them directly instead of passing them around.
 */
public class ChartFragment extends Fragment {

    /**
     * Inflated once and cached; later calls to onCreateView return this same instance rather than
     * building a new one.
     */
    public View view;
    /**
     * Guards one-time setup: onCreateView tests it before inflating and registering, and
     * onActivityCreated sets it to true after starting the first refresh. Once true, neither
     * method repeats its work.
     */
    public boolean alreadyloaded;
    public TextView tv_news_one, tv_news_two, tv_news_three;
    public RecyclerView recyclerView_hotword, ry_rank_news;
    public RecyclerView recycler_member;
    public RecyclerView recycler_gs;
    public RecyclerView recycler_project;
    public RecyclerView recycler_dav;
    public ScrollView scroll;
    public SmartRefreshLayout refreshLayout;

    public HotMemberAdapter hotMemberAdapter;
    public HomeGsAdapter homeGsAdapter;
    public HotProjectAdapter hotProjectAdapter;
    public HotDaVAdapter hotDaVAdapter;
    public HotWordAdapter hotWordAdapter;
    public NewMyHomeAdapter myHomeAdapter;

    /**
     * Headline items backing the three TextViews; getNewsChart replaces the reference, and the
     * click listeners read indexes 0 to 2 from whatever list it holds at click time.
     */
    public List<NewsDto> datas = new ArrayList<>();
    /**
     * Passed to HomeGsAdapter as its initial data; later loads go through setNewData instead of
     * this field.
     */
    public List<CommuneDto> communeDtos = new ArrayList<>();
    /**
     * Initial list for the ranked news adapter; getRankInformation points it at each newly loaded
     * list.
     */
    public List<NewsDto> listRanks = new ArrayList<>();

    /**
     * Inflates the layout and wires each RecyclerView to its layout manager, adapter and touch
     * listener, all inside the alreadyloaded guard, so the view is inflated and EventBus
     * registered once per fragment instance. It loads no data itself; the first load comes from
     * onActivityCreated. The headline clicks are set here but read datas only when tapped.
     */
    @Nullable
    @Override
    @Subscribe
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded) {
            // Registration is paired with the unregister in onDestroy; keeping it inside the guard
            // means a second onCreateView on the same instance does not register again.
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.chart_fragment, null);
            scroll = view.findViewById(R.id.scroll);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Only pull-to-refresh is used; every section loads a fixed set, so there is no
            // paging.
            refreshLayout.setEnableLoadMore(false);
            // Each pull reloads all sections through getData.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData();
                }
            });
            tv_news_one = view.findViewById(R.id.tv_news_one);
            tv_news_two = view.findViewById(R.id.tv_news_two);
            tv_news_three = view.findViewById(R.id.tv_news_three);
            recyclerView_hotword = view.findViewById(R.id.ry_hot_word);
            // Horizontal strips with nested scrolling turned off so vertical drags go to the
            // enclosing ScrollView.
            recyclerView_hotword.setHasFixedSize(true);
            recyclerView_hotword.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView_hotword.setLayoutManager(layoutManager);
            ry_rank_news = view.findViewById(R.id.ry_rank_news);
            LinearLayoutManager layoutManager_rank = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            ry_rank_news.setLayoutManager(layoutManager_rank);
            myHomeAdapter = new NewMyHomeAdapter(ry_rank_news, R.layout.item_home, listRanks);
            ry_rank_news.setAdapter(myHomeAdapter);
            ry_rank_news.addOnItemTouchListener(touchListener);

            recycler_dav = view.findViewById(R.id.recycler_dav);
            // Three columns, so DaV items wrap into rows of three.
            GridLayoutManager layoutManager_dav = new GridLayoutManager(getActivity(), 3);
            recycler_dav.setLayoutManager(layoutManager_dav);
            // DaV, member, project and hot word adapters start with null data and are filled by
            // setNewData when their requests return.
            hotDaVAdapter = new HotDaVAdapter(recycler_dav, R.layout.item_dav, null);
            recycler_dav.setAdapter(hotDaVAdapter);
            recycler_dav.addOnItemTouchListener(touchListener_dav);

            recycler_member = view.findViewById(R.id.recycler_member);
            recycler_member.setHasFixedSize(true);
            recycler_member.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager_member = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recycler_member.setLayoutManager(layoutManager_member);
            hotMemberAdapter = new HotMemberAdapter(recycler_member, R.layout.item_hot_member, null);
            recycler_member.setAdapter(hotMemberAdapter);
            recycler_member.addOnItemTouchListener(touchListener_member);


            recycler_gs = view.findViewById(R.id.recycler_gs);
            recycler_gs.setHasFixedSize(true);
            recycler_gs.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager_gs = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recycler_gs.setLayoutManager(layoutManager_gs);
            homeGsAdapter = new HomeGsAdapter(recycler_gs, R.layout.item_home_gs, communeDtos);
            recycler_gs.setAdapter(homeGsAdapter);
            recycler_gs.addOnItemTouchListener(touchListener_gs);

            recycler_project = view.findViewById(R.id.recycler_project);
            LinearLayoutManager layoutManager_project = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycler_project.setLayoutManager(layoutManager_project);
            // The vertical layout manager set just above is replaced by setRecyclerView, which
            // installs a non-scrolling one.
            hotProjectAdapter = new HotProjectAdapter(recycler_project, R.layout.item_hot_project, null);
            recycler_project.setAdapter(hotProjectAdapter);
            recycler_project.addOnItemTouchListener(touchListener_project);
            setRecyclerView(recycler_project);

            hotWordAdapter = new HotWordAdapter(recyclerView_hotword, R.layout.item_hot_word, null);
            recyclerView_hotword.setAdapter(hotWordAdapter);


            tv_news_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each headline opens the news item at its fixed index; the TextView is made
                    // visible only after getNewsChart has filled that index.
                    nextNewsActiviity(datas.get(0));
                }
            });
            tv_news_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextNewsActiviity(datas.get(1));
                }
            });
            tv_news_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextNewsActiviity(datas.get(2));

                }
            });


        }
        return view;
    }

    /**
     * Makes a list lay out all of its rows at full height inside the ScrollView: the overridden
     * manager refuses vertical scrolling and nested scrolling is turned off, so the outer
     * ScrollView handles every drag.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager liner = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {     //可滑动标志
                return false;
            }
        };
        recyclerView.setLayoutManager(liner);
    }

    /**
     * Project tap: logs an analytics event keyed by project id, then opens the web screen with a
     * detail URL built from that id.
     */
    public SimpleClickListener<HotProjectAdapter> touchListener_project = new SimpleClickListener<HotProjectAdapter>() {
        @Override
        public void onItemClick(HotProjectAdapter adapter, View view, int position) {
            ProjectDto dto = adapter.getItem(position);

            HashMap<String, String> map = new HashMap<>();
            // Appending an empty string turns the id into the String the map requires.
            map.put("projectID", dto.getProjectId() + "");
            HttpUtil.getInstance().eventPost("排行榜点击最热项目", map);

            Intent intent = new Intent(getActivity(), WebMesActivity.class);
            intent.putExtra("name", "项目详情");
            intent.putExtra("projectTitle", dto.getProjectName());
            // Query string is appended by hand; for a project id of 42 the URL ends in "?id=42".
            intent.putExtra("url", Config.URL_PROJECT_DETAIL + "?id=" + dto.getProjectId());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(HotProjectAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(HotProjectAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(HotProjectAdapter adapter, View view, int position) {

        }
    };


    /**
     * DaV list: a tap on the item opens the profile, a tap on a child view toggles the follow
     * state through Dav. Both are gated behind the login check.
     */
    public SimpleClickListener<HotDaVAdapter> touchListener_dav = new SimpleClickListener<HotDaVAdapter>() {
        @Override
        public void onItemClick(HotDaVAdapter adapter, View view, int position) {
            // When the current user id equals the default id, ignoring case, the user counts as
            // not logged in and the login screen opens instead of the action.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), false);
                return;
            }
            OtherInformationDto dto = adapter.getItem(position);

            Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
            intent.putExtra("id", dto.getId());
            startActivity(intent);

        }

        @Override
        public void onItemLongClick(HotDaVAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(HotDaVAdapter adapter, View view, int position) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), false);
                return;
            }
            OtherInformationDto dto = adapter.getItem(position);

            // Passes the adapter's own item so Dav can flip its focus status in place and redraw
            // the list.
            Dav(dto);
        }

        @Override
        public void onItemChildLongClick(HotDaVAdapter adapter, View view, int position) {

        }
    };

    /**
     * Commune tap: logs an analytics event with the commune id, then opens GsActivity with its
     * name and id.
     */
    public SimpleClickListener<HomeGsAdapter> touchListener_gs = new SimpleClickListener<HomeGsAdapter>() {
        @Override
        public void onItemClick(HomeGsAdapter adapter, View view, int position) {
            CommuneDto bean = adapter.getItem(position);
            HashMap<String, String> map = new HashMap<>();
            map.put("communeID", bean.getId());
            HttpUtil.getInstance().eventPost("排行榜点击最热公社", map);

            Intent intent = new Intent(getActivity(), GsActivity.class);
            intent.putExtra("name", bean.getName());
            intent.putExtra("communeId", bean.getId());
            // Starts the activity through the host activity rather than the fragment, so no result
            // comes back to the fragment.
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

    /**
     * Starts the first load once: autoRefresh shows the refresh header and fires the
     * OnRefreshListener, which calls getData. Setting alreadyloaded here makes later calls skip
     * it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!alreadyloaded) {
            alreadyloaded = true;
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Public entry point for refreshing from outside. It scrolls back to the top first so the
     * refresh header is visible. The null check skips the call when the views have not been built
     * yet.
     */
    public void refresh() {
        if (scroll != null && refreshLayout != null) {
            scroll.scrollTo(0, 0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Fires seven independent requests in sequence without waiting; responses arrive in any order
     * and each updates only its own section.
     */
    private void getData() {
        getNewsChart();
        getRankInformation();
        getColumnChart();
        getHotMember();
        getHotProject();
        getHotDav();
        getHotWord();
    }

    /**
     * Ends both the load-more and refresh animations; several callbacks call it, so the header
     * closes at the first response that does.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Loads the hot DaV list; its response has the same shape as the member list, so both use
     * HotMemberDto. Both are DaV sources of truth for the follow toggle, since each reload
     * replaces the items Dav edits.
     */
    private void getHotDav() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_DAV_CHART, new HttpUtil.OnCallBackAllListener() {

            @Override
            public void onSucess(String result) {
                try {
                    // finishLoad runs on the callback's thread before parsing, so the header
                    // closes even when parsing then throws.
                    finishLoad();
                    Gson gson = new Gson();
                    HotMemberDto dto = gson.fromJson(result, HotMemberDto.class);
                    List<OtherInformationDto> list = dto.getData();
                    // The adapter change is posted to the UI thread because the callback thread is
                    // not assumed to be main. A parse error or null data is caught below and
                    // leaves the old list showing.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hotDaVAdapter.setNewData(list);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the current list and the refresh header as they are; the
            // header then closes only when another section's response calls finishLoad.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Loads the hot member strip; same parse-and-post pattern as getHotDav, with
     * OtherInformationDto items.
     */
    private void getHotMember() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_MEMBER_CHART, new HttpUtil.OnCallBackAllListener() {

            @Override
            public void onSucess(String result) {
                try {
                    finishLoad();
                    Gson gson = new Gson();
                    HotMemberDto dto = gson.fromJson(result, HotMemberDto.class);
                    List<OtherInformationDto> list = dto.getData();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hotMemberAdapter.setNewData(list);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Loads the hot project list, shown as a non-scrolling vertical list sized to its content.
     */
    private void getHotProject() {

        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_PROJECT_CHART, new HttpUtil.OnCallBackAllListener() {

            @Override
            public void onSucess(String result) {
                try {
                    finishLoad();
                    Gson gson = new Gson();
                    HotProjectDto dto = gson.fromJson(result, HotProjectDto.class);
                    List<ProjectDto> list = dto.getData();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hotProjectAdapter.setNewData(list);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Loads the horizontal hot word strip from a HotWordListData wrapper.
     */
    private void getHotWord() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_HOTWORD_LIST, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String result) {
                try {
                    finishLoad();
                    Gson gson = new Gson();
                    HotWordListData dto = gson.fromJson(result, HotWordListData.class);
                    List<HotwordDto> list = dto.getData();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hotWordAdapter.setNewData(list);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Loads the commune strip; HotColumnDto wraps CommuneDto items.
     */
    private void getColumnChart() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_COLUMN_CHART, new HttpUtil.OnCallBackAllListener() {

            @Override
            public void onSucess(String result) {
                try {
                    finishLoad();
                    Gson gson = new Gson();
                    HotColumnDto dto = gson.fromJson(result, HotColumnDto.class);
                    List<CommuneDto> list = dto.getData();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeGsAdapter.setNewData(list);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Requests the headline news with an empty POST body and fills up to three TextViews. Unlike
     * the other loaders it also calls finishLoad on failure.
     */
    private void getNewsChart() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.getInstance().newPost(Config.NEW_NEWS_CHART, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String s) {
                finishLoad();
            }

            @Override
            public void onSuccess(final Object o) {
                try {
                    finishLoad();
                    String res = (String) o;
                    Gson gson = new Gson();
                    final NewsListDto newsListDto = gson.fromJson(res, NewsListDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the datas reference on the UI thread, so the headline click
                            // handlers read the new list.
                            datas = newsListDto.getList();
                            // Each headline is shown only when its index exists: with two items,
                            // one and two are filled and three keeps its earlier visibility and
                            // text. An empty or null list changes nothing.
                            if (datas != null && datas.size() != 0) {
                                if (datas.size() > 0) {
                                    tv_news_one.setVisibility(View.VISIBLE);
                                    tv_news_one.setText(datas.get(0).getTitle());
                                }
                                if (datas.size() > 1) {
                                    tv_news_two.setVisibility(View.VISIBLE);
                                    tv_news_two.setText(datas.get(1).getTitle());
                                }
                                if (datas.size() > 2) {
                                    tv_news_three.setVisibility(View.VISIBLE);
                                    tv_news_three.setText(datas.get(2).getTitle());
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Login-expired and forbidden responses are ignored for this request.
            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }

    /**
     * Opens the news content screen for one item, passing only its id.
     */
    private void nextNewsActiviity(NewsDto data) {
        Intent intent = new Intent(getActivity(), NewsContentActivity.class);
        intent.putExtra("id", data.getId());
        getActivity().startActivity(intent);
    }

    /**
     * Member tap: requires login, logs an event with the member id, then opens the same profile
     * screen the DaV list uses.
     */
    public SimpleClickListener<HotMemberAdapter> touchListener_member = new SimpleClickListener<HotMemberAdapter>() {
        @Override
        public void onItemClick(HotMemberAdapter adapter, View view, int position) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), false);
                return;
            }
            OtherInformationDto dto = adapter.getItem(position);

            HashMap<String, String> map = new HashMap<>();
            map.put("vipID", dto.getId());
            HttpUtil.getInstance().eventPost("排行榜点击最热会员", map);

            Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
            intent.putExtra("id", dto.getId());
            startActivity(intent);

        }

        @Override
        public void onItemLongClick(HotMemberAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(HotMemberAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(HotMemberAdapter adapter, View view, int position) {

        }
    };


    /**
     * Ranked news tap: stores the tapped id, opens the news screen, then rebinds every row so the
     * adapter can redraw against the stored id.
     */
    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            NewsDto dto = adapter.getItem(position);
            // Saved before the activity starts, so the stored id is in place when
            // notifyDataSetChanged rebinds.
            SpUtils.setNewsId(getActivity(), dto.getId());
            Intent intent = new Intent(getActivity(), NewsContentActivity.class);
            intent.putExtra("id", dto.getId());
            getActivity().startActivity(intent);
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
     * Undoes the registration made when the view was first built; without it EventBus would keep a
     * reference to the destroyed fragment.
     */
    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取排行排行信息
     */


    private void getRankInformation() {
        // Fetches page 1 with at most 10 ranked items. This callback does not call finishLoad, so
        // it never closes the refresh header.
        HttpUtil.getInstance().httpGet(Config.NEW_RANK_INFORMATION + "?page=1&limit=10", new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String s) {
            }

            @Override
            public void onSuccess(final Object o) {
                try {
                    String res = (String) o;
                    Gson gson = new Gson();
                    final NewsListDto newsListDto = gson.fromJson(res, NewsListDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field and the adapter both receive the list returned by this
                            // response.
                            listRanks = newsListDto.getList();
                            myHomeAdapter.setNewData(newsListDto.getList());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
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
     * Toggles the follow state of one DaV item. The current focusStatus decides both the event
     * name and the requested status: for focusStatus 1 the request sends status "0" (unfollow),
     * otherwise "1". A progress dialog blocks input until a callback dismisses it, and on success
     * the item is updated locally and the list redrawn.
     */
    private void Dav(final OtherInformationDto res) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Request body uses targetId; the analytics body built next uses vipID for the same id.
        map.put("targetId", res.getId());

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("vipID", res.getId());
        if (res.getFocusStatus() == 1) {
            //已经关注 --》取消关注
            HttpUtil.getInstance().eventPost("排行榜取消关注大V", map1);
            map.put("status", "0");
        } else {
            HttpUtil.getInstance().eventPost("排行榜关注大V", map1);
            map.put("status", "1");
        }
        // Shown before the request and dismissed in every callback path, including failure and
        // login errors.
        DialogMaker.showProgressDialog(getActivity(), "", false);
        HttpUtil.getInstance().newPost(Config.NEW_VIP_UPDATE, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(final String s) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the server's message is shown and the item's focusStatus is
                        // left unchanged.
                        ToastHelper.showToast(getActivity(), s);

                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posting DavTwoSuccess also reaches this fragment's own subscriber, which
                        // reloads the DaV list from the server after the local flip below.
                        EventBus.getDefault().post(new DavTwoSuccess());
                        // Reads the status before flipping it: an item at 1 becomes 0 with the
                        // unfollowed toast, any other value becomes 1 with the followed toast.
                        if (res.getFocusStatus() == 1) {
                            res.setFocusStatus(0);
                            Toast.makeText(getActivity(), "已取消关注", Toast.LENGTH_SHORT).show();
                        } else {
                            res.setFocusStatus(1);
                            Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                        }
                        hotDaVAdapter.notifyDataSetChanged();
                    }
                });
            }


            // An expired or forbidden login closes the dialog and hands off to LogoutUtil instead
            // of showing an error.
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
        });


    }

    /**
     * Runs on the main thread when another screen reports a follow change, reloading the DaV list
     * so its follow states match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess davSuccess) {
        getHotDav();
    }

    /**
     * Same reload for DavTwoSuccess, which Dav posts after its own successful toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavTwoSuccess davTwoSuccess) {
        getHotDav();
    }
}
