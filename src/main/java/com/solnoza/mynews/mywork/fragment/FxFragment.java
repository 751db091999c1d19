/*
 * Builds a discovery screen from three independent network loads: a banner of up to two images
 * (getBanner), a five-column grid of recommended accounts (getData) and a paged feed of posts
 * (getList). The feed supports likes, comments, deletion and sharing. onCreateView inflates the
 * layout, sets up the grid, registers with EventBus and the WeChat API, then calls initView, which
 * wires the feed and its refresh controls and starts the three loads. Network callbacks arrive off
 * the main thread and switch back with runOnUiThread before touching views or adapters. The fields
 * recent and id record the post whose child view was tapped last; the comment, share and
 * comment-refresh paths read them later, so a tap must come before any of those paths.
 */
package com.solnoza.mynews.mywork.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cc.shinichi.library.ImagePreview;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.DavDto;
import com.solnoza.mynews.mywork.Dto.DavListDto;
import com.solnoza.mynews.mywork.Dto.DynamicCommentListDto;
import com.solnoza.mynews.mywork.Dto.DynamicResultDto;
import com.solnoza.mynews.mywork.Dto.DynamicResultListDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.DaVListActivity;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.FindPeopleActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.activity.WebProjectActivity;
import com.solnoza.mynews.mywork.adapter.DynamicAdapter;
import com.solnoza.mynews.mywork.adapter.NewFxFocusAdapter;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.message.DavTwoSuccess;
import com.solnoza.mynews.mywork.message.SendSuccess;
import com.solnoza.mynews.mywork.utils.CommonUtils;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.PopupUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FxFragment extends Fragment {

    /**
     * Weibo SDK settings: the app key, the redirect URL and a comma-separated scope of requested
     * permissions, exposed as public static constants.
     */
    public static final String APP_KY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Host activity, set in onAttach. Used to show or hide its bottom bar, to jump to a column,
     * and as the source of the static QQ client.
     */
    public TotalActivity totalActivity;
    public View view, fl_no_intent;
    public ImageView image1, image2;
    /**
     * Banner entries from the last successful getBanner. Index 0 drives image1 and index 1 drives
     * image2; it stays null until the first load arrives.
     */
    public List<ProjectDto> topImages;
    public ImageView iv_search_person;
    public ImageView iv_search_project;
    //IWXAPI 是第三方app和微信通信的openApi接口
    public IWXAPI api;
    public IWBAPI mWBAPI;
    /**
     * Written by the background thread that share starts; it holds the downloaded logo before it
     * is scaled into a thumbnail.
     */
    public Bitmap bitmap;
    /**
     * Full recommended-account list from getData. showData holds at most its first four entries
     * plus a trailing empty DavDto.
     */
    public List<DavDto> results = new ArrayList<>();
    /**
     * List that backs the feed adapter. A page-1 response replaces the reference, and later pages
     * are appended to it.
     */
    public List<DynamicResultDto> resultsDongTai = new ArrayList<>();
    public RecyclerView recycler_dav;
    /**
     * Entries shown in the grid. daVAdapter was built around this list, and getData and updateDav
     * clear and refill it in place.
     */
    public List<DavDto> showData = new ArrayList<>();
    public NewFxFocusAdapter daVAdapter;
    public View fl_dav;
    /**
     * Account id that deleteDav sends and updateDav removes from results. It starts empty, which
     * matches no account id.
     */
    public String deleteId = "";
    public RecyclerView recycler_dongtai;
    public LinearLayoutManager linearLayoutManager;
    public DynamicAdapter dongTaiListAdapter;
    /**
     * Last parsed feed page. It is shared between the network callback and the UI runnable that
     * applies it.
     */
    public DynamicResultListDto dongTaiListData;
    public SmartRefreshLayout refreshLayout;
    /**
     * Last page number the server reported for the feed. Load-more asks for page + 1.
     */
    public int page = 1;
    public NestedScrollView scroll;
    /**
     * Post whose child view was tapped last. Comment submit, getAll, share, onShareQq and
     * sharePPPing all read it, so they act on whichever post was tapped most recently.
     */
    public DynamicResultDto recent;
    public int postion;
    //伪装对话框
    public View rl_input_container;
    public EditText et_discuss;
    public TextView btn_submit;
    /**
     * Id of recent, sent as targetId when a comment is submitted.
     */
    public String id = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        totalActivity = (TotalActivity) activity;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        // Unregisters from EventBus to pair with the registration in onCreateView, and stops every
        // video player so playback does not continue after the screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 大V的点击监听
     */
    public SimpleClickListener<NewFxFocusAdapter> touchListener = new SimpleClickListener<NewFxFocusAdapter>() {
        @Override
        public void onItemLongClick(NewFxFocusAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(NewFxFocusAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(NewFxFocusAdapter adapter, View view, int position) {
            // Any playing feed video is stopped before the app leaves this screen.
            GSYVideoManager.releaseAllVideos();
            // A guest session is detected when USER_ID still equals USER_DEFAULT; guests are sent
            // to login instead of a profile.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                //跳转到登录
                LoginStart.startActivity(getActivity(), false);
                return;
            }
            DavDto item = adapter.getItem(position);
            // The empty DavDto that getData appends as the last tile has no id, so tapping it
            // opens the full account list, while a real account opens its profile.
            if (!TextUtils.isEmpty(item.getId())) {
                Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            } else {
                //不是大V
                Intent intent = new Intent(getActivity(), DaVListActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onItemChildLongClick(NewFxFocusAdapter adapter, View view, int position) {

        }
    };

    @Override
    @Subscribe
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fx, null);
        fl_no_intent = view.findViewById(R.id.fl_no_intent);
        image1 = view.findViewById(R.id.image1);
        image2 = view.findViewById(R.id.image2);
        iv_search_person = view.findViewById(R.id.iv_search_person);
        iv_search_project = view.findViewById(R.id.iv_search_project);
        recycler_dav = view.findViewById(R.id.recycler_dav);
        fl_dav = view.findViewById(R.id.fl_dav);
        daVAdapter = new NewFxFocusAdapter(recycler_dav, R.layout.item_home_dv_person, showData);
        recycler_dav.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recycler_dav.setAdapter(daVAdapter);
        recycler_dav.addOnItemTouchListener(touchListener);
        // Registration enables the update and updateComment subscribers below; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        // Must run before any share call, because share reads api.
        regToShare();
        initView();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendSuccess success) {
        getList(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateComment(DynamicResultDto resultDto) {
        for (int i = 0; i < resultsDongTai.size(); i++) {
            DynamicResultDto resultDto1 = resultsDongTai.get(i);
            if (resultDto1.getId().equals(resultDto.getId())) {
                resultsDongTai.set(i, resultDto);
                break;
            }
        }
        dongTaiListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavSuccess success) {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DavTwoSuccess success) {
        getData();
    }

    /**
     * Wires the feed list, its touch and scroll behaviour, pull-to-refresh, load-more, the retry
     * overlay and the click handlers. It then loads everything if a network is available.
     */
    private void initView() {
        scroll = view.findViewById(R.id.scroll);
        recycler_dongtai = view.findViewById(R.id.recycler_dongtai);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        et_discuss = view.findViewById(R.id.et_discuss);
        rl_input_container = view.findViewById(R.id.rl_input_container);
        btn_submit = view.findViewById(R.id.btn_submit);
        // The adapter is given resultsDongTai, so the fragment and adapter share one list until
        // getList replaces it on a page-1 response.
        dongTaiListAdapter = new DynamicAdapter(recycler_dongtai, R.layout.item_fx, resultsDongTai);
        dongTaiListAdapter.setActivity(getActivity());
        dongTaiListAdapter.setShowDelete();
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycler_dongtai.setLayoutManager(linearLayoutManager);
        recycler_dongtai.setAdapter(dongTaiListAdapter);
        recycler_dongtai.addOnItemTouchListener(touchDongTaiListener);
        ((SimpleItemAnimator) recycler_dongtai.getItemAnimator()).setSupportsChangeAnimations(false);
        // Any touch on the feed brings the bottom bar back. If the comment box is open, it is
        // closed, the keyboard is hidden and the touch is consumed by returning true, so the same
        // tap does not also trigger a row.
        recycler_dongtai.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                totalActivity.isShowBottotm(true);
                if (rl_input_container.getVisibility() == View.VISIBLE) {
                    rl_input_container.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(et_discuss.getContext(), et_discuss);
                    return true;
                }
                return false;
            }
        });
        // Stops a video once its row leaves the screen. For example, if the player is at position
        // 3 and rows 5 to 9 are visible, all videos are released and the rows rebound. Nothing is
        // released in fullscreen, or when getPlayPosition is negative because nothing is playing.
        recycler_dongtai.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisibleItem;
            public int lastVisibleItem;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if ((GSYVideoManager.instance().getPlayPosition() >= 0)) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            GSYVideoManager.releaseAllVideos();
                            dongTaiListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Load-more stays off until a page response reports hasNextPage.
        refreshLayout.setEnableLoadMore(false);
        // The no-network overlay acts as a retry button that reruns all three loads.
        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBanner();
                getData();
                getList(1);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getBanner();
                getData();
                getList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page holds the last page the server returned. After page 2 arrives, for example,
                // this requests page 3.
                getList(page + 1);
            }
        });

        setClick();
        // The first loads run only when connected; otherwise the overlay is shown and waits for a
        // tap.
        if (ConnectUtil.isNetworkConnected(getActivity())) {
            fl_no_intent.setVisibility(View.GONE);
            getBanner();
            getData();
            getList(1);
        } else {//到无网络页面
            fl_no_intent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动态的点击监听
     */
    public SimpleClickListener<DynamicAdapter> touchDongTaiListener = new SimpleClickListener<DynamicAdapter>() {
        @Override
        public void onItemLongClick(DynamicAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(final DynamicAdapter adapter, View view, final int position) {
            // Guests may still use the state label, the single photo, the photo grid and the video
            // player. Any other child view sends them to login.
            if (view.getId() != R.id.tv_state && view.getId() != R.id.iv_photo && view.getId() != R.id.recycler_photo && view.getId() != R.id.video_item_player) {
                if (Config.USER_ID.equalsIgnoreCase(Config.USER_DEFAULT)) {
                    GSYVideoManager.releaseAllVideos();
                    //跳转到登录
                    LoginStart.startActivity(getActivity(), false);
                    return;
                }
            }
            // Every other branch and later callback reads the post from recent and id, which are
            // set here.
            recent = adapter.getItem(position);
            id = recent.getId();
            if (view.getId() == R.id.iv_dianzan) {
                // A post with a video path and a video status other than 1 is treated as under
                // review, so liking and commenting are refused.
                if (recent.getVideoStatus() != 1 && !TextUtils.isEmpty(recent.getVideoPath())) {
                    //未通过
                    Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
                    return;
                }
                //点赞
                dianzan(recent, position);
            } else if (view.getId() == R.id.rl_pl) {
                if (recent.getVideoStatus() != 1 && !TextUtils.isEmpty(recent.getVideoPath())) {
                    //未通过
                    Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
                    return;
                }
                //评论
                totalActivity.isShowBottotm(false);
                rl_input_container.setVisibility(View.VISIBLE);
                et_discuss.setEnabled(true);
                et_discuss.setFocusable(true);
                et_discuss.requestFocus();
                et_discuss.setText("");
                et_discuss.setHint("我 回复: " + recent.getNickname());
                CommonUtils.showSoftInput(et_discuss.getContext(), et_discuss);
            } else if (view.getId() == R.id.iv_photo) {
                //放大图
                GSYVideoManager.releaseAllVideos();
                // Previews only the first image of the post, with download disabled and close on
                // tap.
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setImage(((ImageDto) recent.getImages().get(0)).getUrl())
                        .setEnableClickClose(true)
                        .setShowDownButton(false)
                        .start();
            } else if (view.getId() == R.id.iv_head) {
                //去用户信息
                GSYVideoManager.releaseAllVideos();
                Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                intent.putExtra("id", recent.getUserId());
                startActivity(intent);
            } else if (view.getId() == R.id.tv_delete) {
                // The dialog reports 1 on confirmation, and only that value deletes. The position
                // and post are captured at tap time.
                DialogUtil.mesDialog(getActivity(), "确定删除吗?", new DialogUtil.OnSureListener() {
                    @Override
                    public void onSure(int i) {
                        if (i == 1) {
                            deleteDynamic(position, recent);
                        }
                    }
                });
            } else if (view.getId() == R.id.tv_share) {
                //跳转动态的分享
                PopupUtil.showShare(getActivity(), iv_search_project, new PopupUtil.OnSureListener() {
                    @Override
                    public void onSure(int position) {
                        if (position == 1) {
                            //微信
                            share(position);
                        } else if (position == 2) {
                            //朋友圈
                            share(position);
                        } else if (position == 3) {
                            //qq
                            onShareQq();
                        } else if (position == 4) {
                            //qq空间
                        } else if (position == 5) {
                            //爆爆
                            sharePPPing();
                        }
                    }
                });
            }
        }

        @Override
        public void onItemChildLongClick(DynamicAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(DynamicAdapter adapter, View view, int position) {
            DynamicResultDto dynamicResultDto = resultsDongTai.get(position);
            GSYVideoManager.releaseAllVideos();
            if (!TextUtils.isEmpty(dynamicResultDto.getVideoPath()) && dynamicResultDto.getVideoStatus() != 1) {
                Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), CommentMesActivity.class);
            intent.putExtra("data", dynamicResultDto);
            startActivity(intent);
        }
    };

    /**
     * Stops both the refresh and load-more indicators. Every getList callback calls it, so the
     * spinner is cleared whether the request succeeds, fails or needs a new login.
     */
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * 获取动态的列表
     *
     * @param page
     */
    private void getList(final int page) {
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("limit", "10");

        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_LIST, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object res) {
                finishLoad();
                try {
                    final String data = (String) res;
                    Log.e("动态的列表", data);
                    Gson gson = new Gson();
                    dongTaiListData = gson.fromJson(data, DynamicResultListDto.class);
                    // FxFragment.this is needed because the parameter page hides the field. The
                    // field is updated before the UI runnable runs.
                    FxFragment.this.page = dongTaiListData.getPageNum();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_no_intent.setVisibility(View.GONE);
                            Log.e("我的动态", data);
                            if (dongTaiListData.isHasNextPage()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (dongTaiListData != null && dongTaiListData.getList() != null && dongTaiListData.getList().size() > 0) {
                                if (dongTaiListData.getPageNum() == 1) {
                                    // Both the field and the adapter must point at the new list,
                                    // because onItemClick and updateComment index into
                                    // resultsDongTai.
                                    resultsDongTai = dongTaiListData.getList();
                                    dongTaiListAdapter.setNewData(resultsDongTai);
                                } else {
                                    resultsDongTai.addAll(dongTaiListData.getList());
                                    // Appended rows are signalled as a change over the whole range
                                    // from 0 to the new size.
                                    dongTaiListAdapter.notifyItemRangeChanged(0, resultsDongTai.size());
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
                        ToastHelper.showToast(getActivity(), mes);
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

    /**
     * Sizes and fills the banner. The width is the screen width minus 24dp; image1 is 9/16 of that
     * high and image2 5/16. For example, a 1080 px screen at density 3 gives a width of 1008, a
     * height of 567 for image1 and 315 for image2. One entry shows only image1, two entries show
     * both, and zero or more than two hide both.
     */
    private void setBanner(List<ProjectDto> list) {
        topImages = list;
        int width = DensityUtil.getWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 24);
        int height = width * 9 / 16;
        int height2 = width * 5 / 16;
        image1.getLayoutParams().height = height;
        image2.getLayoutParams().height = height2;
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

    /**
     * Sets click handling for the banner, the two search entry points and the comment submit
     * button.
     */
    private void setClick() {
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banner type 1 opens the entry's URL in a web page and type 2 asks the host to
                // open a column. Other types do nothing.
                if (topImages != null && topImages.size() != 0) {
                    int type = topImages.get(0).getType();
                    if (type == 1) {
                        //跳转h5
                        Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                        intent.putExtra("url", topImages.get(0).getUrl());
                        intent.putExtra("name", topImages.get(0).getTitle());
                        getActivity().startActivity(intent);
                    } else if (type == 2) {
                        //跳转栏目
                        totalActivity.toColumnId(topImages.get(0).getColumnId());
                    }
                }
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // image2 needs at least two entries, so a one-entry banner never reads index 1.
                if (topImages != null && topImages.size() >= 2) {
                    int type = topImages.get(1).getType();
                    if (type == 1) {
                        //跳转h5
                        Intent intent = new Intent(getActivity(), WebAdvActivity.class);
                        intent.putExtra("url", topImages.get(1).getUrl());
                        intent.putExtra("name", topImages.get(1).getTitle());
                        getActivity().startActivity(intent);
                    } else if (type == 2) {
                        //跳转栏目
                        totalActivity.toColumnId(topImages.get(1).getColumnId());
                    }
                }
            }
        });
        iv_search_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.releaseAllVideos();
                // Guests are sent to login before a named event is reported through eventPost and
                // the people-search screen opens.
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    //跳转到登录
                    LoginStart.startActivity(getActivity(), false);
                    return;
                }
                HttpUtil.getInstance().eventPost("项目找人点击", null);
                Intent intent = new Intent(getActivity(), FindPeopleActivity.class);
                startActivity(intent);
            }
        });

        iv_search_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.releaseAllVideos();
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    //跳转到登录
                    LoginStart.startActivity(getActivity(), false);
                    return;
                }
                // The project-search page is opened as a web page built from BASE_WEB_URL plus a
                // fixed path.
                HttpUtil.getInstance().eventPost("人找项目点击", null);
                Intent intent = new Intent(getActivity(), WebProjectActivity.class);
                intent.putExtra("name", "人找项目");
                intent.putExtra("url", Config.BASE_WEB_URL + "lookforsb");
                startActivity(intent);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                final String content = et_discuss.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast(getActivity(), "评论内容不能为空");
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("findID", id);
                param.put("comment", content);
                // The first request only reports the comment as a named event; the second request
                // actually stores it.
                HttpUtil.getInstance().eventPost("动态-评论", param);

                DialogMaker.showProgressDialog(getActivity(), null);
                Map<String, String> param1 = new HashMap<>();
                param1.put("userId", Config.USER_ID);
                param1.put("targetId", id);
                param1.put("content", content);
                //是否是作者本人评论的
                param1.put("isOwner", "1");
                param1.put("isAuthor", "1");
                HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_COMMENT_SEND, param1, new HttpUtil.OnCallBackListener() {
                    @Override
                    public void onSuccess(Object res) {
                        DialogMaker.dismissProgressDialog();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getAll reloads the comment preview and count of recent,
                                    // which is still the post the comment was written for.
                                    getAll();
                                    ToastHelper.showToast(getActivity(), "评论成功");
                                    totalActivity.isShowBottotm(true);
                                    rl_input_container.setVisibility(View.GONE);
                                    CommonUtils.hideSoftInput(et_discuss.getContext(), et_discuss);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String mes) {
                        DialogMaker.dismissProgressDialog();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(getActivity(), mes);
                                // The button is enabled again on failure so the user can retry.
                                btn_submit.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void loginAgain() {
                        DialogMaker.dismissProgressDialog();
                        // A response asking for a new login logs the user out through LogoutUtil.
                        LogoutUtil.getInstance().Logout(getActivity());
                    }

                    @Override
                    public void loginForbid() {
                        DialogMaker.dismissProgressDialog();
                        LogoutUtil.getInstance().loginForbid(getActivity());
                    }
                });
            }
        });
    }

    /**
     * 动态-获取评论列表
     */
    private void getAll() {
        Map<String, String> param = new HashMap<>();
        param.put("id", recent.getId());
        param.put("length", "2");
        param.put("page", "1");
        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_COMMENT_LIST, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object res) {
                try {
                    String data = (String) res;
                    final DynamicCommentListDto commentAll = new Gson().fromJson(data, DynamicCommentListDto.class);
                    // The preview list is set on the network thread, but the count is set and the
                    // list redrawn on the UI thread.
                    recent.setComment(commentAll.getList());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recent.setComments(commentAll.getTotal() + "");
                            dongTaiListAdapter.notifyDataSetChanged();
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

    /**
     * 动态-删除
     *
     * @param dta
     */
    private void deleteDynamic(final int pos, DynamicResultDto dta) {
        Map<String, String> param = new HashMap<>();
        param.put("findID", dta.getId());
        HttpUtil.getInstance().eventPost("动态-删除", param);

        DialogMaker.showProgressDialog(getActivity(), null, false);
        HttpUtil.getInstance().httpGet(Config.NEW_DYNAMIC_DELETE + "?id=" + dta.getId(), new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object res) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // remove works by adapter position, so the row removed is whatever sits at
                        // pos when the response arrives.
                        dongTaiListAdapter.remove(pos);
                        dongTaiListAdapter.notifyDataSetChanged();
                    }
                });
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

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(getActivity());
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * 动态点赞
     *
     * @param data
     * @param pos
     */
    private void dianzan(final DynamicResultDto data, final int pos) {
        if (!OkhttpMethod.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        String url;
        Map<String, String> param = new HashMap<>();
        param.put("findID", data.getId());
        // The same branch choice picks both the event name that is reported and the endpoint that
        // is called.
        if (data.getIsFlower() == 0) {
            HttpUtil.getInstance().eventPost("动态-点赞", param);
            url = Config.NEW_DYNAMIC_FAVOUR_INSERT;
        } else {
            HttpUtil.getInstance().eventPost("动态-取消点赞", param);
            url = Config.NEW_DYNAMIC_FAVOUR_CANCEL;
        }
        Map<String, String> params1 = new HashMap<>();
        params1.put("targetId", data.getId());
        HttpUtil.getInstance().newPost(url, params1, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object res) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data.getIsFlower() == 0) {
                                data.setIsFlower(1);
                                String flowers1 = data.getFlowers();
                                // The count is stored as text and adjusted only when it is
                                // non-empty; for example, "12" becomes "13" on a like and "11" on
                                // an unlike.
                                if (!TextUtils.isEmpty(flowers1)) {
                                    Integer integer = Integer.valueOf(flowers1) + 1;
                                    data.setFlowers(integer + "");
                                }
                            } else {
                                data.setIsFlower(0);
                                String flowers1 = data.getFlowers();
                                if (!TextUtils.isEmpty(flowers1)) {
                                    Integer integer = Integer.valueOf(flowers1) - 1;
                                    data.setFlowers(integer + "");
                                }
                            }
                            // Redraws just the one row at pos instead of the whole list.
                            dongTaiListAdapter.notifyItemRangeChanged(pos, 1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(getActivity(), mes);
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

    /**
     * 关注/取消关注大V
     */
    private void Dav(final DavDto res) {
        if (Config.USER_ID.equalsIgnoreCase(res.getId())) {
            Toast.makeText(getActivity(), "不能自己关注自己", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!OkhttpMethod.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("targetId", res.getId());
        if (res.getStatus() == 1) {
            param.put("status", "0");
        } else {
            param.put("status", "1");
        }
        DialogMaker.showProgressDialog(getActivity(), "", false);
        HttpUtil.getInstance().newPost(Config.NEW_VIP_UPDATE, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This event also reaches update(DavTwoSuccess) in this fragment, which
                        // reloads the grid from the server.
                        EventBus.getDefault().post(new DavTwoSuccess());
                        if (res.getStatus() == 1) {
                            res.setStatus(0);
                            Toast.makeText(getActivity(), "已取消关注", Toast.LENGTH_SHORT).show();
                        } else {
                            res.setStatus(1);
                            Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                        }
                        daVAdapter.notifyDataSetChanged();
                    }
                });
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
     * 爆爆分享
     */
    private void sharePPPing() {
        Intent intent = new Intent(getActivity(), FriendsListNewActivity.class);
        intent.putExtra("ID", recent.getId());
        intent.putExtra("image", "");
        intent.putExtra("title", "动态分享");
        intent.putExtra("type", "timelines");
        startActivity(intent);
    }

    /**
     * 分享到朋友圈/微信
     * scene 微信好友 1  朋友圈 2
     */
    private void share(final int scene) {//初始化一个WXWebpageObject，填写url
        //判断下微信是否安装
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is URL_SHARE_DONG_TAI with the post id as the id query parameter, the
        // same link onShareQq uses.
        webpage.webpageUrl = Config.URL_SHARE_DONG_TAI + "?id=" + recent.getId();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "动态分享";
        msg.description = recent.getContent();
        bitmap = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = GetLocalOrNetBitmap(Config.LOGO);
                // If the logo download fails, the message is sent without a thumbnail; otherwise
                // the logo is scaled to 150 by 150 pixels.
                if (bitmap != null) {
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.setThumbImage(thumb);
                }
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                if (scene == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                //调用api接口发送数据到微信
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        api.sendReq(req);
                    }
                });
            }
        }).start();

    }

    /**
     * Builds a transaction tag from the type plus the current time in milliseconds, for example
     * "webpage" followed by that number. A null type gives the bare millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 第三方app向微信终端注册到微信中
    private void regToShare() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Downloads the resource at urlString into memory through 1 KB buffers and decodes it as a
     * bitmap. It blocks until done, so callers must be off the main thread. Any exception gives
     * null, and BitmapFactory also returns null when the bytes are not an image.
     */
    public static Bitmap GetLocalOrNetBitmap(String urlString) {
        Bitmap bitmap = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(urlString).openStream(),
                    1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // Flushing pushes the last buffered bytes into dataStream before toByteArray reads it.
            out.flush();
            final byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; that is left to
     * the caller.
     */
    public static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Loads the banner list. The time query parameter makes each request URL different. Network
     * failures and unsuccessful responses are ignored, so the banner keeps its previous state.
     */
    private void getBanner() {
        String url = Config.URL_PIN_PAI + "?time=" + System.currentTimeMillis();
        OkhttpMethod.httpGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    try {
                        Gson gson = new Gson();
                        // The body is a bare JSON array, so a TypeToken supplies the generic List
                        // type to Gson.
                        final List<ProjectDto> menu = gson.fromJson(string, new TypeToken<List<ProjectDto>>() {
                        }.getType());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setBanner(menu);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取大V列表
     */
    private void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("page", "1");
        param.put("limit", "100");
        HttpUtil.getInstance().newPost(Config.NEW_RECOMMEND, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object res) {
                try {
                    //去解析
                    String data = (String) res;
                    Gson gson = new Gson();
                    final DavListDto homeTapData = gson.fromJson(data, DavListDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (homeTapData != null && homeTapData.getList() != null && homeTapData.getList().size() > 0) {
                                //设置数据
                                fl_dav.setVisibility(View.VISIBLE);
                                results = homeTapData.getList();
                                showData.clear();
                                // Caps the visible accounts at four, so the tip tile fills the
                                // fifth column.
                                int size = results.size() > 4 ? 4 : results.size();
                                for (int i = 0; i < size; i++) {
                                    showData.add(results.get(i));
                                }
                                //加一个tip
                                showData.add(new DavDto());
                                daVAdapter.setNewData(showData);
                            } else {
                                fl_dav.setVisibility(View.GONE);
                            }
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

    /**
     * Removes the first account whose id matches deleteId, ignoring case, then refills showData
     * with at most the first three remaining accounts and no tip tile.
     */
    private void updateDav() {
        for (int i = 0; i < results.size(); i++) {
            DavDto res = results.get(i);
            if (deleteId.equalsIgnoreCase(res.getId())) {
                results.remove(i);
                break;
            }
        }
        showData.clear();
        int size = results.size() > 3 ? 3 : results.size();
        for (int i = 0; i < size; i++) {
            showData.add(results.get(i));
        }
        daVAdapter.setNewData(showData);

    }

    /**
     * Sends status 0 for deleteId to the unfollow endpoint. On success it updates the grid through
     * updateDav.
     */
    private void deleteDav() {
        DialogMaker.showProgressDialog(getActivity(), "", false);
        Map<String, String> param = new HashMap<>();
        param.put("status", "0");
        param.put("targetId", deleteId);
        //动态-关注的和取消关注
        HttpUtil.getInstance().newPost(Config.NEW_URL_VIP_LOSE, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object res) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDav();
                    }
                });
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
     * Public entry point for the host: it scrolls to the top and starts pull-to-refresh, which
     * reruns the three loads. It does nothing before onCreateView has run, while scroll is still
     * null.
     */
    public void refresh() {
        if (scroll == null) {
            return;
        }
        scroll.scrollTo(0, 0);
        refreshLayout.autoRefresh();
    }

    /**
     * Returns true when a fullscreen video handled the back press and left fullscreen, so the host
     * should not handle back itself.
     */
    public boolean onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses video playback along with the fragment; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    //qq分享的监听
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }
    };

    /**
     * Shares recent through the QQ client held statically by TotalActivity. It does nothing when
     * that client is null and stops with a toast when QQ is not installed. The bundle carries a
     * fixed title, the post text, the same link as the WeChat share, and the logo URL as the
     * image.
     */
    private void onShareQq() {
        Tencent mTencent = TotalActivity.mTencent;
        if (null != mTencent) {
            if (!mTencent.isQQInstalled(getActivity())) {
                Toast.makeText(getActivity(), "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "动态分享");// 标题
            params.putString("summary", recent.getContent());// 摘要
            params.putString("targetUrl", Config.URL_SHARE_DONG_TAI + "?id=" + recent.getId());// 内容地址
            params.putString("imageUrl", Config.LOGO);// 网络图片地址

            TotalActivity.mTencent.shareToQQ(getActivity(), params, qqShareListener);
        }
    }
}
