/*
 * Shows a pull-to-refresh feed of posts from followed accounts above a five-column grid of
 * followed accounts, and handles likes, opening posts and sharing them. onCreateView builds both
 * lists once and wires the refresh listener, which for a logged-in user calls getData(1) and
 * getFocusPerson(). Their network callbacks parse JSON with Gson, move to the UI thread through
 * getActivity().runOnUiThread and hand the lists to the adapters, while finishLoad stops the
 * refresh indicator. A tapped post is kept in the recent field, which share, onShareQq and
 * sharePPPing read later. EventBus events for refresh, login, publishing and edited posts reset or
 * reload the feed, so the fragment registers in onCreateView and unregisters in onDestroy.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.DynamicResultDto;
import com.solnoza.mynews.mywork.Dto.DynamicResultListDto;
import com.solnoza.mynews.mywork.Dto.VipResultDto;
import com.solnoza.mynews.mywork.Dto.VipResultListDto;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.activity.MyFocusActivity;
import com.solnoza.mynews.mywork.adapter.DynamicAdapter;
import com.solnoza.mynews.mywork.adapter.NewHomeFocusAdapter;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.message.SendSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.PopupUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its state lives in public fields shared by the view setup, the network callbacks and the two
 * click listeners. The alreadyloaded flag keeps a second onCreateView call from rebuilding the
 * views or registering with EventBus again.
 */
public class HomeFocusFragment extends Fragment {

    /**
     * Inflated only on the first onCreateView call; later calls return this same instance with its
     * adapters and listeners already attached.
     */
    public View view;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;
    public DynamicAdapter dongTaiListAdapter;
    /**
     * Written by the getData success callback off the UI thread, then read inside the runnable it
     * posts, so it holds the most recent parsed page.
     */
    public DynamicResultListDto dongTaiListData;
    /**
     * The list handed to dongTaiListAdapter. A page-1 response replaces it, and onItemClick and
     * updateComment index into it by position.
     */
    public List<DynamicResultDto> resultsDongTai = new ArrayList<>();

    public String id, url;
    /**
     * Set in onActivityCreated after the first autoRefresh. onCreateView checks it, so the
     * inflate, adapter setup and EventBus registration happen once per fragment instance.
     */
    public boolean alreadyloaded;
    public View empty;
    /**
     * Holds the page number the server reported last, not the one last asked for; load-more
     * requests page + 1. Example: after a response with pageNum 2, the next load-more asks for
     * page 3.
     */
    public int page = 1;
    public RecyclerView recycler_dav_person;
    public NewHomeFocusAdapter focusAdapter;
    public VipResultListDto vipResultListDto;
    /**
     * Backing list of the followed-accounts grid. After a successful load it holds the accounts
     * returned plus one extra entry appended at the end.
     */
    public List<VipResultDto> focusData = new ArrayList<>();


    /**
     * 加载关注的大V
     */
    private void getFocusPerson() {
        // Always asks for page 1 with a limit of 4. Together with the extra entry added on
        // success, that fills the five columns set in onCreateView.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + 1);
        map.put("limit", "" + 4);
        HttpUtil.getInstance().newPost(Config.NEW_URL_FOCUS_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String mes) {
                // Every callback calls finishLoad, so the refresh indicator stops whatever this
                // request's outcome is.
                finishLoad();
            }

            @Override
            public void onSuccess(Object object) {
                // Runs before the hop to the UI thread. Refresh starts this request and getData(1)
                // together, and whichever returns first stops the indicator.
                finishLoad();
                final String focusRes = (String) object;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("我的关注", focusRes);
                            Gson gson = new Gson();
                            vipResultListDto = gson.fromJson(focusRes, VipResultListDto.class);
                            // A null or empty list leaves the grid showing its previous contents
                            // instead of clearing it.
                            if (vipResultListDto != null && vipResultListDto.getList() != null && vipResultListDto.getList().size() > 0) {
                                focusData.clear();
                                focusData = vipResultListDto.getList();
                                // Appends an entry built with the no-argument constructor. When
                                // its id is empty, touchListenerDav opens MyFocusActivity instead
                                // of a profile.
                                VipResultDto vipResultDto = new VipResultDto();
                                focusData.add(vipResultDto);
                                focusAdapter.setNewData(focusData);
                            }

                        } catch (Exception e) {
                            // A malformed response is only printed, and the grid keeps its
                            // previous data.
                            e.printStackTrace();
                        }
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first creation calls autoRefresh. That fires the OnRefreshListener set in
        // onCreateView and loads both lists.
        if (!alreadyloaded) {
            alreadyloaded = true;
            smart.autoRefresh();
        }
    }

