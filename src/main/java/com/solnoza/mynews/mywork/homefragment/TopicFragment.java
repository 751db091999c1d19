/*
 * Shows the discussion results for the search term held by the host HomeSearchActivity, in a
 * pull-to-refresh list that pages ten items at a time. Lifecycle callbacks build the view once and
 * fetch page 1. After that, refresh and load-more call getData, whose response either replaces the
 * list (page 1) or appends to it, and which records the returned page number in page for the next
 * load-more. Row taps open images, topics, profiles or detail screens, and a like tap posts a
 * toggle through dianzan and patches the row locally. An EventBus subscription applies like and
 * comment counts posted from elsewhere to the matching row.
 */
package com.solnoza.mynews.mywork.homefragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.adapter.NewTopicListAdapter;
import com.solnoza.mynews.mywork.message.DianZanSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFragment extends Fragment {

    public NewTopicListAdapter topicListAdapter;
    public View empty, view;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;
    /**
     * Rows shown by the adapter; replaced by the response list whenever page 1 arrives, and
     * searched by update and RefreshVip to patch single items.
     */
    public List<DiscussDto> listData;
    /**
     * Search term used by the last getData call; setUserVisibleHint compares it with the
     * activity's current term to decide whether to reload.
     */
    public String content = "";

    /**
     * Supplies the current search term each time getData runs.
     */
    public HomeSearchActivity homeSearchActivity;

    /**
     * Becomes true in onActivityCreated when the first fetch starts; from then on onCreateView
     * returns the view built the first time, and visibility changes may trigger a reload.
     */
    public boolean alreadyloaded;
    /**
     * Last page number reported by the server, not the last one requested; load-more asks for page
     * + 1.
     */
    public int page = 1;
    /**
     * Latest parsed response, read afterwards on the UI thread by the posted Runnable.
     */
    public DiscussListDto topicListData;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a HomeSearchActivity; any other
        // host throws ClassCastException here.
        homeSearchActivity= (HomeSearchActivity) activity;
    }

    @Subscribe
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view, adapter and listeners and registers with EventBus,
        // so the registration happens once and is undone in onDestroy.
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.my_home_fragment, null);
            EventBus.getDefault().register(this);
            empty = view.findViewById(R.id.empty);
            recycler_view = (RecyclerView) view.findViewById(R.id.recyclerView);
            smart = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Load-more stays off until a response reports hasNextPage, so page + 1 is never
            // requested before page 1 has loaded.
            smart.setEnableLoadMore(false);
            listData = new ArrayList<>();
            topicListAdapter = new NewTopicListAdapter(recycler_view, R.layout.item_topic_list, listData);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_view.setAdapter(topicListAdapter);
            recycler_view.addOnItemTouchListener(touchListener);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Pull-to-refresh always restarts from page 1, which replaces the whole list.
                    getData(1);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Example: after page 2 has loaded, page is 2 and this requests page 3.
                    getData(page + 1);
                }
            });
        }
        return view;
    }

    public SimpleClickListener<NewTopicListAdapter> touchListener = new SimpleClickListener<NewTopicListAdapter>() {
        @Override
        public void onItemChildClick(NewTopicListAdapter adapter, View view, int position) {
            DiscussDto data = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_photo:
                    // Previews only the first image of the item, so the list from getImageUrl must
                    // hold at least one entry when this view is tapped.
                    ImagePreview.getInstance()
                            .setContext(getActivity())
                            .setImage(data.getImageUrl().get(0).getUrl())
                            .setEnableClickClose(true)
                            .setShowDownButton(false)
                            .start();
                    break;
                case R.id.rl_dz:
                    // Guests, detected when Config.USER_ID still equals Config.USER_DEFAULT
                    // ignoring case, are sent to login and no like request is sent.
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(),true);
                        return;
                    }
                    dianzan(data,position);
                    break;
                case R.id.tv_focus:
                    // only asks guests to log in
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(),true);
                        return;
                    }
                    break;
                case R.id.tv_title:
                    // Opening a topic needs no login; the topic id and name go to the topic
                    // screen.
                    Intent intent1 = new Intent(getActivity(), TopicMesActivity.class);
                    intent1.putExtra("topicId", data.getTopicId());
                    intent1.putExtra("title", data.getTopicName());
                    startActivity(intent1);
                    break;
                case R.id.iv_head:
                    // Viewing a profile requires login; the item's userId is passed as id.
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(),true);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                    intent.putExtra("id", data.getUserId());
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public void onItemChildLongClick(NewTopicListAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(NewTopicListAdapter adapter, View view, int position) {
            // A row tap needs login too; otherwise startMes opens the discussion detail.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(),true);
                return;
            }
            DiscussDto data = adapter.getItem(position);
            startMes(data);
        }

        @Override
        public void onItemLongClick(NewTopicListAdapter adapter, View view, int position) {

        }
    };

    /**
     * Reads the activity's current search term, stores it in content and requests one page of ten
     * discussions filtered by topicName. Every callback calls finishLoad first, so the refresh or
     * load-more spinner stops whatever the outcome.
     */
    private void getData(int pages) {
        content=homeSearchActivity.getContent();
        String url = Config.NEW_URL_DISCUSS_LIST + "?page=" + pages + "&limit=10&topicName=" + content;
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                // An expired or forbidden login only stops the spinners here.
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onSuccess(Object result) {
                finishLoad();
                // Parsing happens on the callback thread and only the view changes are posted to
                // the UI thread; any exception while parsing is printed and leaves the list as it
                // was.
                try {
                    String string = (String) result;
                    Gson gson = new Gson();
                    topicListData = gson.fromJson(string, DiscussListDto.class);
                    // page follows the server's pageNum, so a refresh resets it to 1 and each
                    // load-more advances it to the page actually returned.
                    page = topicListData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (topicListData != null && null != topicListData.getList()) {
                                // Load-more is enabled exactly when the server reports another
                                // page.
                                if (topicListData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Example: a refresh returns pageNum 1 with 4 items, so the list
                                // is replaced and the empty view hidden; a later pageNum 2
                                // response appends its items instead.
                                if (topicListData.getPageNum() == 1) {
                                    listData = topicListData.getList();

                                    topicListAdapter.setNewData(listData);
                                    topicListAdapter.notifyDataSetChanged();
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Later pages are added after the rows already shown.
                                    topicListAdapter.addData(topicListData.getList());
                                    topicListAdapter.notifyItemRangeChanged(0, listData.size());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's message is shown as a toast on the UI thread.
                        ToastHelper.showToast(getActivity(), mes);
                    }
                });
            }
        });
    }

    /**
     * Stops both the load-more footer and the refresh header, since a response may end either kind
     * of request.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    /**
     * Toggles the like on one discussion: isFavour 0 posts to the insert URL and any other value
     * to the cancel URL, with the item id as targetId. A progress dialog stays up until a callback
     * dismisses it, and the local item changes only after the server succeeds.
     */
    private void dianzan(DiscussDto data, int pos) {
        String url = "";
        if (0==data.getIsFavour()){
            url= Config.NEW_DISCUSS_FAVOUR_INSERT;
        }else {
            url= Config.NEW_DISCUSS_FAVOUR_CANCEL;
        }
        Map map = new HashMap();
        map.put("targetId", data.getId());
        DialogMaker.showProgressDialog(getActivity(), null, false);
        HttpUtil.getInstance().newPost(url, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // An expired login logs the user out; a forbidden login goes to
                // LogoutUtil.loginForbid instead.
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
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: isFavour 0 with favourNum 5 becomes isFavour 1 and
                            // favourNum 6; tapping again returns to 0 and 5.
                            if (0==data.getIsFavour()){
                                data.setIsFavour(1);
                                int num=data.getFavourNum()+1;
                                data.setFavourNum(num);
                            }else {
                                data.setIsFavour(0);
                                int num=data.getFavourNum()-1;
                                data.setFavourNum(num);
                            }
                            // Only the tapped row is redrawn.
                            topicListAdapter.notifyItemRangeChanged(pos,1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    private void startMes(DiscussDto data) {
        Intent intent=new Intent(getActivity(), DiscussMesActivity.class);
        // Passes both the discussion id and the whole item to the detail screen.
        intent.putExtra("discussId",data.getId());
        intent.putExtra("data",data);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on becoming visible only after the first load, and only if the activity's term
        // is non-empty and differs, ignoring case, from the last fetched one; for example, content
        // "abc" with the activity term "ABD" reloads, while "ABC" or an empty term does not.
        if (isVisibleToUser && alreadyloaded) {
            if (!content.equalsIgnoreCase(homeSearchActivity.getContent()) && !TextUtils.isEmpty(homeSearchActivity.getContent())) {
                refresh();
            }
        }
    }

    public void refresh(){
        // autoRefresh shows the header and fires the refresh listener, which calls getData(1).
        smart.autoRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so the first fetch runs only once per fragment instance.
        if (!alreadyloaded) {
            alreadyloaded = true;
            getData(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DianZanSuccess success) {
        // Runs on the main thread; events without an id, or arriving before listData exists, are
        // dropped.
        if (null == success || TextUtils.isEmpty(success.getId()) || null == listData) {
            return;
        }
        for (int i = 0;i<listData.size();i++){
            DiscussDto data = listData.get(i);
            if (success.getId().equalsIgnoreCase(data.getId())){
                // Only the first row whose id matches ignoring case is patched. Each string goes
                // through Integer.valueOf, which throws NumberFormatException for non-numeric
                // text.
                data.setIsFavour(Integer.valueOf(success.getDianzan()));
                data.setCommentNum(Integer.valueOf(success.getComment()));
                data.setFavourNum(Integer.valueOf(success.getFlowers()));
                topicListAdapter.notifyItemRangeChanged(i, 1);
                return;
            }
        }

    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made when the view was first built.
        EventBus.getDefault().unregister(this);
    }

    private void RefreshVip(String userId, String isFollow) {
        // Sets the follow flag on every row written by userId, since one user can own several
        // rows; isFollow must parse as an integer. All rows are then redrawn.
        for (DiscussDto data : listData) {
            if (userId.equalsIgnoreCase(data.getUserId())) {
                data.setIsFollow(Integer.valueOf(isFollow));
            }
        }
        topicListAdapter.notifyItemRangeChanged(0, listData.size());
    }

}
