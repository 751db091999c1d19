/*
 * Builds an expert tab with two lists under one refresh layout: a five-column row of up to four
 * featured experts plus a link cell, and a paged list of expert discussions. When a connection is
 * present, onCreateView loads the experts through getHotMember and calls autoRefresh, whose
 * listener fetches page 1 through getData. Load-more then asks for page + 1 while the server
 * reports a next page. The page field, listData and both adapters are shared between these network
 * callbacks and the click listeners. Taps open profiles, topics, discussion details or image
 * previews, the like control toggles a favour through dianzan, and several actions first send a
 * logged-out user to login.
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
import com.solnoza.mynews.mywork.Dto.HotMemberDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.DiscussMesActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.activity.ZhuanJiaListActivity;
import com.solnoza.mynews.mywork.adapter.NewTopicListAdapter;
import com.solnoza.mynews.mywork.adapter.ZhuanJiaFragmentAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZkList3Fragment extends Fragment {

    /**
     * Backs the expert grid; getHotMember refills it with at most four experts followed by one
     * placeholder entry.
     */
    public List<OtherInformationDto> personData = new ArrayList<>();
    /**
     * Backs the discussion list; it is replaced when page 1 arrives and grows through the adapter
     * on later pages.
     */
    public List<DiscussDto> listData = new ArrayList<>();      //数据
    public RecyclerView recyclerView_zj, recyclerView_ht;
    public ZhuanJiaFragmentAdapter zhuanJiaAdapter;
    public NewTopicListAdapter topicListAdapter;
    /**
     * Last parsed page, held in a field so the UI-thread runnable inside getData can read it after
     * the callback returns.
     */
    public DiscussListDto topicListData;
    public SmartRefreshLayout refreshLayout;

    /**
     * Number of the last page received, taken from the response's pageNum rather than from the
     * request; load-more asks for page + 1.
     */
    public int page = 1;//分页页数

    public boolean alreadyloaded;// 是否加载了数据

    public int id;
    public View fl_no_intent;    // 无网络
    public View empty;   // 空布局

    public View view;

    /**
     * Runs on every getData outcome, including both login callbacks, so the indicators never stay
     * open after a request ends.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


    /**
     * 获得列表
     */

    private void getData(int pager) {
        // Ten discussions per page, with pager starting at 1 for a refresh.
        String URL = Config.NEW_URL_DISCUSS_LIST_EXPERT + "?page=" + pager + "&limit=10";
        HttpUtil.getInstance().httpGet(URL, new HttpUtil.OnCallBackListener() {
            // In this list, loginAgain and loginForbid only close the indicators; only dianzan
            // goes on to log the user out.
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
            public void onSuccess(Object result) {
                finishLoad();
                try {
                    String json1 = (String) result;
                    Gson gson = new Gson();
                    topicListData = gson.fromJson(json1, DiscussListDto.class);
                    // The page counter follows the server: after getData(2) returns pageNum 2, the
                    // next load-more requests page 3.
                    page = topicListData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (topicListData != null && topicListData.getList() != null) {
                                // Load-more is enabled only while the server reports another page,
                                // so receiving the last page switches it off.
                                if (topicListData.isHasNextPage()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                // Page 1 replaces all rows. Any other page is appended, so 10 rows
                                // after page 1 become 20 after page 2.
                                if (topicListData.getPageNum() == 1) {
                                    listData = topicListData.getList();
                                    topicListAdapter.setNewData(listData);
                                    topicListAdapter.notifyDataSetChanged();
                                } else {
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
        });

    }

    /**
     * Fetches the featured experts separately from the discussions; a failure is only toasted, and
     * the discussion list loads on its own.
     */
    private void getHotMember() {
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_EXPERT_BIND_LIST, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onFail(final String res) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(res, 3000);
                    }
                });
            }

            @Override
            public void onSucess(final String res) {
                try {
                    // The refresh indicator is left to getData: closing it here, while autoRefresh
                    // is still opening, cancels that refresh and the discussions never load.

                    HotMemberDto offerDto = new Gson().fromJson(res, HotMemberDto.class);
                    final List<OtherInformationDto> data = offerDto.getData();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty result leaves the grid as it was.
                            if (data != null && data.size() > 0) {
                                personData.clear();
                                // Caps the grid at four experts. Seven returned gives four, and
                                // three returned gives three. The placeholder then makes five or
                                // four cells, which fit one row of the five-column grid.
                                int size = 4;
                                if (data.size() <= 4) {
                                    size = data.size();
                                }
                                for (int i = 0; i < size; i++) {
                                    personData.add(data.get(i));
                                }
                                // trailing empty entry leads to the full expert list
                                OtherInformationDto otherInformationDto = new OtherInformationDto();
                                personData.add(otherInformationDto);
                                zhuanJiaAdapter.setNewData(personData);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Handles the discussion rows: taps on child views are routed by view id, and a tap elsewhere
     * on the row opens the discussion.
     */
    public SimpleClickListener<NewTopicListAdapter> touchListener = new SimpleClickListener<NewTopicListAdapter>() {
        @Override
        public void onItemChildClick(NewTopicListAdapter adapter, View view, int position) {
            final DiscussDto recent = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_head:
                    // A user id equal to Config.USER_DEFAULT, ignoring case, counts as logged out,
                    // and the user is sent to LoginStart instead of the profile.
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    Intent intent1 = new Intent(getActivity(), DaVProfileActivity.class);
                    intent1.putExtra("id", recent.getUserId());
                    startActivity(intent1);
                    break;
                case R.id.tv_focus:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    break;

                case R.id.iv_photo:
                    // Only the first image of the discussion is previewed; an empty URL gives a
                    // short toast instead of opening the viewer.
                    if (TextUtils.isEmpty(recent.getImageUrl().get(0).getUrl())) {
                        Toast.makeText(getActivity(), "图片错误无法查看", Toast.LENGTH_SHORT).show();
                    } else {
                        ImagePreview.getInstance().setContext(getActivity()).setImage(recent.getImageUrl().get(0).getUrl())
                                .setEnableClickClose(true).setShowDownButton(false).start();
                    }
                    break;

                // The topic title opens the topic page without any login check, passing the topic
                // id and name.
                case R.id.tv_title:
                    Intent intent = new Intent(getActivity(), TopicMesActivity.class);
                    intent.putExtra("topicId", recent.getTopicId());
                    intent.putExtra("title", recent.getTopicName());
                    startActivity(intent);
                    break;
                case R.id.rl_dz:
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(getActivity(), true);
                        return;
                    }
                    dianzan(recent, position);
                    break;
            }
        }

        @Override
        public void onItemClick(NewTopicListAdapter adapter, View view, int position) {
            // The row tap needs a login as well; a logged-out user goes to LoginStart and no
            // details open.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), true);
                return;
            }
            DiscussDto recent = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), DiscussMesActivity.class);
            intent.putExtra("discussId", recent.getId());  // 当前问题id
            intent.putExtra("is_vip", recent.getIsBigV());
            intent.putExtra("status", recent.getStatus());
            // The whole DiscussDto travels as an extra, alongside its id, big-V flag and status.
            intent.putExtra("data", recent);
            startActivity(intent);

        }

        @Override
        public void onItemLongClick(NewTopicListAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewTopicListAdapter adapter, View view, int position) {

        }
    };

    /**
     * Toggles the favour on one discussion. It posts the discussion id as targetId to either the
     * insert or the cancel endpoint, then updates the row in place when the post succeeds. pos
     * must be the row's adapter position so that the single-row refresh hits the tapped item.
     */
    private void dianzan(final DiscussDto recent, final int pos) {

        String URL;
        // An isFavour of 0 means not yet favoured, so the insert endpoint is used; any other value
        // uses cancel.
        if (recent.getIsFavour() == 0) {
            URL = Config.NEW_DISCUSS_FAVOUR_INSERT;
        } else {
            URL = Config.NEW_DISCUSS_FAVOUR_CANCEL;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetId", recent.getId());

        // The progress dialog stays up until the request ends; each of the four callbacks
        // dismisses it first.
        DialogMaker.showProgressDialog(getActivity(), null, false);
        HttpUtil.getInstance().newPost(URL, params, new HttpUtil.OnCallBackListener() {

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // An expired login logs the user out here, and a forbidden login goes through
                // loginForbid; both differ from the discussion list, which only closes its
                // indicators.
                LogoutUtil.getInstance().Logout(getActivity());
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(getActivity());
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(), mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mirrors the server change locally instead of reloading. An isFavour
                            // of 0 with favourNum 5 becomes 1 with 6, and a later cancel returns
                            // it to 0 with 5.
                            if (recent.getIsFavour() == 0) {
                                recent.setIsFavour(1);
                                recent.setFavourNum(recent.getFavourNum() + 1);
                            } else {
                                recent.setIsFavour(0);
                                recent.setFavourNum(recent.getFavourNum() - 1);
                            }
                            // Rebinds only the tapped row, so the rest of the list and the scroll
                            // position stay as they are.
                            topicListAdapter.notifyItemRangeChanged(pos, 1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Puts id into the arguments Bundle so it survives fragment recreation; onActivityCreated
     * reads it back from there.
     */
    public static ZkList3Fragment newInstance(int id) {
        ZkList3Fragment fragment = new ZkList3Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the arguments Bundle, so the fragment must be built through newInstance or
        // getArguments returns null here.
        id = getArguments().getInt("id");
        if (!alreadyloaded) {
            alreadyloaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // alreadyloaded is set only in onActivityCreated, after the first onCreateView. Only the
        // first call inflates and wires the views, and later calls return the kept view with its
        // loaded lists.
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.zk_fragment3, null);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // Load-more stays off until a response reports hasNextPage.
            refreshLayout.setEnableLoadMore(false);
            recyclerView_zj = view.findViewById(R.id.recyclerView_zj);
            recyclerView_ht = view.findViewById(R.id.recyclerView_ht);
            recyclerView_zj.setHasFixedSize(true);
            recyclerView_zj.setNestedScrollingEnabled(false);

            zhuanJiaAdapter = new ZhuanJiaFragmentAdapter(recyclerView_zj, R.layout.item_home_dv_person, personData);
            // Five columns, so four experts and the placeholder fill exactly one row.
            GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 5);
            recyclerView_zj.setLayoutManager(layoutManager2);
            recyclerView_zj.setAdapter(zhuanJiaAdapter);
            recyclerView_zj.addOnItemTouchListener(touchListenerZj);


            topicListAdapter = new NewTopicListAdapter(recyclerView_ht, R.layout.item_topic_list, listData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView_ht.setLayoutManager(layoutManager);
            recyclerView_ht.setAdapter(topicListAdapter);
            recyclerView_ht.addOnItemTouchListener(touchListener);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getData(1);
                }
            });

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Requests the page after the last one received, as recorded in page by
                    // getData.
                    getData(page + 1);
                }
            });

            // Without a connection only the no-network panel appears and neither list is
            // requested.
            if (!OkhttpMethod.isNetworkConnected(getActivity())) {
                fl_no_intent.setVisibility(View.VISIBLE);

            } else {
                getHotMember();
                // autoRefresh plays the refresh animation and fires the refresh listener above,
                // which loads page 1 of the discussions.
                refreshLayout.autoRefresh();
            }

            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries both loads only if the connection is now up; otherwise the panel
                    // stays and the tap does nothing.
                    if (OkhttpMethod.isNetworkConnected(getActivity())) {
                        fl_no_intent.setVisibility(View.GONE);
                        getHotMember();
                        refreshLayout.autoRefresh();
                    }
                }
            });


        }
        return view;
    }

    /**
     * Handles the expert grid; here a logged-out user is sent to LoginStart with false before
     * anything opens.
     */
    public SimpleClickListener<ZhuanJiaFragmentAdapter> touchListenerZj = new SimpleClickListener<ZhuanJiaFragmentAdapter>() {

        @Override
        public void onItemClick(ZhuanJiaFragmentAdapter adapter, View view, int position) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), false);
                return;
            }

            OtherInformationDto one = adapter.getItem(position);
            // An entry with an id opens that expert's profile. An entry with an empty id, like the
            // placeholder built with no values in getHotMember, opens the full expert list.
            if (!TextUtils.isEmpty(one.getId())) {
                Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                intent.putExtra("id", one.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ZhuanJiaListActivity.class);
                startActivity(intent);
            }

        }

        @Override
        public void onItemLongClick(ZhuanJiaFragmentAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ZhuanJiaFragmentAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZhuanJiaFragmentAdapter adapter, View view, int position) {

        }
    };

}