    @Subscribe
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!alreadyloaded) {
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.fragment_home_focus, null);
            regToShare();
            empty = view.findViewById(R.id.empty);
            recycler_view = (RecyclerView) view.findViewById(R.id.recyclerView);
            recycler_dav_person = (RecyclerView) view.findViewById(R.id.recycler_dav_person);
            smart = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Load-more stays off until a response reports hasNextPage, so paging cannot start
            // before the first page has arrived.
            smart.setEnableLoadMore(false);
            resultsDongTai = new ArrayList<>();
            // The adapter is built on the same list object that resultsDongTai holds at this
            // moment.
            dongTaiListAdapter = new DynamicAdapter(recycler_view, R.layout.item_fx, resultsDongTai);
            dongTaiListAdapter.setActivity(getActivity());
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_view.setAdapter(dongTaiListAdapter);
            // touchListener handles taps on feed rows and on their child views, such as photo,
            // avatar, like, comment and share.
            recycler_view.addOnItemTouchListener(touchListener);
            //大V
            recycler_dav_person.setHasFixedSize(true);
            recycler_dav_person.setNestedScrollingEnabled(false);
            focusAdapter = new NewHomeFocusAdapter(recycler_dav_person, R.layout.item_home_dv_person, focusData);
            // Five columns fit the up to four accounts from getFocusPerson plus the trailing
            // entry.
            recycler_dav_person.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            recycler_dav_person.setAdapter(focusAdapter);
            // touchListenerDav opens a profile for real accounts and the full follow list for the
            // trailing entry.
            recycler_dav_person.addOnItemTouchListener(touchListenerDav);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    //首页刷新时刷新数据
                    if (Config.USER_ID.equalsIgnoreCase(Config.USER_DEFAULT)) {
                        // This branch runs when USER_ID equals USER_DEFAULT ignoring case, the
                        // same check that sends taps to LoginStart elsewhere. No request is sent,
                        // the empty view shows, and finishLoad ends the refresh at once.
                        empty.setVisibility(View.VISIBLE);
                        finishLoad();
                    } else {
                        empty.setVisibility(View.GONE);
                        // Page 1 is passed so the response replaces the feed instead of appending
                        // to it.
                        getData(1);
                        getFocusPerson();
                    }
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                // Load-more asks for the page after the last pageNum the server reported, kept in
                // the page field.
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    //获取更多数据
                    getData(page + 1);
                }
            });
        }
        // On later calls this returns the cached view without creating new adapters or listeners.
        return view;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView. Without it, the EventBus handlers below
        // would keep receiving events after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A public entry point for other screens. It returns quietly if onCreateView never built the
     * list, and otherwise scrolls to the top and starts the same refresh listener.
     */
    public void refresh() {
        if (recycler_view == null) {
            return;
        }
        recycler_view.scrollToPosition(0);
        smart.autoRefresh();
    }

    /**
     * 获取动态
     *
     * @param page
     */
    private void getData(int page) {
        // Asks for ten posts per page. The pageNum in the response, not the argument, decides
        // whether the feed is replaced or appended.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "" + 10);
        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_FOCUS_LIST, map, new HttpUtil.OnCallBackListener() {

            @Override
            public void onFail(String mes) {
                // Stops the indicator first, then shows the server message as a toast, but only
                // while the fragment is still attached to an activity.
                finishLoad();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(getActivity(), mes);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object object) {
                // Runs before parsing, so the indicator also stops when the JSON cannot be parsed
                // and the catch below prints the error.
                finishLoad();
                try {
                    String json = (String) object;
                    Gson gson = new Gson();
                    // Parsing happens on the callback thread. Only the view updates are posted to
                    // the UI thread.
                    dongTaiListData = gson.fromJson(json, DynamicResultListDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dongTaiListData != null) {
                                // Stores the page the server reports, so the next load-more
                                // requests the following one.
                                HomeFocusFragment.this.page = dongTaiListData.getPageNum();
                                // Load-more is enabled only while the server reports another page.
                                // When the last page arrives, pulling up no longer triggers
                                // getData.
                                if (dongTaiListData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // Page 1 replaces the list and decides whether the empty view
                                // shows; any other page is appended. Example: a pull-to-refresh
                                // returning pageNum 1 with zero items shows the empty view, while
                                // a load-more returning pageNum 3 adds its ten items to the end.
                                if (dongTaiListData.getPageNum() == 1) {
                                    // resultsDongTai is reassigned to the server's list so that
                                    // onItemClick and updateComment work on the newly loaded data.
                                    resultsDongTai = dongTaiListData.getList();
                                    dongTaiListAdapter.setNewData(resultsDongTai);
                                    if (resultsDongTai.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    dongTaiListAdapter.addData(dongTaiListData.getList());
                                    dongTaiListAdapter.notifyDataSetChanged();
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
        });
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever one is active. Every callback
     * of getData and getFocusPerson calls it first.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    /**
     * Its handlers read the tapped post and act by which child view was hit; the two long-click
     * handlers do nothing.
     */
    public SimpleClickListener<DynamicAdapter> touchListener = new SimpleClickListener<DynamicAdapter>() {

        @Override
        public void onItemChildLongClick(DynamicAdapter adapter, View view, int i) {

        }

        @Override
        public void onItemLongClick(DynamicAdapter adapter, View view, int i) {

        }

        @Override
        public void onItemChildClick(DynamicAdapter adapter, View view, int position) {
            // A user with the default id is sent to the login screen, and the tap is otherwise
            // ignored.
            if (Config.USER_ID.equalsIgnoreCase(Config.USER_DEFAULT)) {
                LoginStart.startActivity(getActivity(), false);
                return;
            }
            // Stored in a field because the share popup calls share, onShareQq or sharePPPing
            // later, and those read the post from recent.
            recent = adapter.getItem(position);
            // The photo child previews only the first image of the post. An empty URL shows an
            // error toast instead of opening the preview.
            if (view.getId() == R.id.iv_photo) {
                if (TextUtils.isEmpty(recent.getImages().get(0).getUrl())) {
                    Toast.makeText(getActivity(), "图片错误无法查看", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImagePreview
                        .getInstance()
                        .setContext(getActivity())
                        .setImage(recent.getImages().get(0).getUrl())
                        .setEnableClickClose(true)
                        .setShowDownButton(false)
                        .start();
            } else if (view.getId() == R.id.iv_head) {
                // The avatar opens the poster's profile using the post's userId.
                Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                intent.putExtra("id", recent.getUserId());
                startActivity(intent);
            } else if (view.getId() == R.id.iv_dianzan) {
                // Liking is allowed when the post has no video path or its videoStatus is 1. A
                // post with a video and any other status shows the review toast instead.
                if (recent.getVideoStatus() == 1 || TextUtils.isEmpty(recent.getVideoPath())) {
                    dianzan(recent, position);
                } else {
                    Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.rl_pl) {
                if (recent.getVideoStatus() == 1 || TextUtils.isEmpty(recent.getVideoPath())) {
                    // Sends an eventPost with the post id before opening the comment screen. The
                    // same video-status rule as for likes applies.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("findID", recent.getId());
                    HttpUtil.getInstance().eventPost("首页动态点击", map);
                    Intent intent = new Intent(getActivity(), CommentMesActivity.class);
                    intent.putExtra("data", recent);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.tv_share) {
                PopupUtil.showShare(getActivity(), recycler_view, new PopupUtil.OnSureListener() {
                    @Override
                    public void onSure(int type) {
                        // The popup's type picks the channel: 1 and 2 go to share, which sends 1
                        // to a chat and 2 to the timeline; 3 goes to onShareQq and 5 to
                        // sharePPPing; 4 does nothing.
                        switch (type) {
                            case 1:
                            case 2:
                                //微信
                                share(type);
                                break;
                            case 3:
                                //qq
                                onShareQq();
                                break;
                            case 4:
                                break;
                            case 5:
                                //频频
                                sharePPPing();
                                break;
                        }
                    }
                });
            }
        }

        @Override
        public void onItemClick(DynamicAdapter adapter, View view, int position) {
            // The same default-user check as onItemChildClick, with the two operands of
            // equalsIgnoreCase swapped; the result is the same.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), false);
                return;
            }
            // Reads the post from resultsDongTai by position, whereas onItemChildClick asks the
            // adapter for it.
            DynamicResultDto item = resultsDongTai.get(position);
            // Opening a post follows the same rule: no video path, or a videoStatus of 1.
            if (item.getVideoStatus() == 1 || TextUtils.isEmpty(item.getVideoPath())) {
                Intent intent = new Intent(getActivity(), CommentMesActivity.class);
                intent.putExtra("data", item);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Only a plain item click on the grid does anything; the child-click and long-click handlers
     * are empty.
     */
    public SimpleClickListener<NewHomeFocusAdapter> touchListenerDav = new SimpleClickListener<NewHomeFocusAdapter>() {

        @Override
        public void onItemChildLongClick(NewHomeFocusAdapter adapter, View view, int i) {

        }

        @Override
        public void onItemLongClick(NewHomeFocusAdapter adapter, View view, int i) {

        }

        @Override
        public void onItemChildClick(NewHomeFocusAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(NewHomeFocusAdapter adapter, View view, int position) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(getActivity(), false);
                return;
            }
            VipResultDto item = adapter.getItem(position);
            // Real accounts carry an id and open their profile. The trailing entry from
            // getFocusPerson has an empty id and opens MyFocusActivity.
            if (!TextUtils.isEmpty(item.getId())) {
                Intent intent = new Intent(getActivity(), DaVProfileActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MyFocusActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * 点赞动态
     *
     * @param data
     */
    private void dianzan(final DynamicResultDto data, final int pos) {
        // Fails fast with a toast when there is no network. Otherwise the current isFlower value
        // picks the endpoint, and the local flag and count change only after the server reports
        // success.
        if (!OkhttpMethod.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        String urlData = "";
        HashMap<String, String> map = new HashMap<>();
        map.put("findID", data.getId());
        // An isFlower of 0 sends the insert request. Any other value sends the cancel request and
        // logs the cancel event.
        if (data.getIsFlower() == 0) {
            HttpUtil.getInstance().eventPost("首页动态点赞", map);
            urlData = Config.NEW_DYNAMIC_FAVOUR_INSERT;
        } else {
            HttpUtil.getInstance().eventPost("首页动态取消点赞", map);
            urlData = Config.NEW_DYNAMIC_FAVOUR_CANCEL;
        }
        HashMap<String, String> data1 = new HashMap<>();
        data1.put("targetId", data.getId());
        // The progress dialog is not cancelable. Each of the four callbacks dismisses it.
        DialogMaker.showProgressDialog(getActivity(), null, false);
        HttpUtil.getInstance().newPost(urlData, data1, new HttpUtil.OnCallBackListener() {

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(getActivity(), mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object t) {
                DialogMaker.dismissProgressDialog();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Flips the same flag that picked the endpoint, so the next tap sends
                            // the opposite request. Example: isFlower 0 with flowers "12" becomes
                            // isFlower 1 with "13", and a second tap restores 0 and "12".
                            if (data.getIsFlower() == 0) {
                                data.setIsFlower(1);
                                String flowers = data.getFlowers();
                                // An empty count is left unchanged; only the like flag flips.
                                if (!TextUtils.isEmpty(flowers)) {
                                    Integer integer = Integer.valueOf(flowers);
                                    integer++;
                                    data.setFlowers(integer + "");
                                }
                            } else {
                                data.setIsFlower(0);
                                String flowers = data.getFlowers();
                                if (!TextUtils.isEmpty(flowers)) {
                                    Integer integer = Integer.valueOf(flowers);
                                    integer--;
                                    data.setFlowers(integer + "");
                                }
                            }
                            // Redraws only the tapped row, which reflects the changed flag and
                            // count.
                            dongTaiListAdapter.notifyItemRangeChanged(pos, 1);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(RefreshMes mes) {
        // Empties the feed and shows the empty view without sending a request, and disables
        // load-more. The followed-accounts grid is left unchanged.
        resultsDongTai = new ArrayList<>();
        dongTaiListAdapter.setNewData(resultsDongTai);
        empty.setVisibility(View.VISIBLE);
        smart.setEnableLoadMore(false);
    }

    /*************************** 分享 **************************************************/
    public IWBAPI mWBAPI;
    public static final String APP_KY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";


    /**
     * Created and registered by regToShare during the first onCreateView. share checks it for an
     * installed WeChat client before sending.
     */
    public IWXAPI api;

    /**
     * 注册到微信
     */
    private void regToShare() {
        // Runs from onCreateView before any click listener is attached, so api is set by the time
        // share can be reached.
        api = WXAPIFactory.createWXAPI(getActivity(),
                "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    //当前操作的动态
    public DynamicResultDto recent;

    /**
     * A type of 1 sends to a chat session; any other value sends to the timeline. The link is
     * URL_SHARE_DONG_TAI with the post id appended as the id parameter.
     */
    private void share(int tpye) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT)
                    .show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = Config.URL_SHARE_DONG_TAI + "?id=" + recent.getId();
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "动态分享";
            msg.description = recent.getContent();
            bitmap = null;
            // The logo is downloaded on a new thread because GetLocalOrNetBitmap does network I/O.
            // The request is then sent back on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmap = GetLocalOrNetBitmap(Config.LOGO);
                    if (bitmap != null) {
                        // The thumbnail is scaled to 150 by 150. If the download returns null, the
                        // message is sent without a thumbnail.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap,
                                150, 150, true);
                        msg.setThumbImage(thumbBmp);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Tags the request with "webpage" followed by the current time in
                    // milliseconds.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    if (tpye == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            api.sendReq(req);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * A null type gives just the millisecond timestamp; otherwise the type is prefixed, for
     * example "webpage" plus the digits.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System
                .currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Reads the whole stream at url into memory and decodes it. Any exception, such as a malformed
     * URL or an I/O error, is printed and null is returned; BitmapFactory also gives null for
     * bytes it cannot decode.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // The flush pushes the buffered bytes into dataStream. Without it, up to 1024 trailing
            // bytes would be missing from toByteArray.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Each write uses only the
     * count actually read, so a short final chunk is not padded.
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
     * Written by the background thread in share, and reset to null before each new share starts.
     */
    public Bitmap bitmap;

    // qq分享
    private void onShareQq() {
        // Uses the shared Tencent instance held by TotalActivity. When that is null the tap does
        // nothing, with no toast.
        if (TotalActivity.mTencent != null) {
            if (!TotalActivity.mTencent.isQQInstalled(getActivity())) {
                Toast.makeText(getActivity(), "您还未安装QQ客户端", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Bundle bundle = new Bundle();
                // 这条分享消息被好友点击后的跳转URL。
                bundle.putString("targetUrl",
                        Config.URL_SHARE_DONG_TAI + "?id=" + recent.getId());
                // 分享的标题。
                bundle.putString("title", "动态分享");
                // 分享的图片URL
                bundle.putString("imageUrl", Config.LOGO);
                // 分享的消息摘要
                bundle.putString("summary", recent.getContent());
                // 分享类型：图文分享
                bundle.putInt("req_type", 1);

                // qqShareListener receives the result, but all three of its callbacks are empty.
                TotalActivity.mTencent.shareToQQ(getActivity(), bundle, qqShareListener);
            }
        }
    }

    public IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object arg0) {
        }

        @Override
        public void onError(UiError arg0) {
        }

    };

    /**
     * 频频分享动态
     */
    private void sharePPPing() {
        // Passes the post id with an empty image and the type "timelines" to
        // FriendsListNewActivity, which performs the share.
        Intent intent = new Intent(getActivity(), FriendsListNewActivity.class);
        intent.putExtra("ID", recent.getId());
        intent.putExtra("image", "");
        intent.putExtra("title", "动态分享");
        intent.putExtra("type", "timelines");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateComment(DynamicResultDto message) {

        // Replaces the first post whose id matches the received copy, then redraws the whole list.
        // If no id matches, only the redraw happens.
        for (int i = 0; i < resultsDongTai.size(); i++) {
            if (resultsDongTai.get(i).getId().equals(message.getId())) {
                resultsDongTai.set(i, message);
                break;
            }
        }

        dongTaiListAdapter.notifyDataSetChanged();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only defers to the superclass; loading is driven by onActivityCreated and the refresh
        // listener, not by visibility.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess mes) {
        //登录成功
        getData(1);
        getFocusPerson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendSuccess mes) {
        //发布成功
        getData(1);
        getFocusPerson();
    }

}
