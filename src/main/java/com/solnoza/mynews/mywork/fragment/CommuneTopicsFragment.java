/*
 * Shows one commune's discussion posts as a paged, pull-to-refresh list, with up to four top topic
 * shortcuts above it. onCreateView builds the views and adapter, and registers with EventBus.
 * onActivityCreated then reads communeId and starts the first loads, so the views must exist
 * before it runs. getData fetches posts ten per page and parses them with Gson, then swaps or
 * appends rows on the UI thread; getTopicNubmer fetches the topic shortcuts and setTopicNumber
 * lays them out. Row clicks open detail screens or toggle a favour, and EventBus events patch rows
 * in place.
 */
package com.solnoza.mynews.mywork.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.DiscussMesActivity;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.adapter.NewTopicListAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.message.DianZanSuccess;
import com.solnoza.mynews.mywork.message.SendTopicSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.vo.TopicListVo;
import com.solnoza.mynews.mywork.vo.TopicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommuneTopicsFragment extends Fragment implements View.OnClickListener{
    public GsActivity gsActivity;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;
    /**
     * Rows shown by the adapter; page 1 replaces this reference with the parsed list, and later
     * pages are appended to it through the adapter.
     */
    public List<DiscussDto> listData;
    public NewTopicListAdapter topicListAdapter;
    public View view;
    /**
     * Last page number the server reported; load-more asks for page + 1.
     */
    public int page = 1;
    public View fl_no_intent;
    public String communeId;
    public View topline;
    public TextView topic1, topic2, topic3, topic4;
    public View ll_topic1, ll_topic2;
    public View fl_topic1, fl_topic2, fl_topic3, fl_topic4;
    public DiscussListDto topicListData;
    /**
     * Topics for the four shortcut slots, indexed 0 to 3; it stays an empty list until a non-empty
     * response arrives.
     */
    public List<TopicVo> topicNumberDatas = new ArrayList<>();
    public View empty;
    //标记是否已经加载过数据，只加载一次
    public boolean alreadyloaded;

    /**
     * Public no-argument constructor that Android uses to recreate the fragment; state comes from
     * the arguments bundle, not from constructor parameters.
     */
    public CommuneTopicsFragment(){}

    /**
     * Stores communeId in the arguments so that onActivityCreated can read it, including after the
     * fragment is recreated.
     */
    public static CommuneTopicsFragment newInstance(String communeId){
        CommuneTopicsFragment fragment = new CommuneTopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("communeId",communeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getTopicNubmer(){
        // Asks for the first page with at most four topics for this commune, e.g. communeId "abc"
        // gives "...?page=1&limit=4&communeId=abc"; the id is appended as is, without encoding.
        HttpUtil.getInstance().httpGet(Config.NEW_URL_TOPIC_TOP+"?page=1&limit=4&communeId="+communeId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try{
                    String result=(String)data;
                    Gson gson=new Gson();
                    TopicListVo topicListVo=gson.fromJson(result,TopicListVo.class);
                    // An empty or missing list leaves the previous topics and shortcut layout
                    // untouched, because setTopicNumber is not called.
                    if(topicListVo!=null&&topicListVo.getList()!=null&&topicListVo.getList().size()>0){
                        topicNumberDatas = topicListVo.getList();
                        // View changes are posted to the UI thread; setTopicNumber reads
                        // topicNumberDatas, which has just been replaced.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTopicNumber();
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String message) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fl_no_intent.setEnabled(false);
                    }
                });
            }

            @Override
            public void loginAgain() {
            }

            @Override
            public void loginForbid() {
            }
        });

    }


    private void finishLoad(){
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    private void dianzan(final DiscussDto recent, final int pos){
        // The current favour flag picks the endpoint: 0 sends the insert request, and any other
        // value sends the cancel request.
        String url = recent.getIsFavour()==0? Config.NEW_DISCUSS_FAVOUR_INSERT: Config.NEW_DISCUSS_FAVOUR_CANCEL;
        Map<String, Object> params = new HashMap<>();
        params.put("targetId", recent.getId());
        // A progress dialog is shown for the request, and each callback branch dismisses it before
        // doing anything else.
        DialogMaker.showProgressDialog(getActivity(), null, false);
        HttpUtil.getInstance().newPost(url, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                try{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The local row is flipped only after the server succeeds, e.g.
                            // isFavour 0 with favourNum 5 becomes isFavour 1 with favourNum 6, and
                            // toggling back gives 0 and 5.
                            if(recent.getIsFavour() == 0){
                                recent.setIsFavour(1);
                                recent.setFavourNum(recent.getFavourNum()+1);
                            } else {
                                recent.setIsFavour(0);
                                recent.setFavourNum(recent.getFavourNum()-1);
                            }
                            // Redraws just the clicked row instead of the whole list.
                            topicListAdapter.notifyItemRangeChanged(pos, 1);

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
                DialogMaker.dismissProgressDialog();
                // The server's failure message is shown as a toast on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(), message);
                    }
                });
            }

            @Override
            public void loginAgain(){
                DialogMaker.dismissProgressDialog();
                // A login-again response hands the host activity to LogoutUtil.Logout.
                LogoutUtil.getInstance().Logout(getActivity());
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(getActivity());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess davSuccess) {
        // Ignores events with no user id and lists not yet built, since RefreshVip walks listData.
        if(davSuccess != null && !TextUtils.isEmpty(davSuccess.getUserId())){
            if(listData != null && !TextUtils.isEmpty(davSuccess.getUserId())){
                RefreshVip(davSuccess.getUserId(), davSuccess.getFocus());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DianZanSuccess dianZanSuccess) {
        // Stops for a null event, an empty post id, or a list that has not been created.
        if(dianZanSuccess == null || TextUtils.isEmpty(dianZanSuccess.getId()) || listData == null){
            return;
        }
        // Rows are matched to the event's post id without regard to case, and only the first match
        // is updated before the loop breaks.
        for(int i = 0;i< listData.size();i++){
            final DiscussDto rec = listData.get(i);
            if (dianZanSuccess.getId().equalsIgnoreCase(rec.getId())) {
                // The event carries its counts as strings; Integer.valueOf throws
                // NumberFormatException on a non-numeric value.
                rec.setIsFavour(Integer.valueOf(dianZanSuccess.getDianzan()));
                rec.setCommentNum(Integer.valueOf(dianZanSuccess.getComment()));
                rec.setFavourNum(Integer.valueOf(dianZanSuccess.getFlowers()));
                topicListAdapter.notifyItemRangeChanged(i, 1);
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendTopicSuccess sendSuccess) {
        // After a new post is sent, page 1 is reloaded so the post appears at the top.
        getData(1);
    }

    /**
     * Lets the host reload page 1 without touching the topic shortcuts.
     */
    public void refresh(){
        getData(1);
    }

    private void RefreshVip(String userId, String followStatus){
        // Every row by this author is updated, not just the first, because one user can have
        // several posts in the list.
        for(int i = 0;i< listData.size();i++){
            final DiscussDto rec = listData.get(i);
            if(userId.equalsIgnoreCase(rec.getUserId())){
                rec.setIsFollow(Integer.valueOf(followStatus));
            }
        }

        // All rows are redrawn because the matches can be anywhere in the list.
        topicListAdapter.notifyItemRangeChanged(0, listData.size());
    }

    private void getData(final int pageNum){
        // Requests ten posts per page, e.g. pageNum 2 gives "...?page=2&limit=10&communeId=" plus
        // the id.
        String url = Config.NEW_URL_DISCUSS_LIST + "?page="+pageNum+"&limit=10&communeId="+communeId;
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The refresh and load-more indicators are stopped before parsing, so they stop
                // even when the response cannot be parsed.
                finishLoad();
                try{
                    String result=(String)data;
                    Gson gson=new Gson();
                    topicListData=gson.fromJson(result,DiscussListDto.class);
                    // page takes the server's page number, not pageNum, so the next load-more
                    // continues from what was actually returned.
                    page = topicListData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any successful response hides the no-network view, even when its
                            // list is null.
                            fl_no_intent.setVisibility(View.GONE);
                            if(topicListData!=null && topicListData.getList()!=null){
                                // Load-more is enabled only while the server reports another page,
                                // which stops requests past the last page.
                                if(topicListData.isHasNextPage()){
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Page 1 replaces the whole list, so refresh, retry and a new post
                                // all reset to the top. Later pages are appended through the
                                // adapter, whose list listData is.
                                if(topicListData.getPageNum() == 1){
                                    listData = topicListData.getList();
                                    topicListAdapter.setNewData(listData);
                                    topicListAdapter.notifyDataSetChanged();
                                    // The empty view is decided only on page 1; appended pages
                                    // never change it.
                                    if(listData.size() > 0){
                                        empty.setVisibility(View.GONE);
                                    }else{
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    topicListAdapter.addData(topicListData.getList());
                                    // Redraws from row 0 across the list's size after the append.
                                    topicListAdapter.notifyItemRangeChanged(0, listData.size());
                                }

                            }

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
                // Failures only stop the indicators and leave the current rows and page number
                // unchanged.
                finishLoad();
            }

            @Override
            public void loginAgain(){
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }
        });
    }

    private void Dav(DiscussDto recent, int pos) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a GsActivity, or this cast throws ClassCastException; the touch
        // listener and startMes read its status and name.
        gsActivity = (GsActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // communeId is read here, not in onCreateView, and every request uses it, so the fragment
        // must be created through newInstance, or getArguments() returns null.
        communeId = getArguments().getString("communeId");
        //请求数据
        if(!alreadyloaded){
            alreadyloaded = true;
            // Without a network the no-network view is shown instead, and tapping it retries both
            // requests.
            if (ConnectUtil.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.GONE);
                getData(1);
                getTopicNubmer();
            } else {
                fl_no_intent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; on later calls the cached view is returned as
        // it is.
        if(!alreadyloaded){
            view = inflater.inflate(R.layout.fragment_list, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            empty = view.findViewById(R.id.empty);
            // Registered here, once with the single inflation, and unregistered in onDestroy, so
            // the @Subscribe handlers stay active for the fragment's whole life and not just while
            // its view exists.
            EventBus.getDefault().register(this);
            recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
            topline = view.findViewById(R.id.topline);
            smart = (SmartRefreshLayout) view.findViewById(R.id.smart);
            // Load-more stays off until a page response reports a next page.
            smart.setEnableLoadMore(false);
            listData = new ArrayList<>();
            // The adapter starts on the same list object as listData, so row updates through
            // either one are the same rows.
            topicListAdapter = new NewTopicListAdapter(recycler_view, R.layout.item_topic_list, listData);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_view.setAdapter(topicListAdapter);
            recycler_view.addOnItemTouchListener(touchListener);

            // Pull-to-refresh reloads both the topic shortcuts and page 1 of the posts.
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getTopicNubmer();
                    getData(1);
                }
            });

            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectUtil.isNetworkConnected(getActivity())) {
                        // The retry view is disabled while the requests run; a successful getData
                        // then hides it.
                        fl_no_intent.setEnabled(false);
                        getTopicNubmer();
                        getData(1);
                    } else {
                        fl_no_intent.setVisibility(View.VISIBLE);
                    }
                }
            });

            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Requests the page after the last one the server returned.
                    getData(page+1);
                }
            });

            topic1 = (TextView)view.findViewById(R.id.topic1);
            topic2 = (TextView)view.findViewById(R.id.topic2);
            topic3 = (TextView)view.findViewById(R.id.topic3);
            topic4 = (TextView)view.findViewById(R.id.topic4);
            ll_topic1 = view.findViewById(R.id.ll_topic1);
            ll_topic2 = view.findViewById(R.id.ll_topic2);
            fl_topic1 = view.findViewById(R.id.fl_topic1);
            fl_topic2 = view.findViewById(R.id.fl_topic2);
            fl_topic3 = view.findViewById(R.id.fl_topic3);
            fl_topic4 = view.findViewById(R.id.fl_topic4);
            // All four shortcut slots share this fragment's onClick, which tells them apart by
            // view id.
            fl_topic1.setOnClickListener(this);
            fl_topic2.setOnClickListener(this);
            fl_topic3.setOnClickListener(this);
            fl_topic4.setOnClickListener(this);


        }

        return view;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public SimpleClickListener<NewTopicListAdapter> touchListener = new SimpleClickListener<NewTopicListAdapter>() {

        @Override
        public void onItemClick(NewTopicListAdapter adapter, View view, int position) {
            // While Config.USER_ID still equals Config.USER_DEFAULT, the login screen is started
            // instead of the detail screen.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), true);
            } else {
                // Passes the post id, its big-V flag, the whole DiscussDto and the host's status
                // to the detail activity.
                DiscussDto rec = (DiscussDto) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
                intent.putExtra("discussId", rec.getId());
                intent.putExtra("is_vip", rec.getIsBigV());
                intent.putExtra("data", rec);
                intent.putExtra("status",gsActivity.getStatus());
                startActivity(intent);
            }
        }
        @Override
        public void onItemLongClick(NewTopicListAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(NewTopicListAdapter adapter, View view, int position) {
            DiscussDto rec = (DiscussDto) adapter.getItem(position);
            // Handles taps on child views inside a row by their view ids, and each case reads the
            // row at the given position.
            switch (view.getId()) {
                case R.id.iv_head:
                    if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                    intent.putExtra("id", rec.getUserId());
                    startActivity(intent);
                    break;
                case R.id.iv_photo:
                    // Only the first image URL of the post is previewed.
                    ImagePreview
                            .getInstance()
                            // 上下文
                            .setContext(getActivity())
                            .setImage(rec.getImageUrl().get(0).getUrl())
                            // 是否点击关闭
                            .setEnableClickClose(true)
                            // 是否显示下载按钮
                            .setShowDownButton(false)
                            // 开启预览
                            .start();
                    break;
                case R.id.rl_dz:
                    if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    // When the host status is non-empty and lacks "3", a toast is shown and no
                    // request is made, e.g. "1" is blocked and "3" passes; an empty or null status
                    // skips this check.
                    if(!TextUtils.isEmpty(gsActivity.getStatus()) && !gsActivity.getStatus().contains("3")){
                        Toast.makeText(getActivity(), "请先加入公社", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Passes the row position so that dianzan can redraw only that row after
                    // success.
                    dianzan(rec, position);
                    break;
                case R.id.tv_title:
                    // Reuses the intent variable declared in the iv_head case, since all cases
                    // share one switch scope; the extras match those built by startMes.
                    intent = new Intent(getActivity(), TopicMesActivity.class);
                    intent.putExtra("topicId", rec.getTopicId());
                    intent.putExtra("status",gsActivity.getStatus());
                    intent.putExtra("name",gsActivity.getName());
                    intent.putExtra("title",rec.getTopicName());
                    intent.putExtra("commune_id",communeId);
                    startActivity(intent);
                    break;
                case R.id.tv_focus:
                    if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }

                    Dav(rec, position);
                    break;
            }
        }

        @Override
        public void onItemChildLongClick(NewTopicListAdapter adapter, View view, int position) {
        }

    };

    /**
     * Lays the topics out in two rows of two: ll_topic1 holds slots 1 and 2, and ll_topic2 holds
     * slots 3 and 4.
     */
    private void setTopicNumber(){
        // With no topics, both rows and the top divider are hidden.
        if(topicNumberDatas==null||topicNumberDatas.size()==0){
            ll_topic1.setVisibility(View.GONE);
            ll_topic2.setVisibility(View.GONE);
            topline.setVisibility(View.GONE);
            return;
        }else{
            topline.setVisibility(View.VISIBLE);
        }
        // With four or more topics, only the first four are shown.
        if(topicNumberDatas.size()>=4){
            topic1.setText(topicNumberDatas.get(0).getTopicName());
            topic2.setText(topicNumberDatas.get(1).getTopicName());
            topic3.setText(topicNumberDatas.get(2).getTopicName());
            topic4.setText(topicNumberDatas.get(3).getTopicName());
            ll_topic1.setVisibility(View.VISIBLE);
            ll_topic2.setVisibility(View.VISIBLE);
            fl_topic2.setVisibility(View.VISIBLE);
            fl_topic3.setVisibility(View.VISIBLE);
            fl_topic4.setVisibility(View.VISIBLE);
        }else if(topicNumberDatas.size()==1){
            topic1.setText(topicNumberDatas.get(0).getTopicName());
            ll_topic1.setVisibility(View.VISIBLE);
            ll_topic2.setVisibility(View.GONE);
            // INVISIBLE keeps the empty slot's space, so a lone topic keeps its half-width place
            // instead of stretching.
            fl_topic2.setVisibility(View.INVISIBLE);
        }else if(topicNumberDatas.size()==2){
            topic1.setText(topicNumberDatas.get(0).getTopicName());
            topic2.setText(topicNumberDatas.get(1).getTopicName());
            ll_topic1.setVisibility(View.VISIBLE);
            fl_topic2.setVisibility(View.VISIBLE);
            ll_topic2.setVisibility(View.GONE);
        }else if(topicNumberDatas.size()==3){
            topic1.setText(topicNumberDatas.get(0).getTopicName());
            topic2.setText(topicNumberDatas.get(1).getTopicName());
            topic3.setText(topicNumberDatas.get(2).getTopicName());
            ll_topic1.setVisibility(View.VISIBLE);
            ll_topic2.setVisibility(View.VISIBLE);
            fl_topic2.setVisibility(View.VISIBLE);
            fl_topic3.setVisibility(View.VISIBLE);
            // The fourth slot keeps its space so that the third does not widen.
            fl_topic4.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fl_topic1:
                // Each slot checks the list size first, so a tap on a slot with no topic does
                // nothing.
                if(topicNumberDatas!=null&&topicNumberDatas.size()>0){
                    startMes(topicNumberDatas.get(0).getId(),topicNumberDatas.get(0).getTopicName());
                }
                break;
            case R.id.fl_topic2:
                if(topicNumberDatas!=null&&topicNumberDatas.size()>1){
                    startMes(topicNumberDatas.get(1).getId(),topicNumberDatas.get(1).getTopicName());
                }
                break;
            case R.id.fl_topic3:
                if(topicNumberDatas!=null&&topicNumberDatas.size()>2){
                    startMes(topicNumberDatas.get(2).getId(),topicNumberDatas.get(2).getTopicName());
                }
                break;
            case R.id.fl_topic4:
                if(topicNumberDatas!=null&&topicNumberDatas.size()>3){
                    startMes(topicNumberDatas.get(3).getId(),topicNumberDatas.get(3).getTopicName());
                }
                break;
        }
    }
    /**
     * Opens the topic detail screen with the topic id and title, the host's status and name, and
     * this commune's id.
     */
    private void startMes(String id,String title){
        Intent intent = new Intent(getActivity(), TopicMesActivity.class);
        intent.putExtra("topicId",id);
        intent.putExtra("status",gsActivity.getStatus());
        intent.putExtra("name",gsActivity.getName());
        intent.putExtra("title",title);
        intent.putExtra("commune_id",communeId);
        startActivity(intent);
    }

}
