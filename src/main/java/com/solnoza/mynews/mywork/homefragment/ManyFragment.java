/*
 * Shows combined search results for the keyword held by the hosting HomeSearchActivity: a grid of
 * matching accounts, a short list of topic discussions and a list of news items. A
 * pull-to-refresh, started automatically on first creation and again when the keyword changes,
 * calls getData, which fires three independent requests whose success callbacks each replace one
 * section and show or hide it. The field result is shared by all three callbacks and counts how
 * many came back empty, so the empty placeholder appears only when all three sections are empty.
 * The lifecycle order matters: onAttach captures the activity, onCreateView builds the views once
 * and registers with EventBus, onActivityCreated triggers the first load, and onDestroy
 * unregisters. Row clicks open profile, news, discussion or topic screens, while section headers
 * and the trailing placeholder account switch the activity to another tab through setPos.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DiscussDto;
import com.solnoza.mynews.mywork.Dto.DiscussListDto;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.Dto.NewsListDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationListDto;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.DiscussMesActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.adapter.NewHomeSearchFocusAdapter;
import com.solnoza.mynews.mywork.adapter.NewMyHomeAdapter;
import com.solnoza.mynews.mywork.adapter.NewTopicListAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.message.DavTwoSuccess;
import com.solnoza.mynews.mywork.message.DianZanSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 综合搜索结果：大V、话题、资讯
 */
public class ManyFragment extends Fragment {
    public View view;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recycler_dav;
    public RecyclerView recycler_zx;
    public RecyclerView recycler_topic;
    public View empty;
    public View rl_dav;
    public View rl_zx;
    public View rl_topic;
    public NewHomeSearchFocusAdapter daVAdapter;
    /**
     * Backs daVAdapter and is cleared and refilled in place by setDav: at most four accounts plus
     * one trailing placeholder entry.
     */
    public List<OtherInformationDto> showData = new ArrayList<>();//展示的大V
    public NewMyHomeAdapter myHomeAdapter;
    /**
     * Replaced by a new reference in setNews, so a reference held by an earlier caller goes stale
     * after each load.
     */
    public List<NewsDto> datas=new ArrayList<>();
    /**
     * Replaced by setTopic on each load; update(DianZanSuccess) iterates this field, so it always
     * sees the latest list.
     */
    public List<DiscussDto> listData = new ArrayList<>();
    public NewTopicListAdapter topicListAdapter;
    /**
     * Assigned in onAttach by casting the host; a host of any other type throws ClassCastException
     * there.
     */
    public HomeSearchActivity homeSearchActivity;
    public String id;
    public String url;
    /**
     * Number of the three search responses that came back with no items; reset to 0 at the start
     * of getData, and the value 3 means every section is empty.
     */
    public int result;
    public boolean showEmpty;
    /**
     * Keyword used by the last getData call; setUserVisibleHint compares the activity's current
     * keyword against it to decide whether a reload is needed.
     */
    public String content="";
    /**
     * Set once in onActivityCreated; afterwards onCreateView returns the cached view instead of
     * inflating again, and visibility changes may trigger reloads.
     */
    public boolean alreadyloaded;


