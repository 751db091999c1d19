/*
 * Shows a paged list of discussion posts for one topic, fetched ten at a time from
 * Config.NEW_URL_DISCUSS_TIME and parsed with Gson into DiscussListDto. onCreateView builds the
 * RecyclerView, adapter and SmartRefreshLayout and registers with EventBus. onActivityCreated then
 * reads topicId and status from the arguments and requests page 1, so network results assume the
 * view already exists. Refresh restarts at page 1 and load-more continues from the last pageNum
 * the server returned. EventBus messages for likes, follows and new posts update the shown rows or
 * reload the list.
 */
package com.solnoza.mynews.mywork.fragment;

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

import cc.shinichi.library.ImagePreview;

import com.google.gson.Gson;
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
import com.solnoza.mynews.mywork.adapter.NewTopicListAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.message.DianZanSuccess;
import com.solnoza.mynews.mywork.message.SendTopicSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicNewFragment extends Fragment {

    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;
    public NewTopicListAdapter topicListAdapter;
    public DiscussListDto topicListData;
    /**
     * Last pageNum reported by the server. Load-more requests one more than this.
     */
    public int page = 1;
    /**
     * Swapped for the server's list whenever a response has pageNum 1. The EventBus handlers
     * search this list.
     */
    public List<DiscussDto> listData = new ArrayList<>();
    public View empty;
    /**
     * Comes from the arguments and is appended to each request URL.
     */
    public String topicId;
    /**
     * Forwarded unchanged to DiscussMesActivity.
     */
    public String status;
    // 标志位，防止重复加载数据
    public boolean alreadyloaded;

    /**
     * Puts both values into the argument bundle under the same keys onActivityCreated reads, so
     * the framework keeps them if it recreates the fragment.
     */
    public static TopicNewFragment newInstance(String topicId, String status){
        TopicNewFragment fragment = new TopicNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取bundle值
        Bundle bundle = getArguments();
        // getArguments() is only filled when the fragment was built through newInstance.
        this.topicId = bundle.getString("topicId");
        status = bundle.getString("status");
        // The flag is kept on the fragment instance, so a rebuilt view does not trigger a second
        // automatic page-1 request. Refresh and new-post events still reload.
        if (!this.alreadyloaded) {
            // 设置Flag，防止重复加载数据
            this.alreadyloaded = true;
            getData(1);
        }
    }

    @Subscribe
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_data, null);
        // The matching unregister is in onDestroy. While registered, the update(...) handlers
        // receive messages on the main thread.
        EventBus.getDefault().register(this);
        empty = view.findViewById(R.id.empty);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        smart = (SmartRefreshLayout) view.findViewById(R.id.smart);
        // Each new view starts from an empty list until the first response fills it.
        listData = new ArrayList<>();
        topicListAdapter = new NewTopicListAdapter(recycler_view, R.layout.item_topic_list, listData);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler_view.setAdapter(topicListAdapter);
        // Row and child clicks are handled by touchListener below.
        recycler_view.addOnItemTouchListener(touchListener);
        // Kept off until a response reports hasNextPage, so no second page is asked for before the
        // first arrives.
        smart.setEnableLoadMore(false);
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            // With page at 2 after the last response, this requests page 3.
            getData(page + 1);
            }
        });
        return view;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every navigation case first compares Config.USER_ID with Config.USER_DEFAULT. On a match it
     * opens the login screen and returns. Only the photo preview has no such check.
     */
    public SimpleClickListener<NewTopicListAdapter> touchListener = new SimpleClickListener<NewTopicListAdapter>() {
        @Override
        public void onItemClick(NewTopicListAdapter adapter, View view, int position) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(TopicNewFragment.this.getActivity(), true);
                return;
            }
            DiscussDto data = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
            intent.putExtra("discussId", data.getId());
            intent.putExtra("is_vip", data.getIsBigV());
            intent.putExtra("status", status);
            // The full DiscussDto is passed as an extra, so that class is Serializable or
            // Parcelable. The id, isBigV value and status travel with it.
            intent.putExtra("data", data);
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(NewTopicListAdapter adapter, View view, int position) {
            DiscussDto data = adapter.getItem(position);
            // rl_dz and tv_focus open the same detail screen as a row tap. iv_head opens the
            // author profile by userId. iv_photo previews an image.
            switch (view.getId()) {
                case R.id.rl_dz:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(TopicNewFragment.this.getActivity(), true);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
                    intent.putExtra("discussId", data.getId());
                    intent.putExtra("is_vip", data.getIsBigV());
                    intent.putExtra("status", status);
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                case R.id.iv_head:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(TopicNewFragment.this.getActivity(), true);
                        return;
                    }
                    Intent intent1 = new Intent(getActivity(), DaVProfileActivity.class);
                    intent1.putExtra("id", data.getUserId());
                    startActivity(intent1);
                    break;
                case R.id.tv_focus:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(TopicNewFragment.this.getActivity(), true);
                        return;
                    }
                    Intent in = new Intent(getActivity(), DiscussMesActivity.class);
                    in.putExtra("discussId", data.getId());
                    in.putExtra("is_vip", data.getIsBigV());
                    in.putExtra("status", status);
                    in.putExtra("data", data);
                    startActivity(in);
                    break;
                case R.id.iv_photo:
                    // Only the first image URL is checked and shown. An empty one does nothing: no
                    // preview and no message.
                    if (!TextUtils.isEmpty(data.getImageUrl().get(0).getUrl())) {
                        ImagePreview
                                .getInstance()
                                // 上下文
                                .setContext(getActivity())
                                // 设置需要显示的图片链接
                                .setImage(data.getImageUrl().get(0).getUrl())
                                // 点击关闭
                                .setEnableClickClose(true)
                                // 不显示下载按钮
                                .setShowDownButton(false)
                                .start();
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(NewTopicListAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(NewTopicListAdapter adapter, View view, int position) {
        }
    };

    /**
     * 获取数据
     *
     * @param _page 当前页数
     */
    private void getData(final int _page) {
        // For _page 1 and topicId abc, this requests
        // NEW_URL_DISCUSS_TIME?page=1&limit=10&topicId=abc.
        HttpUtil.getInstance().httpGet(Config.NEW_URL_DISCUSS_TIME + "?page=" + _page + "&limit=10" + "&topicId=" + topicId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // Stopped first, so a response that fails to parse still ends the refresh or
                // load-more spinner.
                finishLoad();
                try {
                    String result = (String) object;
                    Gson gson = new Gson();
                    topicListData = gson.fromJson(result, DiscussListDto.class);
                    // The returned pageNum, not the requested one, drives the next load-more
                    // request.
                    page = topicListData.getPageNum();
                    // The view and adapter are updated inside this Runnable, which runOnUiThread
                    // runs on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response without a list leaves rows, load-more state and the empty
                            // view unchanged.
                            if (topicListData == null || topicListData.getList() == null) {
                                return;
                            }
                            // Each response switches the load-more gesture to match its
                            // hasNextPage flag.
                            if (topicListData.isHasNextPage()) {
                                smart.setEnableLoadMore(true);
                            } else {
                                smart.setEnableLoadMore(false);
                            }
                            // pageNum 1 replaces the rows and shows the empty view only for an
                            // empty list. Higher pages are appended to the rows already shown.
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
                                topicListAdapter.addData(topicListData.getList());
                                topicListAdapter.notifyItemRangeChanged(0, listData.size());
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed cast or parse is printed and otherwise ignored, so the rows already
                    // shown stay in place.
                    e.printStackTrace();
                }
            }

            // All three non-success callbacks only stop the spinners and keep the current rows.
            @Override
            public void onFail(String msg) {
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
        });
    }

    /**
     * 完成刷新
     */
    private void finishLoad() {
        // One callback serves both refresh and load-more, so both are finished whichever one was
        // running.
        smart.finishLoadMore();
        smart.finishRefresh();
    }


    /**
     * 如果是大V同时刷新列表当中相同大V相关内容的状态
     */
    private void RefreshVip(String userId, String status) {
        // Updates every post whose userId matches ignoring case, since one author can have several
        // rows.
        for (DiscussDto data : listData) {
            if (userId.equalsIgnoreCase(data.getUserId())) {
                // Integer.valueOf needs a decimal string here, e.g. "0" or "1", to become the new
                // isFollow value.
                data.setIsFollow(Integer.valueOf(status));
            }
        }
        // Redraws every row because matches may be spread across the list.
        topicListAdapter.notifyItemRangeChanged(0, listData.size());
    }


    private void dianzan(DiscussDto data, int position) {

    }

    private void Dav(DiscussDto data, int position) {

    }

    /**
     * 刷新点赞状态
     * @param mess 点赞消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DianZanSuccess mess){
        // Returns early for a message without a post id, or when no list is held.
        if (mess == null || TextUtils.isEmpty(mess.getId()) || listData == null) {
            return;
        }

        // Matches the post id ignoring case and stops at the first hit; a hit at index 2 redraws
        // only row 2.
        for (int i = 0; i < listData.size(); i++) {
            DiscussDto data = listData.get(i);
            if (mess.getId().equalsIgnoreCase(data.getId())) {
                // Like state and both counts arrive as strings and are parsed into the item's int
                // fields.
                data.setIsFavour(Integer.valueOf(mess.getDianzan()));
                data.setCommentNum(Integer.valueOf(mess.getComment()));
                data.setFavourNum(Integer.valueOf(mess.getFlowers()));
                topicListAdapter.notifyItemRangeChanged(i, 1);
                return;
            }
        }
    }

    /**
     * 刷新大V状态
     * @param mess 关注消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess mess){
        if (mess == null || TextUtils.isEmpty(mess.getUserId()) || listData == null || TextUtils.isEmpty(mess.getUserId())) {
            return;
        }
        // getFocus() is applied as isFollow to every post by this user.
        RefreshVip(mess.getUserId(), mess.getFocus());
    }

    /**
     * 发布话题后重新加载列表
     * @param mess 发布消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendTopicSuccess mess){
        // Reloads page 1, so the response replaces the list and resets page to its pageNum.
        getData(1);
    }


}
