/*
 * Shows a paged list of discussions posted by one user, whose id arrives as the "communeId"
 * argument set in newInstance. onCreateView builds the list, adapter and pull-to-refresh layout,
 * and onActivityCreated then starts the first page load. getData fetches ten items per page,
 * replacing the list for page 1 and appending for later pages. Row taps open the discussion or
 * topic screens, preview the first image, or toggle a like through dianzan. EventBus events reload
 * the list after a new post and patch the counts of one row changed elsewhere.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.activity.DiscussMesActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.adapter.NewTopicListAdapter;
import com.solnoza.mynews.mywork.message.DianZanSuccess;
import com.solnoza.mynews.mywork.message.SendTopicSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 某用户发布的讨论列表
 */
public class TopicsPersonFragment extends Fragment {
    public RecyclerView recycler_view;
    public NewTopicListAdapter topicListAdapter;
    /**
     * Backing list handed to the adapter; replaced by the server's list whenever a page 1 response
     * arrives.
     */
    public List<DiscussDto> listData;
    public String communeId;
    /**
     * Last page number reported by the server; load-more asks for the page after it.
     */
    public int page = 1;
    public String url;
    public View empty;
    /**
     * Set in onActivityCreated after the first load; onCreateView checks it to reuse the view
     * built earlier instead of inflating and registering again.
     */
    public boolean alreadyloaded;//是否已加载
    public SmartRefreshLayout smart;
    /**
     * Latest parsed response, stored on the callback thread and read inside the UI-thread
     * runnable.
     */
    public DiscussListDto topicListData;

    /**
     * Root view kept so a later onCreateView call can return the same hierarchy.
     */
    public View view;

    /**
     * Packs the user id into the arguments bundle, which onActivityCreated reads back.
     */
    public static TopicsPersonFragment newInstance(String communeId) {
        TopicsPersonFragment my_NewsFragment = new TopicsPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("communeId", communeId);
        my_NewsFragment.setArguments(bundle);
        return my_NewsFragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The id is read on every call, but the first page is requested only once per fragment
        // instance.
        communeId = getArguments().getString("communeId");
        if (!alreadyloaded) {
            alreadyloaded = true;
            getData(1);
        }

    }