    /**
     * 懒加载
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is only set after onActivityCreated, which runs after onAttach, so
        // homeSearchActivity is non-null whenever the inner check runs.
        if(isVisibleToUser){//当前Fragment对用户可见
            Log.e("manyFragment","可见");
            if(alreadyloaded){
                // Reloads only when the keyword really changed and is non-empty, compared ignoring
                // case: a last load for "Apple" and a current keyword of "apple" gives no reload,
                // and switching to an empty keyword keeps the old results.
                if(!content.equalsIgnoreCase(homeSearchActivity.getContent())&&!TextUtils.isEmpty(homeSearchActivity.getContent())){//如果之前的不一样才刷新,并且内容不为空才去刷新
                    refresh();
                }

            }
        }else {
            Log.e("manyFragment","不可见");
        }
    }

    public void refresh() {
        // The hint can arrive before onCreateView has built the layout, so without this check the
        // call would hit a null refreshLayout.
        if(refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("manyFragment","onActivityCreated");
        if(!alreadyloaded){
            alreadyloaded=true;
            // autoRefresh shows the refresh indicator and fires the OnRefreshListener set in
            // onCreateView, which is what calls getData for the first load.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeSearchActivity= (HomeSearchActivity) activity;
    }

    @Subscribe
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("manyFragment","onCreateView");
        // When the fragment's view is created again after the first load, this block is skipped
        // and the earlier view is returned with its adapters and listeners intact, which also
        // avoids registering with EventBus a second time.
        if(!alreadyloaded) {
            EventBus.getDefault().register(this);
            view=inflater.inflate(R.layout.homesearch_zh,null);
            empty=view.findViewById(R.id.empty);
            refreshLayout=view.findViewById(R.id.refreshLayout);
            // Results are fetched as a single first page only, so paging is switched off and the
            // load-more listener below never runs.
            refreshLayout.setEnableLoadMore(false);
            recycler_dav=view.findViewById(R.id.recycler_dav);
            recycler_zx=view.findViewById(R.id.recycler_zx);
            recycler_topic=view.findViewById(R.id.recycler_topic);
            rl_dav=view.findViewById(R.id.rl_dav);
            rl_zx=view.findViewById(R.id.rl_zx);
            rl_topic=view.findViewById(R.id.rl_topic);

            daVAdapter=new NewHomeSearchFocusAdapter(recycler_dav,R.layout.item_home_dv_person,showData);
            daVAdapter.setShowChose(false);
            // Five columns match setDav, which shows up to four accounts plus one placeholder, so
            // a full result fits in a single row.
            recycler_dav.setLayoutManager(new GridLayoutManager(getActivity(),5));
            recycler_dav.setAdapter(daVAdapter);
            recycler_dav.addOnItemTouchListener(touchListener);
            recycler_zx.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
            myHomeAdapter=new NewMyHomeAdapter(recycler_zx,R.layout.item_home,datas);
            recycler_zx.setAdapter(myHomeAdapter);
            recycler_zx.addOnItemTouchListener(touchListenerZx);
            topicListAdapter = new NewTopicListAdapter(recycler_topic, R.layout.item_topic_list, listData);
            recycler_topic.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_topic.setAdapter(topicListAdapter);
            recycler_topic.addOnItemTouchListener(touchListenerTopic);
            // The only path to getData on the UI side: refresh() and onActivityCreated both go
            // through autoRefresh, which lands here.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getData();
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                }
            });
            view.findViewById(R.id.fl_dav).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same tab switch as tapping the trailing placeholder account in the grid.
                    homeSearchActivity.setPos(7);
                }
            });
            view.findViewById(R.id.fl_zx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homeSearchActivity.setPos(1);
                }
            });
            view.findViewById(R.id.fl_topic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homeSearchActivity.setPos(5);
                }
            });
        }
        return view;

    }

    /**
     * 搜索点击大V
     */
    public SimpleClickListener<NewHomeSearchFocusAdapter> touchListener=new SimpleClickListener<NewHomeSearchFocusAdapter>() {

        @Override
        public void onItemClick(NewHomeSearchFocusAdapter adapter, View view, int position) {
            // When the stored user id equals the default value, the login screen opens via
            // LoginStart instead of continuing; the same gate guards the topic list clicks below.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), true);
                return;
            }
            OtherInformationDto contact = adapter.getItem(position);
            // An entry without an id, such as the placeholder appended by setDav, cannot open a
            // profile, so the tap switches the activity to tab 7, the same as the section header.
            if(!TextUtils.isEmpty(contact.getId())){
                Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                intent.putExtra("id", contact.getId());
                startActivity(intent);
            }else {
                homeSearchActivity.setPos(7);
            }
        }

