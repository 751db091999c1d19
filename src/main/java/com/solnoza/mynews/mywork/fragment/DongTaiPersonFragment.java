/*
 * Shows one user's posts in a pull-to-refresh list, loading them ten at a time from the server for
 * the targetId passed in through newInstance. onCreateView builds the list, adapter, click
 * listener and refresh callbacks once, then onActivityCreated reads targetId and loads page 1;
 * every later reload goes through getData. Taps open the post's comment screen, preview its first
 * image, toggle its like through the server or open a share popup for WeChat, QQ or the in-app
 * friend list. EventBus events reload the list or replace one post, and the lifecycle methods
 * pause, resume and release the video players.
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.DynamicResultDto;
import com.solnoza.mynews.mywork.Dto.DynamicResultListDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.adapter.DynamicAdapter;
import com.solnoza.mynews.mywork.message.SendTopicSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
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

public class DongTaiPersonFragment extends Fragment {
    public DynamicResultListDto dongTaiListData;
    /**
     * Post whose child view was clicked last; the share popup callback, the WeChat and QQ share
     * methods and sharePPPing all read it, so sharing always acts on this post.
     */
    public DynamicResultDto recent;
    /**
     * Backing list for the adapter; page 1 replaces it with the server's list, and updateComment
     * searches it by post id.
     */
    public List<DynamicResultDto> resultsDongTai = new ArrayList<>();
    public DynamicAdapter dongTaiListAdapter;
    /**
     * Page number last reported by the server, so load more asks for the next one: after page 2
     * arrives this is 2 and the next request is for page 3.
     */
    public int page = 1;
    public RecyclerView recycler_dongtai;
    public SmartRefreshLayout smart;

    /**
     * Set in onActivityCreated after the first load; onCreateView checks it to reuse the first
     * view instead of inflating, registering and wiring everything again.
     */
    public boolean alreadyloaded; //是否第一次加载
    public View view;
    public View empty;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come from newInstance; without them getArguments returns null and this call
        // throws.
        targetId = getArguments().getString("targetId");
        // The first load waits until targetId is read here, because getData sends targetId to the
        // server.
        if (!alreadyloaded) {
            alreadyloaded=true;
            getData(1);
        }
    }

    @NonNull
    @Override
    @Subscribe
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later view creations the kept view is returned as is, and EventBus registration runs
        // only once, matching the single unregister in onDestroy; EventBus throws if the same
        // subscriber registers twice.
        if (!alreadyloaded) {
            view = inflater.inflate(R.layout.fragment_list, null);
            EventBus.getDefault().register(this);
            regToShare();
            recycler_dongtai = view.findViewById(R.id.recycler_view);
            empty = view.findViewById(R.id.empty);
            smart = view.findViewById(R.id.smart);
            // Load more stays off until a response reports hasNextPage.
            smart.setEnableLoadMore(false);
            dongTaiListAdapter = new DynamicAdapter(recycler_dongtai, R.layout.item_fx, resultsDongTai);
            dongTaiListAdapter.setActivity(getActivity());
            recycler_dongtai.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));//确定整体布局格式
            recycler_dongtai.setAdapter(dongTaiListAdapter);
            recycler_dongtai.addOnItemTouchListener(touchDongTaiListener);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getData(1);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Asks for the page after the last one the server reported.
                    getData(page + 1);
                }
            });
        }
        return view;
    }

    public SimpleClickListener<DynamicAdapter> touchDongTaiListener = new SimpleClickListener<DynamicAdapter>() {
        @Override
        public void onItemClick(DynamicAdapter baseQuickAdapter, View view, int i) {
            DynamicResultDto dynamicResultDto = resultsDongTai.get(i);
            // A post opens only if its video was approved (status 1) or it has no video at all;
            // otherwise an under-review toast is shown.
            if (dynamicResultDto.getVideoStatus() == 1 || TextUtils.isEmpty(dynamicResultDto.getVideoPath())) {
                Intent intent = new Intent(getActivity(), CommentMesActivity.class);
                intent.putExtra("data", dynamicResultDto);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onItemLongClick(DynamicAdapter baseQuickAdapter, View view, int i) {

        }

        @Override
        public void onItemChildClick(DynamicAdapter baseQuickAdapter, View view, int i) {
            // Kept in recent so the share popup callback, which runs later, still knows which post
            // was tapped.
            recent = baseQuickAdapter.getItem(i);
            if (view.getId() == R.id.iv_photo) {
                // 预览第一张图片
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setImage(((ImageDto) recent.getImages().get(0))
                                .getUrl())
                        .setEnableClickClose(true)
                        .setShowDownButton(false)
                        .start(); // 启动
            } else if (view.getId() == R.id.tv_state || view.getId() == R.id.recycler_photo || view.getId() == R.id.video_item_player) {
                // 这些子视图的点击不做处理
            } else if (view.getId() == R.id.iv_dianzan) {  // 动态的点赞事件
                // Same approval rule as opening a post: liking a video post under review only
                // shows the toast.
                if (recent.getVideoStatus() == 1 || TextUtils.isEmpty(recent.getVideoPath())) {
                    dianzan(recent, i);
                } else {
                    Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.tv_share) {  // 动态的分享
                PopupUtil.showShare(getActivity(), recycler_dongtai, new PopupUtil.OnSureListener() {
                    @Override
                    public void onSure(int type) {
                        // Types 1 and 2 go to WeChat chat and timeline through share, 3 goes to
                        // QQ, 5 opens the friend list, and 4 does nothing.
                        switch (type) {
                            case 1:
                                share(type);
                                break;
                            case 2:
                                share(type);
                                break;
                            case 3:
                                onShareQq();
                                break;
                            case 4:

                                break;
                            case 5:
                                sharePPPing();
                                break;
                        }
                    }
                });

            } else {
                // Any other child view behaves like a tap on the whole item.
                if (recent.getVideoStatus() == 1 || TextUtils.isEmpty(recent.getVideoPath())) {
                    Intent intent = new Intent(getActivity(), CommentMesActivity.class);
                    intent.putExtra("data", recent);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "该视频正在审核中", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onItemChildLongClick(DynamicAdapter baseQuickAdapter, View view, int i) {

        }
    };

    public String targetId;
    public static final String APP_KY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    public IWBAPI mWBAPI;

    /**
     * Builds a request for the given page with a limit of 10 and the targetId, and on success
     * parses the response and updates the list on the main thread; the parameter hides the page
     * field, which is updated only from the response.
     */
    private void getData(int page) {

        // 释放所有视频
        GSYVideoManager.releaseAllVideos();
        HashMap map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "10");
        map.put("targetId", targetId);
        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_TARGET_LIST, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String mes) {
                // Every outcome, including failure and login problems, stops the refresh and
                // load-more indicators.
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

            @Override
            public void onSuccess(Object result) {
                // Indicators are stopped before parsing, so they stop even when the JSON fails to
                // parse and the exception is caught below.
                finishLoad();
                try {
                    String resultStr = (String) result;
                    Log.e("动态的列表", resultStr);
                    Gson gson = new Gson();
                    // Parsed on the callback's thread; only the view changes are posted to the
                    // main thread.
                    dongTaiListData = gson.fromJson(resultStr, DynamicResultListDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("我的动态", resultStr);
                            if (dongTaiListData.isHasNextPage()) {
                                smart.setEnableLoadMore(true);
                            } else {
                                smart.setEnableLoadMore(false);
                            }
                            if (dongTaiListData != null && dongTaiListData.getList() != null) {
                                // 记录当前页码，供加载更多使用
                                DongTaiPersonFragment.this.page = dongTaiListData.getPageNum();
                                // Page 1 replaces the whole list and toggles the empty view: a
                                // refresh that returns zero posts shows it. Later pages are
                                // appended to what is shown.
                                if (dongTaiListData.getPageNum() == 1) {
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
        });
    }

    /**
     * Both finish calls are made, so whichever indicator, refresh or load more, was running stops.
     */
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    // 动态的点赞
    private void dianzan(DynamicResultDto data, int pos) {
        String url = "";

        if (data.getIsFlower() == 0) {
            url = Config.NEW_DYNAMIC_FAVOUR_INSERT;
        } else {
            url = Config.NEW_DYNAMIC_FAVOUR_CANCEL;
        }
        HashMap map = new HashMap();
        map.put("targetId", data.getId());
        DialogMaker.showProgressDialog(getActivity(), null, false);
        HttpUtil.getInstance().newPost(url, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                // The server's failure message is shown on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(getActivity(), mes);
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mirrors the server change locally: liking turns a count of "12" into
                            // "13" and unliking turns "13" back into "12"; an empty count is left
                            // unchanged.
                            if (data.getIsFlower() == 0) {
                                data.setIsFlower(1);
                                String pr = data.getFlowers();
                                if (!TextUtils.isEmpty(pr)) {
                                    Integer pri = Integer.valueOf(pr);
                                    pri = pri + 1;
                                    data.setFlowers(pri + "");
                                }
                            } else {
                                data.setIsFlower(0);
                                String pr = data.getFlowers();
                                if (!TextUtils.isEmpty(pr)) {
                                    Integer pri = Integer.valueOf(pr);
                                    pri = pri - 1;
                                    data.setFlowers(pri + "");
                                }
                            }
                            // Redraws only the changed row.
                            dongTaiListAdapter.notifyItemRangeChanged(pos, 1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // IWXAPI 是第三方app和微信通信的openApi接口
    public IWXAPI api;
    /**
     * QQ share results are not acted on; all three callbacks are empty.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError e) {
        }
    };
    /**
     * Written by the background thread in share with the downloaded logo.
     */
    public Bitmap bitmap;

    /**
     * Factory that stores targetId in the arguments, where onActivityCreated reads it.
     */
    public static DongTaiPersonFragment newInstance(String targetId) {
        DongTaiPersonFragment dongTaiPersonFragment = new DongTaiPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        dongTaiPersonFragment.setArguments(bundle);
        return dongTaiPersonFragment;
    }

    private void onShareQq() {
        // Returns silently when the shared QQ client in TotalActivity has not been created.
        if (TotalActivity.mTencent == null) {
            return;
        }
        if (!TotalActivity.mTencent.isQQInstalled(getActivity())) {
            Toast.makeText(getActivity(), "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "动态分享");
        params.putString("summary", recent.getContent());
        // Link is the share page URL followed by "?id=" and the post id, the same form share uses
        // for WeChat.
        params.putString("targetUrl", Config.URL_SHARE_DONG_TAI + "?id=" + recent.getId());
        params.putString("imageUrl", Config.LOGO);
        TotalActivity.mTencent.shareToQQ(getActivity(), params, qqShareListener);
    }

    /**
     * Called once from the first onCreateView; share relies on api being set here.
     */
    private void regToShare() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        // 注册App到微信中
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Builds a WeChat web page message for the recent post; scene 1 sends it to a chat and any
     * other value to the timeline.
     */
    private void share(int scene) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Config.URL_SHARE_DONG_TAI + "?id=" + recent.getId();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "动态分享";
        msg.description = recent.getContent();
        bitmap = null;
        // The logo is downloaded on a new thread because Android forbids network access on the
        // main thread, and the send is then posted back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = GetLocalOrNetBitmap(Config.LOGO);
                if (bitmap != null) {
                    // Scaled to a 150 by 150 thumbnail; if the download fails the message is sent
                    // without one.
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.setThumbImage(thumb);
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                if (scene == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession; // 会话
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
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

    /**
     * Returns the type followed by the current time in milliseconds, such as "webpage" with the
     * digits appended; a null type gives the bare milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Reads everything from the URL into memory and decodes it as a bitmap; any exception, or
     * bytes that don't decode, gives null.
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
            // Flushing is needed so bytes still in the 1024-byte buffer reach dataStream before
            // toByteArray; otherwise up to 1024 trailing bytes would be missing.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read so
     * the last partial chunk is not padded.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Opens the friend list with the post id, an empty image, a title and the type "timelines" so
     * the post can be sent to a friend.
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
     * Returns true when a video player was in full screen and has left it, so the host only
     * handles back itself when this returns false.
     */
    public boolean onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        return false;
    }

    /**
     * Lets the host reload from page 1.
     */
    public void refresh(){
        getData(1);
    }

    /**
     * A successful new post reloads page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendTopicSuccess data) {
        getData(1);
    }

    /**
     * Replaces the first post whose id matches the event's post and redraws that row; if none
     * matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateComment(DynamicResultDto data) {
        for (int i = 0; i < resultsDongTai.size(); i++) {
            if (resultsDongTai.get(i).getId().equals(data.getId())) {
                resultsDongTai.set(i, data);
                dongTaiListAdapter.notifyItemRangeChanged(i, 1);
                break;
            }
        }
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the one registration in onCreateView, and releasing stops any
        // player still held by the list.
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video players along with the fragment.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video players paused in onPause.
        GSYVideoManager.onResume();
    }
}
