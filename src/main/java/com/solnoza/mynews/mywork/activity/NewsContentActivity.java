package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Data.UpdateData;
import com.solnoza.mynews.mywork.Dto.DynamicCommentDto;
import com.solnoza.mynews.mywork.Dto.DynamicCommentListDto;
import com.solnoza.mynews.mywork.Dto.HotMemberDto;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.Dto.NewsListDto;
import com.solnoza.mynews.mywork.Dto.NewsRecommentDto;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.adapter.CommentOneAdapter;
import com.solnoza.mynews.mywork.adapter.HotMemberAdapter;
import com.solnoza.mynews.mywork.adapter.NewMyHomeAdapter;
import com.solnoza.mynews.mywork.adapter.NewsDingBuZhuanJiaAdapter;
import com.solnoza.mynews.mywork.adapter.NewsPagerAdapter;
import com.solnoza.mynews.mywork.utils.CommonUtils;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.KeyboardStateObserver;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.PopupUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.vo.NewsContentVo;
import com.solnoza.mynews.mywork.widget.SampleCoverVideoNews;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/******************************************************************************
 *
 * 新闻详情
 *
 *****************************************************************************/
public class NewsContentActivity extends UI {

    /**
     * Stays null until getNewsData parses a response, so the click handlers check it first.
     * newsFavour and newsCollect update its isFavour, isCollect and favourNum after the server
     * succeeds, which keeps it the one place that decides which way the next toggle goes.
     */
    public NewsContentVo newsContentVo;
    /**
     * Overwritten with the pageNum of each parsed comment response, so it holds the page the
     * server reports, not the page that was asked for.
     */
    public int page = 1;
    /**
     * Replaced with a new list, never cleared in place, whenever page 1 arrives. The adapter is
     * handed the replacement through setNewData.
     */
    public List<DynamicCommentDto> commentList = new ArrayList<>();
    /**
     * showAdapter binds each of these to exactly one of the data7..data18 lists and routes tag
     * taps through startNext.
     */
    public TagFlowLayout id_flowlayout1, id_flowlayout2, id_flowlayout3, id_flowlayout4,
            id_flowlayout5, id_flowlayout6, id_flowlayout_skfs, id_flowlayout_sknr, id_flowlayout_skzt, id_zbdw, id_zsrz;
    /**
     * tt1 and tt2 show the first two data1 entries, tt3 the first data2 entry and tt4 the first
     * data4 entry, each only when that entry exists.
     */
    public TextView tt1, tt2, tt3, tt4;
    public TextView tv_collect, tv_favour, tv_readnum, tv_original,
            tv_nocomment, tv_title, tv_comment, tv_name,
            tv_time, tv_source, tv_bm, tv_study1, tv_study2, tv_study3, tv_study4, tv_study5, tv_study6;
    /**
     * Comment input. changeComment clears it and sets its hint each time the input panel opens.
     */
    public EditText etPl;
    public TextView tvSubmit;
    /**
     * onConfigurationChanged hides these in landscape and shows them again in portrait, except
     * iv_bf_back, which works the other way round.
     */
    public View rl_title, line, ll_other, fl_recommend, iv_bf_back, fl_comment;
    /**
     * Load-more starts disabled in initView and is turned on only when a comment response reports
     * a next page.
     */
    public SmartRefreshLayout refreshLayout;
    public LinearLayout llInputContainer;
    public RelativeLayout rlPl;
    public WebView webview;
    public ViewPager vp;
    public RecyclerView recyclerView, recyclerView_recommend, recycler_member, ry_dingbu_zhuanjia;
    public String id;
    public CommentOneAdapter commentOneAdapter;
    public HotMemberAdapter hotMemberAdapter;
    public NewMyHomeAdapter myHomeAdapter;
    public SampleCoverVideoNews news_player;
    /**
     * Flipped only at the end of toggleFullscreen, after the orientation and window changes. The
     * scroll-touch and keyboard handlers read it so they do not show rlPl again while the video is
     * fullscreen.
     */
    public boolean isFullscreen = false;
    public WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Built only for news types 3 and 4 in setNewsData and null for other types, so the lifecycle
     * callbacks check for null before they use it.
     */
    public SimpleExoPlayer mPlayer;
    /**
     * Index of the chosen playback speed, from 0 to 5, handed back to the speed popup as the
     * current choice. The initial 1 matches the 1.0X entry in the table below.
     */
    public int playBeiSu = 1;
    public ImageView exo_fullscreen, iv_zt, iv_db;
    public TextView exo_bs;
    public PlayerView mPlayerView;
    /**
     * Filled by checkActivity. The tv_bm click reads its url first and its id second.
     */
    public UpdateData updateData;
    public Button mBtnZoom;
    public int count = 0;
    //刷新完成
    private void finishLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    //获取评论数据
    private void getCommentList(int page) {
        // Asks for ten comments of this news item per page, keyed by the activity's id field.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("page", "" + page);
        paramsMap.put("length", "10");
        HttpUtil.getInstance().newPost(Config.NEW_COMMENT_LIST_TWO, paramsMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    String res = (String) o;
                    Gson gson = new Gson();
                    // Stored in a field so that the runnable posted below reads the same parsed
                    // response.
                    commentListDto = gson.fromJson(res, DynamicCommentListDto.class);
                    // The page number comes back from the server and decides below whether rows
                    // are replaced or appended.
                    NewsContentActivity.this.page = new Integer(commentListDto.getPageNum());
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Load-more stays enabled only while the server says another page
                            // exists, so scrolling past the last page asks for nothing more.
                            if (commentListDto.isHasNextPage()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }

                            if (commentListDto != null && commentListDto.getList() != null && commentListDto.getList().size() > 0) {

                                tv_nocomment.setVisibility(View.GONE);
                                // Page 1 replaces every row, which is how submitComment and
                                // deleteCommentSure refresh the list by calling getCommentList(1).
                                // Later pages are appended to the rows already shown.
                                if (new Integer(commentListDto.getPageNum()) == 1) {
                                    commentList = commentListDto.getList();
                                    commentOneAdapter.setNewData(commentList);
                                } else {
                                    commentOneAdapter.addData(commentListDto.getList());
                                    commentOneAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // An empty response clears the list and shows the "no comment"
                                // view only when it is page 1. An empty later page leaves the rows
                                // already loaded untouched.
                                if (new Integer(commentListDto.getPageNum()) == 1) {
                                    commentList = new ArrayList<>();
                                    commentOneAdapter.setNewData(commentList);
                                    tv_nocomment.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is only logged, so the list and the load-more state stay as
                    // they were.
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
     * Last parsed comment page. The UI runnable in getCommentList reads it after the network
     * callback has stored it.
     */
    public DynamicCommentListDto commentListDto;
    /**
     * Routes taps on child views of a comment row by view id: the avatar opens the author's
     * profile, reply opens the input aimed at that comment, and the favour and delete views call
     * their handlers.
     */
    public SimpleClickListener<CommentOneAdapter> commentOneListener = new SimpleClickListener<CommentOneAdapter>() {
        @Override
        public void onItemClick(CommentOneAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(CommentOneAdapter adapter, View view, int position) {
            DynamicCommentDto dynamicCommentDto = adapter.getItem(position);
            if (view.getId() == R.id.iv_head) {
                Intent intent = new Intent(NewsContentActivity.this, DaVProfileActivity.class);
                intent.putExtra("id", dynamicCommentDto.getUserInfoDto().getUserId());
                startActivity(intent);
            } else if (view.getId() == R.id.tv_reply) {
                // Aims the next submit at this comment's id and puts the author's nickname in the
                // hint, so submitComment posts a reply under this comment instead of under the
                // news item.
                changeComment(dynamicCommentDto.getCommentId(), dynamicCommentDto.getUserInfoDto().getNickname());
            } else if (view.getId() == R.id.tv_more) {

            } else if (view.getId() == R.id.tv_favour) {//一级评论点赞
                commentFavour(dynamicCommentDto);
            } else if (view.getId() == R.id.tv_delete) {//一级评论删除
                deleteComment(dynamicCommentDto.getCommentId());
            }
        }

        @Override
        public void onItemLongClick(CommentOneAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(CommentOneAdapter adapter, View view, int position) {

        }
    };

    /**
     * Binds every view and listener. It must run after setContentView and before any request is
     * started, because the response callbacks write straight into these fields.
     */
    private void initView() {
        mPlayerView = findViewById(R.id.player_view);
        tv_study1 = findViewById(R.id.tv_study1);
        tv_study2 = findViewById(R.id.tv_study2);
        tv_study3 = findViewById(R.id.tv_study3);
        tv_study4 = findViewById(R.id.tv_study4);
        tv_study5 = findViewById(R.id.tv_study5);
        tv_study6 = findViewById(R.id.tv_study6);
        fl_comment = findViewById(R.id.fl_comment);

        ll_zhiku = findViewById(R.id.ll_zhiku);
        iv_zt = findViewById(R.id.iv_zt);
        iv_db = findViewById(R.id.iv_db);
        id_flowlayout1 = findViewById(R.id.id_flowlayout1);
        id_flowlayout2 = findViewById(R.id.id_flowlayout2);
        id_flowlayout3 = findViewById(R.id.id_flowlayout3);
        id_flowlayout4 = findViewById(R.id.id_flowlayout4);
        id_flowlayout5 = findViewById(R.id.id_flowlayout5);
        id_flowlayout6 = findViewById(R.id.id_flowlayout6);
        id_flowlayout_skfs = findViewById(R.id.id_flowlayout_skfs);
        id_flowlayout_sknr = findViewById(R.id.id_flowlayout_sknr);
        id_flowlayout_skzt = findViewById(R.id.id_flowlayout_skzt);
        id_zbdw = findViewById(R.id.id_zbdw);
        id_zsrz = findViewById(R.id.id_zsrz);

        tt1 = findViewById(R.id.tt1);
        tt2 = findViewById(R.id.tt2);
        tt3 = findViewById(R.id.tt3);
        tt4 = findViewById(R.id.tt4);

        recycler_member = findViewById(R.id.recycler_member);
        // Horizontal strip with nested scrolling off, so vertical drags go to the outer scroll
        // view. The adapter starts with null data until getHotMember fills it.
        recycler_member.setHasFixedSize(true);
        recycler_member.setNestedScrollingEnabled(false);
        recycler_member.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hotMemberAdapter = new HotMemberAdapter(recycler_member, R.layout.item_hot_member, null);
        recycler_member.setAdapter(hotMemberAdapter);
        recycler_member.addOnItemTouchListener(touchListener_member);

        tv_original = findViewById(R.id.tv_original);
        tv_nocomment = findViewById(R.id.tv_nocomment);
        tv_title = findViewById(R.id.tv_title);
        vp = findViewById(R.id.viewpager);
        tv_comment = findViewById(R.id.tv_comment);
        llInputContainer = findViewById(R.id.ll_input_container);
        etPl = findViewById(R.id.et_pl);
        tvSubmit = findViewById(R.id.tv_submit);
        rlPl = findViewById(R.id.rl_pl);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Kept off until the first comment response says more pages exist.
        refreshLayout.setEnableLoadMore(false);
        tv_name = findViewById(R.id.tv_name);
        tv_readnum = findViewById(R.id.tv_readnum);
        tv_source = findViewById(R.id.tv_source);
        tv_time = findViewById(R.id.tv_time);
        webview = findViewById(R.id.webview);
        tv_favour = findViewById(R.id.tv_favour);
        tv_collect = findViewById(R.id.tv_collect);
        news_player = findViewById(R.id.news_player);
        recyclerView = findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts on the empty commentList and is later fed by setNewData and addData
        // in getCommentList.
        commentOneAdapter = new CommentOneAdapter(recyclerView, R.layout.item_comment_knowledge, commentList);
        recyclerView.setAdapter(commentOneAdapter);
        recyclerView.addOnItemTouchListener(commentOneListener);
        ry_dingbu_zhuanjia = findViewById(R.id.ry_dingbu_zhuanjia);
        ry_dingbu_zhuanjia.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_recommend = findViewById(R.id.recyclerView_recommend);
        recyclerView_recommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fl_recommend = findViewById(R.id.fl_recommend);
        ll_other = findViewById(R.id.ll_other);
        rl_title = findViewById(R.id.rl_title);
        line = findViewById(R.id.line);
        iv_bf = findViewById(R.id.iv_bf);
        iv_bf_back = findViewById(R.id.iv_bf_back);
        exo_fullscreen = findViewById(R.id.exo_fullscreen);

        exo_bs = findViewById(R.id.exo_bs);
        // Opens the speed popup from the label. The chosen index is mapped to a playback rate and
        // to the label text.
        exo_bs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupUtil.showPlayBeiSu(NewsContentActivity.this, tv_title, playBeiSu, new PopupUtil.OnSureWithViewListener() {
                    @Override
                    public void onSure(int postion, ImageView imageView) {
                        // Index to rate: 0 gives 0.75, 1 gives 1.0, 2 gives 1.25, 3 gives 1.5, 4
                        // gives 2 and 5 gives 3. For example, picking index 3 sets a rate of 1.5
                        // and shows "1.5X".
                        playBeiSu = postion;
                        if (postion == 5) {
                            PlaybackParameters playbackParameters = new PlaybackParameters(3);
                            mPlayer.setPlaybackParameters(playbackParameters);
                            exo_bs.setText("3.0X");
                        } else if (postion == 4) {
                            PlaybackParameters playbackParameters = new PlaybackParameters(2);
                            mPlayer.setPlaybackParameters(playbackParameters);
                            exo_bs.setText("2.0X");
                        } else if (postion == 3) {
                            PlaybackParameters playbackParameters = new PlaybackParameters(1.5f);
                            mPlayer.setPlaybackParameters(playbackParameters);
                            exo_bs.setText("1.5X");
                        } else if (postion == 2) {
                            PlaybackParameters playbackParameters = new PlaybackParameters(1.25f);
                            mPlayer.setPlaybackParameters(playbackParameters);
                            exo_bs.setText("1.25X");
                        } else if (postion == 1) {
                            PlaybackParameters playbackParameters = new PlaybackParameters(1.0f);
                            mPlayer.setPlaybackParameters(playbackParameters);
                            exo_bs.setText("1.0X");

                        } else if (postion == 0) {
                            PlaybackParameters playbackParameters = new PlaybackParameters(0.75f);
                            mPlayer.setPlaybackParameters(playbackParameters);
                            exo_bs.setText("0.75X");

                        }
                        // Choosing a speed also resumes a paused video and hides the iv_bf view
                        // that shows while paused.
                        if (!mPlayer.isPlaying()) {
                            mPlayer.play();
                            iv_bf.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });


        // The fullscreen button and the landscape-only iv_bf_back both toggle the same state, so
        // either one leaves fullscreen.
        exo_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });
        iv_bf_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });

        // finish() closes this screen after opening search, so Back from search does not come back
        // to this article.
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsContentActivity.this, HomeSearchActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Does nothing until checkActivity has filled updateData. A non-empty url opens a web page
        // titled with the update's title, otherwise a non-empty id opens ActivityMesActivity.
        findViewById(R.id.tv_bm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateData != null && !TextUtils.isEmpty(updateData.getUrl())) {
                    Intent intent = new Intent(NewsContentActivity.this, WebAdvActivity.class);
                    intent.putExtra("url", updateData.getUrl());
                    intent.putExtra("name", updateData.getTitle());
                    startActivity(intent);
                } else if (updateData != null && !TextUtils.isEmpty(updateData.getId())) {
                    Intent intent = new Intent(NewsContentActivity.this, ActivityMesActivity.class);
                    intent.putExtra("id", updateData.getId());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Blank or whitespace-only text is refused with a toast. Otherwise the input panel and
        // keyboard close before the request goes out, with submitId as the target.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentPl = etPl.getText().toString().trim();
                if (TextUtils.isEmpty(contentPl)) {
                    Toast.makeText(NewsContentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                rlPl.setVisibility(View.VISIBLE);
                llInputContainer.setVisibility(View.GONE);
                CommonUtils.hideSoftInput(etPl.getContext(), etPl);
                submitComment(contentPl);
            }
        });

        // A guest, whose USER_ID equals USER_DEFAULT ignoring case, goes to login instead. Taps
        // before the content has loaded are ignored because newsFavour needs newsContentVo.
        tv_favour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(NewsContentActivity.this, true);
                    return;
                }
                if (newsContentVo == null) {
                    return;
                }
                newsFavour();
            }
        });

        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(NewsContentActivity.this, true);
                    return;
                }
                if (newsContentVo == null) {
                    return;
                }
                // Passing null means there is no popup icon to keep in step, only tv_collect.
                newsCollect(null);
            }
        });

        findViewById(R.id.tv_pl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(NewsContentActivity.this, true);
                    return;
                }
                if (newsContentVo == null) {
                    return;
                }
                // A top-level comment targets the news id with an empty nickname, so changeComment
                // shows the default hint.
                changeComment(newsContentVo.getId(), "");
            }
        });

        findViewById(R.id.iv_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iv_pop opens the share popup with isComment true and iv_share opens it with
                // false. The popup decides what that flag changes.
                sharePopShow(true);
            }
        });

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopShow(false);
            }
        });

        // While the comment input is open, the first touch on the scroll view only closes it and
        // the keyboard. Returning true consumes that touch, so it does not also scroll.
        findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (llInputContainer.getVisibility() == View.VISIBLE) {
                    llInputContainer.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(etPl.getContext(), etPl);
                    if (!isFullscreen) {
                        rlPl.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });
        // Hiding the keyboard by any means also collapses the input panel. The bottom bar rlPl
        // comes back only outside fullscreen.
        KeyboardStateObserver.getKeyboardStateObserver(this).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                    }

                    @Override
                    public void onKeyboardHide() {
                        llInputContainer.setVisibility(View.GONE);
                        if (!isFullscreen) {
                            rlPl.setVisibility(View.VISIBLE);
                        }
                    }
                });

        tv_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_original is made visible only when sourceUrl is non-empty in setNewsData, so
                // this opens that source in an external viewer.
                Uri uri = Uri.parse(newsContentVo.getSourceUrl());
                Intent share = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(share);
            }
        });
    }

    /**
     * Switches between portrait with the normal window and landscape fullscreen. The orientation
     * request leads to onConfigurationChanged, which resizes the player and hides the chrome. If
     * any step throws, the flag is not flipped.
     */
    private void toggleFullscreen() {
        try {
            if (isFullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // FIT keeps the whole frame visible in portrait, while FILL in landscape stretches
                // the video to cover the view.
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.show();
                }

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.hide();
                }
            }
            isFullscreen = !isFullscreen;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping a related news row opens a new instance of this same activity for that row's id,
     * stacked on top of the current one.
     */
    public SimpleClickListener<NewMyHomeAdapter> touchListener = new SimpleClickListener<NewMyHomeAdapter>() {
        @Override
        public void onItemClick(NewMyHomeAdapter adapter, View view, int position) {
            NewsDto newsDto = adapter.getItem(position);
            Intent intent = new Intent(NewsContentActivity.this, NewsContentActivity.class);
            intent.putExtra("id", newsDto.getId());
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewMyHomeAdapter adapter, View view, int position) {

        }
    };
    /**
     * Opening a member profile needs a logged-in user, so guests are sent to login first.
     */
    public SimpleClickListener<HotMemberAdapter> touchListener_member = new SimpleClickListener<HotMemberAdapter>() {
        @Override
        public void onItemClick(HotMemberAdapter adapter, View view, int position) {
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(NewsContentActivity.this, true);
                return;
            }
            OtherInformationDto otherInformationDto = adapter.getItem(position);
            Intent intent = new Intent(NewsContentActivity.this, DaVProfileActivity.class);
            intent.putExtra("id", otherInformationDto.getId());
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(HotMemberAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(HotMemberAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(HotMemberAdapter adapter, View view, int position) {

        }
    };

    //点赞
    public void commentFavour(DynamicCommentDto dynamicCommentDto) {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            LoginStart.startActivity(NewsContentActivity.this, true);
            return;
        }
        String url = TextUtils.isEmpty(dynamicCommentDto.getIsFavour()) ? Config.NEW_NEWS_COMMENT_FAVOUR : Config.NEW_NEWS_COMMENT_UNFAVOUR;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("targetId", dynamicCommentDto.getCommentId());
        HttpUtil.getInstance().newPost(url, paramsMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // The flag is read again here, which is the state the request was chosen from,
                    // so the local change mirrors the call that was made.
                    if (TextUtils.isEmpty(dynamicCommentDto.getIsFavour())) {
                        dynamicCommentDto.setIsFavour("1");
                        dynamicCommentDto.setFavourCount(dynamicCommentDto.getFavourCount() + 1);
                    } else {
                        dynamicCommentDto.setIsFavour("");
                        dynamicCommentDto.setFavourCount(dynamicCommentDto.getFavourCount() - 1);
                    }
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The DTO is changed in place inside the adapter's list, so a data-set
                            // refresh is enough to redraw its count.
                            commentOneAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }

    //删除评论
    public void deleteComment(String id) {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            LoginStart.startActivity(NewsContentActivity.this, true);
            return;
        }
        // Deleting needs a confirmation, and only the dialog's type 1 result goes on to the
        // request.
        DialogUtil.mesDialog(this, "确定删除吗?", new DialogUtil.OnSureListener() {
            @Override
            public void onSure(int type) {
                if (type == 1) {
                    deleteCommentSure(id);
                }
            }
        });

    }

    //删除评论
    public void deleteCommentSure(String id) {
        // After the server deletes the comment, page 1 is reloaded so the row disappears and the
        // paging starts again.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        HttpUtil.getInstance().newPost(Config.NEW_COMMENT_DEL, paramsMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCommentList(1);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }

    //打开评论输入框
    public void changeComment(String id, String nickName) {
        // submitId is shared with submitComment, so whatever this call stores is where the next
        // submitted text goes. The input is shown, focused and cleared, and the bottom bar is
        // hidden, before the keyboard is raised.
        submitId = id;
        llInputContainer.setVisibility(View.VISIBLE);
        etPl.setEnabled(true);
        etPl.setFocusable(true);
        etPl.requestFocus();
        etPl.setText("");
        rlPl.setVisibility(View.GONE);
        CommonUtils.showSoftInput(etPl.getContext(), etPl);
        if (TextUtils.isEmpty(nickName)) {
            etPl.setHint("请写评论");
        } else {
            etPl.setHint("我 回复 " + nickName);
        }
    }

    //提交评论
    public void submitComment(String content) {
        // Sends the comment to submitId. Success reloads page 1 so the new entry shows. Failure
        // shows the server's message as a toast.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("targetId", submitId);
        paramsMap.put("content", content);
        HttpUtil.getInstance().newPost(Config.NEW_COMMENT_SEND, paramsMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCommentList(1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {
                NewsContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(NewsContentActivity.this, out);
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

    //获取内容
    private void getNewsData() {
        // Fetches the article by newsId and parses it into newsContentVo before setNewsData runs
        // on the UI thread. This is the only request here that hands loginAgain and loginForbid to
        // LogoutUtil.
        HttpUtil.getInstance().httpGet(Config.NEW_NEWS_CONTENT + "?newsId=" + id, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                String res = (String) result;
                Gson gson = new Gson();
                newsContentVo = gson.fromJson(res, NewsContentVo.class);
                NewsContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNewsData();
                    }
                });
            }

            @Override
            public void onFail(String out) {
                NewsContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewsContentActivity.this, out, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                LogoutUtil.getInstance().Logout(NewsContentActivity.this);
            }

            @Override
            public void loginForbid() {
                LogoutUtil.getInstance().loginForbid(NewsContentActivity.this);
            }
        });
    }

    //获取热门专家
    private void getHotMember() {
        // Loads the hot member strip. finishLoad runs before parsing, so the refresh spinners stop
        // even if parsing then fails.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_EXPERT_BIND_LIST, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String res) {
                try {
                    finishLoad();
                    HotMemberDto hotMemberDto = new Gson().fromJson(res, HotMemberDto.class);
                    List<OtherInformationDto> data = hotMemberDto.getData();
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hotMemberAdapter.setNewData(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {

            }
        });
    }

    //给正文段落和图片加样式
    private String getNewContent(String htmlText) {
        // Rewrites every paragraph and image with fixed inline styles and returns the serialised
        // document, or an empty string if parsing throws.
        try {
            Element doc = Jsoup.parse(htmlText);
            // Setting the style attribute replaces any inline style the paragraph already had, so
            // the server's own paragraph styling is dropped.
            for (Element paragraph : doc.getElementsByTag("p")) {
                paragraph.attr("style",
                        "word-break:normal; display:block;width:94%;font-family: -apple-system, 'PingFang SC', 'Helvetica Neue', Helvetica, STHeiTi, sans-serif; line-height:27px!important;color:#333 !important;font-size:18px!important; font-weight:normal; letter-spacing:1px; text-align: justify!important;margin:0px auto;padding-bottom:20px");
            }
            for (Element image : doc.getElementsByTag("img")) {
                image.attr("style", "width:98% !important;height:auto;margin:0 auto");
            }
            // Jsoup.parse wraps the input in html, head and body elements, so the result is a full
            // document, not the original fragment.
            return doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //点赞
    public void newsFavour() {
        // Any isFavour other than 1 counts as not liked. With isFavour 0 and 10 likes, a success
        // sets isFavour to 1, shows "11", selects tv_favour and colours it with the main colour.
        String url = newsContentVo.getIsFavour() != 1 ? Config.NEW_NEWS_FAVOUR : Config.NEW_NEWS_UNFAVOUR;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("targetId", newsContentVo.getId());
        HttpUtil.getInstance().newPost(url, paramsMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsContentVo.getIsFavour() != 1) {
                                newsContentVo.setIsFavour(1);
                                tv_favour.setSelected(true);
                                tv_favour.setTextColor(getResources().getColor(R.color.color_main));
                                newsContentVo.setFavourNum(newsContentVo.getFavourNum() + 1);
                            } else {
                                newsContentVo.setIsFavour(0);
                                tv_favour.setSelected(false);
                                tv_favour.setTextColor(getResources().getColor(R.color.color_99));
                                newsContentVo.setFavourNum(newsContentVo.getFavourNum() - 1);
                            }
                            tv_favour.setText("" + newsContentVo.getFavourNum());

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {
                NewsContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(NewsContentActivity.this, out);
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

    //收藏
    public void newsCollect(ImageView imageView) {
        // Collect and uncollect are GET requests with the news id in the query. The parameter map
        // built below is not part of that request.
        String url = newsContentVo.getIsCollect() != 1 ? Config.NEW_NEWS_COLLECT + "?newsId=" + newsContentVo.getId() :
                Config.NEW_NEWS_UNCOLLECT + "?newsId=" + newsContentVo.getId();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("targetId", newsContentVo.getId());
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After success the flag flips, and both tv_collect and the popup's
                            // icon, when one was passed, follow the new state.
                            if (newsContentVo.getIsCollect() != 1) {

                                newsContentVo.setIsCollect(1);
                                tv_collect.setSelected(true);
                                if (imageView != null) {
                                    imageView.setSelected(true);
                                }
                            } else {
                                newsContentVo.setIsCollect(0);
                                tv_collect.setSelected(false);
                                if (imageView != null) {
                                    imageView.setSelected(false);
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {
                NewsContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(NewsContentActivity.this, out);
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
     * Hidden until getNewsBind succeeds and then made visible.
     */
    public LinearLayout ll_zhiku;

    //标签适配器
    private void showAdapter() {
        // Gives each tag flow layout an adapter over its own list, inflating R.layout.flowlayout
        // as a TextView that shows the title. It runs at the end of showNewsActivity so the lists
        // are already filled when they are bound.
        LayoutInflater mInflater = LayoutInflater.from(this);
        id_flowlayout1.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data13) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                // Inflated with attachToRoot false, because the flow layout adds each returned tag
                // view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout1, false);
                tv.setText(data13.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tag taps go through startNext, so a tag opens its htmlUrl first and its activity
                // id second.
                startNext(data13.get(position));
                // Returning true marks the tag click as handled.
                return true;

            }
        });

        id_flowlayout2.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data14) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout2, false);
                tv.setText(data14.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data14.get(position));
                return true;

            }
        });
        id_flowlayout3.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data15) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout3, false);
                tv.setText(data15.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data15.get(position));
                return true;

            }
        });
        id_flowlayout4.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data16) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout4, false);
                tv.setText(data16.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout4.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data16.get(position));
                return true;

            }
        });
        id_flowlayout5.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data17) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout5, false);
                tv.setText(data17.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout5.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data17.get(position));
                return true;

            }
        });
        id_flowlayout6.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data18) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout6, false);
                tv.setText(data18.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout6.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data18.get(position));
                return true;

            }
        });
        // The pairings are not in numeric order: skfs uses data7, sknr data8, skzt data9, id_zbdw
        // data11 and id_zsrz data10.
        id_flowlayout_skfs.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data7) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout_skfs, false);
                tv.setText(data7.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout_skfs.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data7.get(position));
                return true;

            }
        });
        id_flowlayout_sknr.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data8) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout_sknr, false);
                tv.setText(data8.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout_sknr.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data8.get(position));
                return true;

            }
        });
        id_flowlayout_skzt.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data9) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_flowlayout_skzt, false);
                tv.setText(data9.get(position).getTitle());
                return tv;
            }
        });

        id_flowlayout_skzt.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data9.get(position));
                return true;

            }
        });
        id_zbdw.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data11) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_zbdw, false);
                tv.setText(data11.get(position).getTitle());
                return tv;
            }
        });

        id_zbdw.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data11.get(position));
                return true;

            }
        });
        id_zsrz.setAdapter(new TagAdapter<NewsActivityBindDto.NewsActivityOne>(data10) {


            @Override
            public View getView(FlowLayout parent, int position, NewsActivityBindDto.NewsActivityOne s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout,
                        id_zsrz, false);
                tv.setText(data10.get(position).getTitle());
                return tv;
            }
        });

        id_zsrz.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startNext(data10.get(position));
                return true;

            }
        });
    }

    /**
     * Opens a bound activity entry. A non-empty htmlUrl wins and opens a web page titled "详情".
     * Otherwise a non-empty newsActivityId opens NewsContentNextActivity. If both are empty
     * nothing happens.
     */
    private void startNext(NewsActivityBindDto.NewsActivityOne newsActivityOne) {
        String htmlUrl = newsActivityOne.getHtmlUrl();
        String newsActivityId = newsActivityOne.getNewsActivityId();
        if (!TextUtils.isEmpty(htmlUrl)) {
            Intent intent = new Intent(NewsContentActivity.this, WebAdvActivity.class);
            intent.putExtra("name", "详情");
            intent.putExtra("url", htmlUrl);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(newsActivityId)) {
            Intent intent = new Intent(NewsContentActivity.this, NewsContentNextActivity.class);
            intent.putExtra("id", newsActivityId);
            startActivity(intent);
        }
    }

    //获取相关新闻
    private void getRecommentNews() {
        // Used only for type 5 news. The recommendation block is shown only when the response has
        // at least one item, and each success builds a new adapter and attaches the row tap
        // listener.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_NEWS_SPECIAL + "?newsId=" + id, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String res) {
                try {
                    NewsRecommentDto hotColumnDto = new Gson().fromJson(res, NewsRecommentDto.class);
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hotColumnDto.getData() != null && hotColumnDto.getData().size() > 0) {
                                fl_recommend.setVisibility(View.VISIBLE);
                                myHomeAdapter = new NewMyHomeAdapter(recyclerView, R.layout.item_home, hotColumnDto.getData());
                                recyclerView_recommend.setAdapter(myHomeAdapter);
                                recyclerView_recommend.addOnItemTouchListener(touchListener);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {

            }
        });
    }

    //相关新闻2
    private void getRecommentNews2() {

        // Related news for types other than 2, 3, 4 and 5: it asks for page 1 with a limit of 2,
        // and the block stays hidden when the list comes back empty.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "1");
        paramsMap.put("limit", "2");
        paramsMap.put("newsId", id);
        HttpUtil.getInstance().newPost(Config.NEW_NEWS_RECETION_LIST, paramsMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String res = (String) result;
                    NewsListDto newsListDto = new Gson().fromJson(res, NewsListDto.class);
                    NewsContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsListDto.getList() != null && newsListDto.getList().size() > 0) {
                                fl_recommend.setVisibility(View.VISIBLE);
                                myHomeAdapter = new NewMyHomeAdapter(recyclerView, R.layout.item_home, newsListDto.getList());
                                recyclerView_recommend.setAdapter(myHomeAdapter);
                                recyclerView_recommend.addOnItemTouchListener(touchListener);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String out) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }

    //获取新闻活动
    private void getNewsBind() {
        // Parsing happens inside the UI runnable so its try block also guards the view updates. On
        // success the entries are sorted and shown, and both ll_zhiku and fl_comment are revealed.
        HttpUtil.getInstance().httpGetResponseAll(Config.NEW_NEWS_BIND_LIST, new HttpUtil.OnCallBackAllListener() {
            @Override
            public void onSucess(String res) {
                Log.i("请求返回值活动新闻", res);
                NewsContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NewsActivityBindDto newsActivityBindDto = new Gson().fromJson(res, NewsActivityBindDto.class);
                            List<NewsActivityBindDto.NewsActivityOne> newsActivityBindDtoData = newsActivityBindDto.getData();
                            showNewsActivity(newsActivityBindDtoData);
                            ll_zhiku.setVisibility(View.VISIBLE);
                            fl_comment.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFail(String out) {

            }
        });
    }

    /**
     * Buckets for bound activity entries, indexed by activityType 1 to 18. This code only appends
     * to them and never clears them.
     */
    public List<NewsActivityBindDto.NewsActivityOne> data1 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data2 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data3 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data4 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data5 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data6 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data7 = new ArrayList<>();//思考方式
    public List<NewsActivityBindDto.NewsActivityOne> data8 = new ArrayList<>();//思考内容
    public List<NewsActivityBindDto.NewsActivityOne> data9 = new ArrayList<>();//思考状态
    public List<NewsActivityBindDto.NewsActivityOne> data10 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data11 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data12 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data13 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data14 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data15 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data16 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data17 = new ArrayList<>();
    public List<NewsActivityBindDto.NewsActivityOne> data18 = new ArrayList<>();

    /**
     * Sorts each entry into the list that matches its activityType. An entry whose type is outside
     * 1 to 18 is dropped. For example, an entry of type 7 lands in data7 and shows in
     * id_flowlayout_skfs. Then it fills tt1 to tt4, the recycler for data3 and the iv_db image,
     * and finally binds the flow layouts.
     */
    private void showNewsActivity(List<NewsActivityBindDto.NewsActivityOne> data) {
        for (NewsActivityBindDto.NewsActivityOne newsActivityOne : data) {
            // These are separate if checks, but an entry has a single type, so it lands in at most
            // one list.
            if (newsActivityOne.getActivityType() == 1) {
                data1.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 2) {
                data2.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 3) {
                data3.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 4) {
                data4.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 5) {
                data5.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 6) {
                data6.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 7) {
                data7.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 8) {
                data8.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 9) {
                data9.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 10) {
                data10.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 11) {
                data11.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 12) {
                data12.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 13) {
                data13.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 14) {
                data14.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 15) {
                data15.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 16) {
                data16.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 17) {
                data17.add(newsActivityOne);
            }
            if (newsActivityOne.getActivityType() == 18) {
                data18.add(newsActivityOne);
            }
        }
        // Each text view is set only when its entry exists, so the index reads in the click
        // listeners cannot go past the end. The click uses the same htmlUrl-then-id rule as
        // startNext.
        if (data1.size() >= 1) {
            tt1.setText(data1.get(0).getTitle());
            tt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String htmlUrl = data1.get(0).getHtmlUrl();
                    String newsActivityId = data1.get(0).getNewsActivityId();
                    if (!TextUtils.isEmpty(htmlUrl)) {
                        Intent intent = new Intent(NewsContentActivity.this, WebAdvActivity.class);
                        intent.putExtra("name", "详情");
                        intent.putExtra("url", htmlUrl);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(newsActivityId)) {
                        Intent intent = new Intent(NewsContentActivity.this, NewsContentNextActivity.class);
                        intent.putExtra("id", newsActivityId);
                        startActivity(intent);
                    }
                }
            });
        }
        if (data1.size() >= 2) {
            tt2.setText(data1.get(1).getTitle());
            tt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String htmlUrl = data1.get(1).getHtmlUrl();
                    String newsActivityId = data1.get(1).getNewsActivityId();
                    if (!TextUtils.isEmpty(htmlUrl)) {
                        Intent intent = new Intent(NewsContentActivity.this, WebAdvActivity.class);
                        intent.putExtra("name", "详情");
                        intent.putExtra("url", htmlUrl);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(newsActivityId)) {
                        Intent intent = new Intent(NewsContentActivity.this, NewsContentNextActivity.class);
                        intent.putExtra("id", newsActivityId);
                        startActivity(intent);
                    }
                }
            });

        }
        if (data2.size() >= 1) {
            tt3.setText(data2.get(0).getTitle());
            tt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String htmlUrl = data2.get(0).getHtmlUrl();
                    String newsActivityId = data2.get(0).getNewsActivityId();
                    if (!TextUtils.isEmpty(htmlUrl)) {
                        Intent intent = new Intent(NewsContentActivity.this, WebAdvActivity.class);
                        intent.putExtra("name", "详情");
                        intent.putExtra("url", htmlUrl);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(newsActivityId)) {
                        Intent intent = new Intent(NewsContentActivity.this, NewsContentNextActivity.class);
                        intent.putExtra("id", newsActivityId);
                        startActivity(intent);
                    }
                }
            });
        }
        // data3 has no size check. An empty list gives an empty recycler, and taps go through
        // startNext.
        newsDingBuZhuanJiaAdapter = new NewsDingBuZhuanJiaAdapter(ry_dingbu_zhuanjia, R.layout.layout_zhuanjia_tv, data3);
        ry_dingbu_zhuanjia.setAdapter(newsDingBuZhuanJiaAdapter);
        ry_dingbu_zhuanjia.addOnItemTouchListener(touchListenerZhuanJia);
        if (data4.size() >= 1) {
            tt4.setText(data4.get(0).getTitle());
            tt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String htmlUrl = data4.get(0).getHtmlUrl();
                    String newsActivityId = data4.get(0).getNewsActivityId();
                    if (!TextUtils.isEmpty(htmlUrl)) {
                        Intent intent = new Intent(NewsContentActivity.this, WebAdvActivity.class);
                        intent.putExtra("name", "详情");
                        intent.putExtra("url", htmlUrl);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(newsActivityId)) {
                        Intent intent = new Intent(NewsContentActivity.this, NewsContentNextActivity.class);
                        intent.putExtra("id", newsActivityId);
                        startActivity(intent);
                    }
                }
            });
        }
        // Only the first type 5 entry's image is used, and it is loaded into iv_db.
        if (data5.size() > 0) {
            GlideUtils.loadImage_fullpath(this, data5.get(0).getImageUrl(), iv_db);
        }
        showAdapter();
    }

    /**
     * Rows of the data3 recycler open their entry through startNext.
     */
    public SimpleClickListener<NewsDingBuZhuanJiaAdapter> touchListenerZhuanJia = new SimpleClickListener<NewsDingBuZhuanJiaAdapter>() {
        @Override
        public void onItemClick(NewsDingBuZhuanJiaAdapter adapter, View view, int position) {
            NewsActivityBindDto.NewsActivityOne newsActivityOne = adapter.getItem(position);
            startNext(newsActivityOne);
        }

        @Override
        public void onItemChildClick(NewsDingBuZhuanJiaAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(NewsDingBuZhuanJiaAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewsDingBuZhuanJiaAdapter adapter, View view, int position) {

        }
    };

    public NewsDingBuZhuanJiaAdapter newsDingBuZhuanJiaAdapter;

    //设置新闻数据
    private void setNewsData() {

        // The original-source link is only ever made visible here and never hidden, so an article
        // without a source relies on the layout's initial visibility.
        if (!TextUtils.isEmpty(newsContentVo.getSourceUrl())) {
            tv_original.setVisibility(View.VISIBLE);
        }

        tv_name.setText(newsContentVo.getTitle());
        tv_readnum.setText("" + newsContentVo.getViewsNum() + "阅读量");
        tv_source.setText(newsContentVo.getSourceName());
        tv_time.setText(newsContentVo.getGmtCreate());
        tv_comment.setText("" + newsContentVo.getCommentNum());
        tv_favour.setText("" + newsContentVo.getFavourNum());
        // An isFavour of 1 shows the liked state in the main colour, and any other value shows
        // grey.
        if (newsContentVo.getIsFavour() == 1) {
            tv_favour.setSelected(true);
            tv_favour.setTextColor(getResources().getColor(R.color.color_main));
        } else {
            tv_favour.setSelected(false);
            tv_favour.setTextColor(getResources().getColor(R.color.color_99));
        }
        if (newsContentVo.getIsCollect() == 1) {
            tv_collect.setSelected(true);
        } else {
            tv_collect.setSelected(false);
        }
        // For types 3 and 4 the content field is treated as a media URI and played at once, not as
        // text.
        if (newsContentVo.getType() == 3 || newsContentVo.getType() == 4) {
            mPlayerView.setVisibility(View.VISIBLE);


            // A new player is built for each call. onDestroy releases it, and onPause and
            // onRestart pause and resume it.
            mPlayer = new SimpleExoPlayer.Builder(this).build();
            mPlayerView.setPlayer(mPlayer);

            // The controller is not hidden on touch, and taps on the player view toggle play and
            // pause, showing iv_bf while paused.
            mPlayerView.setControllerHideOnTouch(false);

            // 定义媒体条目
            MediaItem mediaItem = MediaItem.fromUri(newsContentVo.getContent());

            mPlayer.setMediaItem(mediaItem);
            mPlayer.prepare();
            mPlayer.play();
            mPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {

                @Override
                public void onVisibilityChange(int visibility) {
                }
            });

            mPlayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        iv_bf.setVisibility(View.VISIBLE);
                    } else {
                        mPlayer.play();
                        iv_bf.setVisibility(View.GONE);
                    }
                }
            });
            fl_comment.setVisibility(View.VISIBLE);
            getCommentList(1);
            getNewsBind();
        } else if (newsContentVo.getType() == 2) {
            // Type 2 shows the atlas entries in the ViewPager, starting at the first page.
            vp.setVisibility(View.VISIBLE);
            NewsPagerAdapter newsPagerAdapter = new NewsPagerAdapter(this, newsContentVo.getAtlasNewsDtos());
            vp.setAdapter(newsPagerAdapter);
            vp.setCurrentItem(0);
            getCommentList(1);
            getNewsBind();
        } else {
            // Type 5 shows the first cover image with rounded corners of radius 15, if one exists,
            // and uses the special recommendation request. Every other type uses the two-item
            // related list.
            if (newsContentVo.getType() == 5) {
                if (newsContentVo.getImageUrl() != null && newsContentVo.getImageUrl().size() > 0) {
                    iv_zt.setVisibility(View.VISIBLE);
                    GlideUtils.loadRoundImage(this, newsContentVo.getImageUrl().get(0), 15, iv_zt);
                }
                getRecommentNews();
            } else {
                getRecommentNews2();
            }

            // Settings for the article template page. JavaScript is required because the article
            // data is injected by calling a page function.
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);

            //支持js
            webSettings.setJavaScriptEnabled(true);
            //允许访问文件
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(false);

            //让图片自动加载
            webview.getSettings().setBlockNetworkImage(false);
            webview.getSettings().setDomStorageEnabled(true);
            // From API level 22 upward, http resources are allowed inside an https page.
            if (Build.VERSION.SDK_INT > 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webview.getSettings().setBlockNetworkImage(false);
            webview.getSettings().setDomStorageEnabled(true);

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The size field is set to 17 before serialising, so the page's getArticleInfo
                    // receives it with the rest of the article. The JSON is placed into the script
                    // as a literal argument.
                    newsContentVo.setSize(17);
                    Gson gson = new Gson();
                    String data2 = gson.toJson(newsContentVo);
                    String js = "javascript:getArticleInfo(" + data2 + ")";
                    webview.loadUrl(js);
                    // Comments and bound activities are requested only after the template page has
                    // loaded.
                    getCommentList(1);
                    getNewsBind();
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // http and https links open outside the app and return true so the WebView
                    // itself does not navigate. Other schemes return false and the WebView loads
                    // them itself.
                    if (url.startsWith("http")) {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }

            });
            // A fixed template URL is loaded. The article itself reaches the page only through the
            // getArticleInfo call in onPageFinished.
            webview.loadUrl(Config.URL_NEWS_HTML_CONTENT);
        }
    }

    public static final String APP_KY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    public IWBAPI mWBAPI;
    /**
     * Created and registered in regToWx during onCreate. share checks that the WeChat app is
     * installed before using it.
     */
    public IWXAPI api;


    /**
     * Shares the article link to WeChat. tpye 1 sends it to a chat and any other value to the
     * timeline. The thumbnail is downloaded on a worker thread, and the send request is posted
     * back to the UI thread.
     */
    private void share(int tpye) {

        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = newsContentVo.getPath();
        WXMediaMessage msg = new WXMediaMessage(webpage);//用webpage初始化；
        msg.title = newsContentVo.getTitle();//设置标题
        msg.description = "这是一款非常好的新闻聊天软件,大家一起来体验吧!";//设置描述
        // The shared bitmap field is reset so that a thumbnail from an earlier share is not reused
        // when this download fails.
        bitmap = null;
        bitmap = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the first non-empty article image and falls back to Config.LOGO when there
                // is none.
                if (newsContentVo.getImageUrl() != null && newsContentVo.getImageUrl().size() > 0 && !StringUtil.isEmpty(newsContentVo.getImageUrl().get(0))) {
                    bitmap = GetLocalOrNetBitmap(newsContentVo.getImageUrl().get(0));
                } else {
                    bitmap = GetLocalOrNetBitmap(Config.LOGO);
                }
                if (bitmap != null) {
                    // The thumbnail is scaled to 150 by 150 pixels with filtering. If the download
                    // or decoding failed, the message is sent without a thumbnail.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.setThumbImage(thumbBmp);//设置缩略图
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is "webpage" followed by the current millisecond count,
                // which tells separate requests apart.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                if (tpye == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                NewsContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        api.sendReq(req);//向微信发送请求；
                    }
                });
            }
        }).start();
    }

    public Bitmap bitmap;

    //获得网络图片
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bmp = null;
        ByteArrayOutputStream out = null;
        BufferedOutputStream out1 = null;
        BufferedInputStream in = null;
        try {

            in = new BufferedInputStream(new URL(url).openStream(), 1024);//获取网络资源
            out = new ByteArrayOutputStream();//字节数组缓冲区
            out1 = new BufferedOutputStream((OutputStream) out, 1024);
            copy((InputStream) in, (OutputStream) out1);//实际复制
            // The buffered stream is flushed before toByteArray so the last partial buffer reaches
            // the byte array.
            out1.flush();//清空缓冲流
            byte[] data = out.toByteArray();//字节数据
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);//转换为位图
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Returns the type followed by the current millisecond count. For a null type it returns the
     * count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Copies until read returns -1, using a 1024-byte buffer. It does not close either stream, so
     * the caller owns them.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Opens the in-app friend picker with the news id, the first image or an empty string, the
     * title, and type "news".
     */
    private void sharePPPing() {
        Intent intent = new Intent(NewsContentActivity.this, FriendsListNewActivity.class);
        intent.putExtra("ID", newsContentVo.getId());
        if (newsContentVo.getImageUrl() != null && newsContentVo.getImageUrl().size() > 0 && !StringUtil.isEmpty(newsContentVo.getImageUrl().get(0))) {
            intent.putExtra("image", newsContentVo.getImageUrl().get(0));
        } else {
            intent.putExtra("image", "");
        }
        intent.putExtra("title", newsContentVo.getTitle());
        intent.putExtra("type", "news");
        startActivity(intent);
    }

    //点击分享点击量
    private void clickShare() {
        // A missing newsContentVo leaves the id empty, because the exception is caught. The
        // server's reply is ignored either way.
        String id = "";
        try {
            id = newsContentVo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("targetId", id);
        HttpUtil.getInstance().newPost(Config.NEW_SHARE_CLICK, paramsMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(String out) {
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
     * Guests are sent to login, and nothing opens before the content loads. The chosen type maps
     * as follows: 1 and 2 share to WeChat, 3 shares in-app, 5 shares to QQ, 6 collects, 7 likes, 8
     * and 9 open the report screen with subType 2 or 1, and 10 opens the font slider. clickShare
     * runs after every choice, including the types that are not shares.
     */
    private void sharePopShow(Boolean isComment) {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            LoginStart.startActivity(NewsContentActivity.this, true);
            return;
        }
        if (newsContentVo == null) {
            return;
        }
        PopupUtil.showShareNew(isComment, this, tv_title, newsContentVo, new PopupUtil.OnSureWithViewListener() {
            @Override
            public void onSure(int type, ImageView imageView) {
                if (type == 1 || type == 2) {
                    share(type);
                } else if (type == 3) {
                    sharePPPing();
                } else if (type == 5) {
                    onShareQq();
                } else if (type == 6) {
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(NewsContentActivity.this, true);
                    } else {
                        newsCollect(imageView);
                    }
                } else if (type == 7) {
                    if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                        LoginStart.startActivity(NewsContentActivity.this, true);
                    } else {
                        newsFavour();
                    }
                } else if (type == 8) {
                    Intent intent = new Intent(NewsContentActivity.this, JuBaoActivity.class);
                    // The report uses the activity's id field, the news id from the intent,
                    // because this popup callback declares no local id.
                    intent.putExtra("contentId", id);
                    intent.putExtra("contentType", "1");
                    intent.putExtra("subType", "2");
                    intent.putExtra("title", "内容举报");
                    startActivity(intent);
                } else if (type == 9) {
                    Intent intent = new Intent(NewsContentActivity.this, JuBaoActivity.class);
                    intent.putExtra("contentId", id);
                    intent.putExtra("contentType", "1");
                    intent.putExtra("subType", "1");
                    intent.putExtra("title", "意见反馈");
                    startActivity(intent);
                } else if (type == 10) {
                    PopupUtil.showFontSlider(NewsContentActivity.this, tv_title, new PopupUtil.OnSureListener() {
                        @Override
                        public void onSure(int postion) {
                            // Slider position 0 sets the page font to 14, 1 sets it to 18, and any
                            // other position sets it to 22, through the template's changeSize
                            // function.
                            if (postion == 0) {
                                webview.loadUrl("javascript:changeSize(14)");
                            } else if (postion == 1) {
                                webview.loadUrl("javascript:changeSize(18)");
                            } else {
                                webview.loadUrl("javascript:changeSize(22)");
                            }
                        }
                    });
                }
                clickShare();
            }
        });
    }

    private void onShareQq() {
        // Does nothing when the shared Tencent instance on TotalActivity is null. The share uses
        // req_type 1 with the title, the article path and the first image, falling back to
        // Config.LOGO.
        if (TotalActivity.mTencent != null) {
            if (!TotalActivity.mTencent.isQQInstalled(this)) {
                Toast.makeText(this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", newsContentVo.getTitle());
            bundle.putString("summary", "这是一款非常好的新闻聊天软件,大家一起来体验吧!");
            bundle.putString("targetUrl", newsContentVo.getPath());

            if (newsContentVo.getImageUrl() != null && newsContentVo.getImageUrl().size() > 0) {
                bundle.putString("imageUrl", newsContentVo.getImageUrl().get(0));
            } else {
                bundle.putString("imageUrl", Config.LOGO);
            }
            TotalActivity.mTencent.shareToQQ(this, bundle, qqShareListener);
        }
    }

    /**
     * Every callback is empty, so the outcome of a QQ share is not handled.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {
        }
    };

    //注册到微信
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape hides the title, separator, bottom bar and other content, shows iv_bf_back and
        // stretches the player to MATCH_PARENT in both directions. Portrait reverses this and sets
        // the player height to 200 dp converted to pixels.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ll_other.setVisibility(View.GONE);
            rlPl.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            iv_bf_back.setVisibility(View.VISIBLE);
            exo_fullscreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_sf));
            ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerView.setLayoutParams(lp);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ll_other.setVisibility(View.VISIBLE);
            rlPl.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            iv_bf_back.setVisibility(View.GONE);
            exo_fullscreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_qp));
            ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dip2px(this, 200);
            mPlayerView.setLayoutParams(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout and views must exist before the requests start, and regToWx
        // must set api before any share. The requests then run side by side and fill the screen as
        // each one returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_mes);
        // setTitleBlackAndWhite is applied only when SpUtils.isBlack reports true.
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        id = getIntent().getStringExtra("id");
        initView();
        regToWx();
        getNewsData();
        getHotMember();
        checkActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All cleanup sits in one try block, so an exception at any step silently skips the steps
        // after it.
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
            webview.removeAllViews();
            webview.destroy();
            GSYVideoManager.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground, and keep-screen-on is cleared so
        // the device can sleep.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不常亮
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Playback resumes automatically when the user comes back, even if it had been paused by
        // hand before leaving.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.play();
            iv_bf.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on while this activity is in front. onPause removes the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
    }

    /**
     * Target of the next submitComment: the news id for a top-level comment or a comment id for a
     * reply. changeComment sets it.
     */
    public String submitId;
    /**
     * Shown while the video is paused and hidden whenever playback resumes.
     */
    public View iv_bf;

    private void checkActivity() {
        // The time query parameter makes each request URL unique, so a cached response is not
        // reused. Failures are ignored.
        OkhttpMethod.httpGet(Config.URL_ACTIVITY + "?time=" + System.currentTimeMillis(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // The body is read on the callback thread before posting, and parsing then
                    // happens on the UI thread.
                    final String res = response.body().string();

                    try {
                        NewsContentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                updateData = gson.fromJson(res, UpdateData.class);
                                List<String> study = updateData.getStudy();
                                // The six study labels are filled only when the list has more than
                                // five entries, and only the first six are used.
                                if (study != null && study.size() > 5) {
                                    tv_study1.setText(study.get(0));
                                    tv_study2.setText(study.get(1));
                                    tv_study3.setText(study.get(2));
                                    tv_study4.setText(study.get(3));
                                    tv_study5.setText(study.get(4));
                                    tv_study6.setText(study.get(5));
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