        @Override
        public void onItemLongClick(NewHomeSearchFocusAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NewHomeSearchFocusAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewHomeSearchFocusAdapter adapter, View view, int position) {

        }
    };

    /**
     * 列表内大V关注取消关注
     * @param res
     */
    private void Dav(OtherInformationDto res) {
        if (Config.USER_ID.equalsIgnoreCase(res.getId())) {
            Toast.makeText(getActivity(), "不能自己关注自己", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!OkhttpMethod.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap params=new HashMap<>();
        params.put("targetId",res.getId());
        HashMap<String,String> params1=new HashMap<>();
        params1.put("vipID",res.getId());
        if(res.getFocusStatus()==1){
            params.put("status",0+"");
            HttpUtil.getInstance().eventPost("搜索点击取消关注大V",params1);
        }else {
            HttpUtil.getInstance().eventPost("搜索点击关注大V",params1);
            params.put("status",1+"");
        }
        DialogMaker.showProgressDialog(getActivity(),"",false);
        HttpUtil.getInstance().newPost(Config.NEW_VIP_UPDATE, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(),mes);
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
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new DavTwoSuccess());
                        if(res.getFocusStatus()==1){
                            res.setFocusStatus(0);
                            Toast.makeText(getActivity(), "已取消关注", Toast.LENGTH_SHORT).show();
                        }else {
                            res.setFocusStatus(1);
                            Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                        }
                        daVAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 刷新关注状态
     * @param id
     * @param focus
     */
    private void RefreshVip(String id,int focus) {
        for (DiscussDto mes : listData) {
            if (id.equalsIgnoreCase(mes.getUserId())) {
                mes.setIsFollow(focus);
            }
        }
        topicListAdapter.notifyItemRangeChanged(0,listData.size());
    }

    /**
     * 接收关注大V的消息
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess message) {
        // Any DavSuccess event re-runs all three searches with the activity's current keyword
        // instead of patching single rows.
        getData();
    }

    /**
     * 更新点赞和评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DianZanSuccess message) {
        // Guards against events without an id; listData is never null here after construction, but
        // the check keeps the loop safe either way.
        if (message == null || TextUtils.isEmpty(message.getId()) || listData == null) {
            return;
        }
        for (int x = 0; x < listData.size(); x++) {
            DiscussDto mes = listData.get(x);
            if (message.getId().equalsIgnoreCase(mes.getId())) {
                // The counters arrive as strings and are parsed with Integer.valueOf, so a
                // non-numeric or null value throws NumberFormatException here on the main thread.
                mes.setIsFavour(Integer.valueOf(message.getDianzan()));
                mes.setCommentNum(Integer.valueOf(message.getComment()));
                mes.setFavourNum(Integer.valueOf(message.getFlowers()));
                // Only the first row whose id matches, ignoring case, is updated and redrawn;
                // later duplicates keep their old counts because of the break.
                topicListAdapter.notifyItemRangeChanged(x,1);
                break;
            }
        }
    }

    /**
     * 关闭信号 加载完成
     */
    private void finishLoad(){
        // Ends both indicators, since the same helper serves refresh and load-more; the topic and
        // news callbacks call it in every outcome, while the account search callback never does.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


    /**
     * 总的数据请求
     * 三个接口都没有数据时显示空布局
     */
    private void getData(){
        // getData can run from the refresh listener or an EventBus event before onAttach has
        // stored the activity; without the activity there is no keyword, so nothing is requested.
        if(homeSearchActivity==null){//切换的时候还没创建
            return;
        }
        // The counter must be reset before any request is sent, because the callbacks increment it
        // as each response arrives.
        result=0;
        // Stored first so setUserVisibleHint can later tell whether the activity's keyword moved
        // on since this load.
        content=homeSearchActivity.getContent();
        //大V
        HashMap params=new HashMap<>();
            // Account search: always the first page of up to ten results, of which setDav shows at
            // most four.
            params.put("isVip",1+"");//vip查询关键字必定是大V
            params.put("page",1+"");
            params.put("limit",10+"");
            // With an empty keyword no key parameter is sent and no hot-word request is made, so
            // the account search runs without a filter.
            if(!TextUtils.isEmpty(content)) {
                params.put("key", content);
                //热搜词接口，不关心结果
                HttpUtil.getInstance().httpGetResponseAll(Config.NEW_INSERT_HOTWORD+"?hotWord="+content, new HttpUtil.OnCallBackAllListener() {
                    @Override
                    public void onFail(String mes) {

                    }

                    @Override
                    public void onSucess(String result) {
                    }
                });
            }
            HttpUtil.getInstance().newPost(Config.NEW_VIP_SEARCH, params, new HttpUtil.OnCallBackListener() {
                @Override
                public void loginAgain() {

                }

                @Override
                public void loginForbid() {

                }

                @Override
                public void onSuccess(Object object) {
                    try {
                        String obj = (String) object;
                        final OtherInformationListDto homeTapData = new Gson().fromJson(obj, OtherInformationListDto.class);
                        // A missing or empty list counts as an empty section; the increment
                        // happens on the callback thread before the UI update is posted.
                        if(homeTapData.getList()==null||homeTapData.getList().size()==0){
                            result++;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDav(homeTapData);
                                // Each callback checks the counter after applying its own section,
                                // so whichever response arrives last decides the placeholder: for
                                // example account list empty (1), topics empty (2), news empty (3)
                                // shows it, while any non-empty response leaves the count below 3
                                // and hides it.
                                if(result==3){
                                    empty.setVisibility(View.VISIBLE);
                                }else {
                                    empty.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String mes) {
                    // Failures are shown as a toast only while the fragment is still attached;
                    // getActivity() returns null after detaching.
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(getActivity(),mes);
                            }
                        });
                    }
                }
            });

        // Topic search asks for the first page of at most two discussions, and topicName is sent
        // even when the keyword is empty.
        HttpUtil.getInstance().httpGet(Config.NEW_URL_DISCUSS_LIST + "?page=" + 1 + "&limit=" + 2+"&topicName="+content, new HttpUtil.OnCallBackListener() {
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
            }

            @Override
            public void onSuccess(Object object) {
                // The refresh indicator is closed before parsing, so a parse failure still stops
                // the spinner.
                finishLoad();
                try {
                    String obj = (String) object;
                    final DiscussListDto topicListData = new Gson().fromJson(obj, DiscussListDto.class);
                    if(topicListData.getList()==null||topicListData.getList().size()==0){
                        result++;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopic(topicListData);
                            if(result==3){
                                empty.setVisibility(View.VISIBLE);
                            }else {
                                empty.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



        HashMap params1=new HashMap<>();
        params1.put("page",1+"");
        params1.put("limit",10+"");
        // News are filtered by title only when a keyword exists; otherwise the first ten items
        // come back unfiltered.
        if(!TextUtils.isEmpty(content)){
            params1.put("title",content);
        }
        HttpUtil.getInstance().newPost(Config.NEW_INFORMATION, params1, new HttpUtil.OnCallBackListener() {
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

            // The parameter named result hides the counter field, which is why the field is
            // written as ManyFragment.this.result in this callback.
            @Override
            public void onSuccess(Object result) {
                finishLoad();
                try {
                    String obj = (String) result;
                    final NewsListDto newsListDto = new Gson().fromJson(obj, NewsListDto.class);
                    if(newsListDto.getList()==null||newsListDto.getList().size()==0){
                        ManyFragment.this.result++;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setNews(newsListDto);
                            if(ManyFragment.this.result ==3){
                                empty.setVisibility(View.VISIBLE);
                            }else {
                                empty.setVisibility(View.GONE);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }


    private void setDav(OtherInformationListDto fountData) {
        // Clears the list the adapter was built with, so the account grid never keeps entries from
        // an earlier keyword.
        showData.clear();
        if(fountData!=null&&fountData.getList()!=null&&fountData.getList().size()>0){
            // Copies at most the first four accounts: ten results give indexes 0 to 3, three
            // results give 0 to 2.
            for (int i = 0; i < (fountData.getList().size()>4?4:fountData.getList().size()); i++) {
                showData.add(fountData.getList().get(i));
            }
            // A blank trailing entry with no id; the click listener treats it as a link to the
            // full account tab.
            OtherInformationDto otherInformationDto = new OtherInformationDto();
            showData.add(otherInformationDto);
            rl_dav.setVisibility(View.VISIBLE);
            showEmpty=false;
        }else {
            rl_dav.setVisibility(View.GONE);
        }
        daVAdapter.setNewData(showData);
    }

    /**
     * 添加内容
     * @param newsListDto
     */
    private void setNews(NewsListDto newsListDto) {
        datas=new ArrayList<>();
        if (newsListDto != null&&newsListDto.getList()!=null&&newsListDto.getList().size()>0) {
            datas=newsListDto.getList();
            // Hands the current keyword to the adapter's setKey along with the new rows so the
            // list is tied to the same search text.
            myHomeAdapter.setKey(homeSearchActivity.getContent());
            rl_zx.setVisibility(View.VISIBLE);
            showEmpty=false;
        }else {
            rl_zx.setVisibility(View.GONE);
        }
        // Called in both branches so an empty response also clears the rows left by the last
        // keyword.
        myHomeAdapter.setNewData(datas);
    }

    /**
     * 添加话题列表
     * @param resultListBean
     */
    private void setTopic(final DiscussListDto resultListBean) {
        listData=new ArrayList<>();
        // The response list itself becomes listData, so later updates from update(DianZanSuccess)
        // edit the objects the adapter is showing.
        if (resultListBean != null&&resultListBean.getList()!=null&&resultListBean.getList().size()>0) {
            listData = resultListBean.getList();
            rl_topic.setVisibility(View.VISIBLE);
            showEmpty=false;
        }else {
            rl_topic.setVisibility(View.GONE);
        }
        topicListAdapter.setNewData(listData);
    }

    public SimpleClickListener<NewMyHomeAdapter> touchListenerZx=new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int i) {
            // News rows open the article screen by id without the login check that the other two
            // lists use.
            NewsDto newsDto=adapter.getItem(i);
            Intent intent=new Intent(getActivity(), NewsContentActivity.class);
            intent.putExtra("id",newsDto.getId());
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



    public SimpleClickListener<NewTopicListAdapter> touchListenerTopic=new SimpleClickListener<NewTopicListAdapter>() {
        @Override
        public void onItemClick(NewTopicListAdapter adapter, View view, int i) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), true);
                return;
            }
            DiscussDto discuss=adapter.getItem(i);
            // Only reached for logged-in users because of the gate above.
            startMes(discuss);
        }

        @Override
        public void onItemLongClick(NewTopicListAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NewTopicListAdapter adapter, View view, int i) {
            DiscussDto message=adapter.getItem(i);
            switch (view.getId()){
                // The avatar opens the author's profile, using the author's user id rather than
                // the discussion id.
                case R.id.iv_head:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    Intent intent=new Intent(getActivity(), DaVProfileActivity.class);
                    intent.putExtra("id",message.getUserId());
                    startActivity(intent);
                    break;
                case R.id.tv_focus:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    Dav(message,i);
                    break;
                case R.id.rl_dz:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    dianzan(message,i);
                    break;
                case R.id.iv_photo:
                    // Reads the first image entry of the discussion; an empty url shows a toast
                    // instead of opening the viewer.
                    if(TextUtils.isEmpty(message.getImageUrl().get(0).getUrl())){
                        Toast.makeText(getActivity(),"图片错误无法查看",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImagePreview.getInstance()
                            // 上下文
                            .setContext(getActivity())
                            // 设置点击预览图是否关闭页面并回到原来位置
                            .setEnableClickClose(true)
                            // 图片资源
                            .setImage(message.getImageUrl().get(0).getUrl())
                            // 不显示保存至本地的按钮
                            .setShowDownButton(false)
                            // 开启预览
                            .start();

                    break;
                // The topic title opens the topic screen without a login check, passing the topic
                // id, status and name.
                case R.id.tv_title:
                    Intent intent2=new Intent(getActivity(), TopicMesActivity.class);
                    intent2.putExtra("topicId",message.getTopicId());
                    intent2.putExtra("status",message.getStatus());
                    intent2.putExtra("title",message.getTopicName());
                    startActivity(intent2);

                    break;
            }
        }

        @Override
        public void onItemChildLongClick(NewTopicListAdapter adapter, View view, int position) {

        }
    };

    private void startMes(DiscussDto discuss) {
        Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
        intent.putExtra("discussId", discuss.getId());
        // The whole DiscussDto is passed as an extra, which compiles only because it is
        // Serializable or Parcelable, so the detail screen can show it before loading anything.
        intent.putExtra("data", discuss);
        intent.putExtra("is_vip", discuss.getIsBigV());
        startActivity(intent);
    }



    private void dianzan(final DiscussDto mes, final int position) {
    }




    private void Dav(DiscussDto mes, int position) {
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        // Balances the single registration made in onCreateView, so events stop reaching this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