    /**
     * 条目点击
     */
    public SimpleClickListener<NewTopicListAdapter> touchListener = new SimpleClickListener<NewTopicListAdapter>() {
        // A tap on a row outside its child views opens the discussion detail, passing the id, the
        // big-V flag, the status and the whole item.
        @Override
        public void onItemClick(NewTopicListAdapter adapter, View view, int position) {
            DiscussDto discussDto = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
            intent.putExtra("discussId", discussDto.getId());
            intent.putExtra("is_vip", discussDto.getIsBigV());
            intent.putExtra("status", discussDto.getStatus());
            intent.putExtra("data", discussDto);
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(NewTopicListAdapter adapter, View view, int position) {
            // Child taps are routed by view id: topic title, photo, like area, the photo list area
            // (ignored) and any other child (detail screen).
            DiscussDto discussDto = adapter.getItem(position);

            if (view.getId() == R.id.tv_title) {//话题
                Intent intent = new Intent(getActivity(), TopicMesActivity.class);
                intent.putExtra("topicId", discussDto.getTopicId());
                intent.putExtra("title", discussDto.getTopicName());
                startActivity(intent);
            } else if (view.getId() == R.id.iv_photo) {//放大图片
                // Only the first image is previewed; an empty URL there shows a toast instead of
                // opening the preview.
                if (TextUtils.isEmpty(((ImageDto) discussDto.getImageUrl().get(0)).getUrl())) {
                    Toast.makeText(getActivity(), "图片错误无法查看", Toast.LENGTH_SHORT).show();
                } else {
                    ImagePreview.getInstance()
                            .setContext(getActivity())
                            .setImage(((ImageDto) discussDto.getImageUrl().get(0)).getUrl())
                            .setEnableClickClose(true)
                            .setShowDownButton(false)
                            .start();
                }
            } else if (view.getId() == R.id.rl_dz) {//点赞
                dianzan(discussDto, position);
            } else if (view.getId() != R.id.recyclerView_photo) {//图片列表区域不跳转
                // Unlike the whole-row tap, this path passes no status extra.
                Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
                intent.putExtra("discussId", discussDto.getId());
                intent.putExtra("is_vip", discussDto.getIsBigV());
                intent.putExtra("data", discussDto);
                startActivity(intent);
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
     * 点赞或者取消
     */
    private void dianzan(DiscussDto data, int pos) {
        String url;
        // isFavour 0 means not yet liked, so the insert endpoint is used; any other value uses the
        // cancel endpoint.
        if (data.getIsFavour() == 0) {
            url = Config.NEW_DISCUSS_FAVOUR_INSERT;
        } else {
            url = Config.NEW_DISCUSS_FAVOUR_CANCEL;
        }
        Map map = new HashMap();
        map.put("targetId", data.getId());
        // Non-cancelable progress dialog; each callback branch dismisses it.
        DialogMaker.showProgressDialog(getActivity(), null, false);
        HttpUtil.getInstance().newPost(url, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogMaker.dismissProgressDialog();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same flag decides the direction again: isFavour 0 with favourNum
                            // 5 becomes isFavour 1 with favourNum 6, and the reverse subtracts
                            // one.
                            if (data.getIsFavour() == 0) {//未赞
                                data.setIsFavour(1);
                                data.setFavourNum(data.getFavourNum()+1);
                            } else {
                                data.setIsFavour(0);
                                data.setFavourNum(data.getFavourNum()-1);
                            }
                            // Redraws only the tapped row at pos.
                            topicListAdapter.notifyItemRangeChanged(pos, 1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(), msg);
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // Session no longer valid: hand off to the logout flow.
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
     * Ends both the refresh and load-more animations, since either gesture may have started the
     * request.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }


    /**
     * Requests one page of ten discussions by this user. The parameter shadows the page field,
     * which is updated from the response's pageNum instead.
     */
    private void getData(int page) {
        HttpUtil.getInstance().httpGet(Config.NEW_URL_DISCUSS_USER + "?page=" + page + "&limit=10&userId=" + communeId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                finishLoad();

                try {
                    String data = (String) obj;
                    Gson gson = new Gson();
                    topicListData = gson.fromJson(data, DiscussListDto.class);
                    // Stored before the UI update so the next load-more asks for pageNum plus one.
                    TopicsPersonFragment.this.page = topicListData.getPageNum();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (topicListData != null && topicListData.getList() != null) {
                                // Load-more stays enabled only while the server reports another
                                // page.
                                if (topicListData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // A page 1 response, whether from the first load, pull-to-refresh,
                                // refresh() or an event, replaces the whole list and decides
                                // whether the empty view shows.
                                if (topicListData.getPageNum() == 1) {//刷新
                                    listData = topicListData.getList();
                                    topicListAdapter.setNewData(listData);
                                    topicListAdapter.notifyDataSetChanged();
                                    if (listData.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {//加载更多
                                    // Later pages are appended, then rows from the top through the
                                    // size of listData are redrawn.
                                    topicListAdapter.addData(topicListData.getList());
                                    topicListAdapter.notifyItemRangeChanged(0, listData.size());
                                }
                            }

                        }
                    });

                } catch (Exception e) {
                    // If the response cannot be parsed, the current list is left unchanged; the
                    // indicators were already stopped above.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String msg) {
                // Failures only stop the indicators; no message is shown here.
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

    @Subscribe
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout and wires everything up. Once onActivityCreated has
        // set alreadyloaded, later calls return the stored view untouched.
        if (!alreadyloaded) {//避免重复加载
            view = inflater.inflate(R.layout.fragment_list, null);
            // Registered here and unregistered in onDestroy, so the update handlers below receive
            // events while the fragment lives.
            EventBus.getDefault().register(this);

            recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
            empty = view.findViewById(R.id.empty);
            smart = view.findViewById(R.id.smart);

            //是否开启上拉加载更多功能
            smart.setEnableLoadMore(false);

            listData = new ArrayList<>();
            // The adapter receives the listData instance the fragment holds at this point.
            topicListAdapter = new NewTopicListAdapter(recycler_view, R.layout.item_topic_list, listData);
            topicListAdapter.setFollow(false);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_view.setAdapter(topicListAdapter);
            recycler_view.addOnItemTouchListener(touchListener);

            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {//刷新
                    getData(1);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                    // Asks for the page after the last one the server returned.
                    getData(page + 1);
                }
            });
        }
        return view;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    /**
     * Public entry point for reloading from page 1.
     */
    public void refresh() {
        getData(1);
    }

    /**
     * 更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendTopicSuccess data) {
        // After a new post succeeds, reload from page 1 so the post appears.
        getData(1);
    }

    /**
     * 点赞与评论数量、换赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DianZanSuccess data) {
        // Ignores events that have no id, and events that arrive before the list exists.
        if (data == null || TextUtils.isEmpty(data.getId()) || listData == null) {
            return;
        }
        for (int i = 0; i < listData.size(); i++) {
            DiscussDto discussDto = listData.get(i);
            // Ids are compared case-insensitively; only the first matching row is updated and
            // redrawn, then the method returns.
            if (data.getId().equalsIgnoreCase(discussDto.getId())) {//当前条目
                // Copies the like flag, comment count and like count from the event into the
                // matching row.
                discussDto.setIsFavour(Integer.valueOf(data.getDianzan()));
                discussDto.setCommentNum(Integer.valueOf(data.getComment()));
                discussDto.setFavourNum(Integer.valueOf(data.getFlowers()));
                topicListAdapter.notifyItemRangeChanged(i, 1);
                return;
            }
        }

    }

}
