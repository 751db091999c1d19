/*
 * Shows one post with its author, text, images or video, and a paged list of its comments, and
 * lets the user comment on the post, reply to a comment, like or unlike the post, and delete their
 * own comments. onCreate takes the post from the "data" intent extra, or fetches it by the
 * "commentId" extra through getMes, and loads page 1 of comments through getAll. The shared field
 * recent holds the post and is updated in place by the like, comment-count and delete handlers.
 * The field id holds the target of the next submitted comment and is set by whichever reply entry
 * point opened the input bar. If any comment, like or delete succeeded, onDestroy posts recent on
 * the default EventBus.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DynamicCommentDto;
import com.solnoza.mynews.mywork.Dto.DynamicCommentListDto;
import com.solnoza.mynews.mywork.Dto.DynamicResultDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.adapter.NewCommentAdapter;
import com.solnoza.mynews.mywork.adapter.NewShowPhotoAdapter;
import com.solnoza.mynews.mywork.utils.CommonUtils;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.widget.SampleCoverVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields are shared between the lifecycle methods, the click listeners and the HTTP callbacks, and
 * most view updates inside the callbacks are wrapped in runOnUiThread.
 */
public class CommentMesActivity extends UI {

    public EditText et_discuss;
    public View rl_input_container;
    public SmartRefreshLayout smart;
    public View headView;
    public HeadImageView iv_head;
    public ImageView iv_photo;
    public ImageView iv_dav;
    public TextView tv_name;
    public TextView tv_content;
    public TextView tv_state;
    public ImageView iv_dianzan;
    public TextView tv_time;
    public TextView tv_pl;
    public TextView tv_dz;
    public View view_dz;
    public RecyclerView recycler_photo;
    public TextView btn_submit;
    public RecyclerView recycler_mes;
    public NewCommentAdapter commentAdapter;
    /**
     * Backing list for commentAdapter. getAll replaces it with the server's list on page 1 and
     * hands that list to setNewData, and appends to it on later pages. deleteComment removes from
     * it by adapter position.
     */
    public List<DynamicCommentDto> res = new ArrayList<>();
    /**
     * Target of the next comment submission, sent as targetId: the post id when replying to the
     * post, or a comment id when replying to a comment. It stays null until one of the reply entry
     * points sets it.
     */
    public String id;
    public DynamicCommentListDto resultData;
    /**
     * Page number last reported by the server; load-more requests page + 1.
     */
    public int page = 1;
    /**
     * Intent extra used as the post id in getMes, and in getAll while recent is still null.
     */
    public String commentId = "";
    public SampleCoverVideo gsyVideoPlayer;
    /**
     * The post being shown. It is null until the intent extra or the getMes response supplies it,
     * which is why the click handlers check it first.
     */
    public DynamicResultDto recent;
    /**
     * Set after a successful comment, like or delete; onDestroy reads it to decide whether to post
     * recent on EventBus.
     */
    public boolean isDianZan;
    public String url;
    /**
     * Nickname of the commenter being replied to, used only for the input hint.
     */
    public String name;
    /**
     * Height in pixels of each grid tile, passed to NewShowPhotoAdapter.
     */
    public int imageHight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_mes);
        // Switches the title to black and white when SpUtils reports that mode.
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // The header is inflated before init, because init looks up the post views inside it and
        // adds it as the adapter's header view.
        headView = View.inflate(this, R.layout.include_comment_title, null);
        // getSerializableExtra returns null when the caller passed no "data" extra, which leads to
        // the getMes branch below.
        recent = (DynamicResultDto) getIntent().getSerializableExtra("data");
        commentId = getIntent().getStringExtra("commentId");
        // init must run before initData or getMes, since both write into the views it binds.
        init();
        // A post passed in is drawn immediately; otherwise it is fetched by commentId and drawn
        // when the response arrives.
        if (recent != null) {
            initData();
        } else {
            getMes();
        }
        // The comment list is requested alongside getMes, so getAll falls back to commentId while
        // recent is still null.
        getAll(1);
        setClick();
        // Pull-to-refresh restarts at page 1. Load-more starts disabled in init and is enabled
        // only when a response reports another page.
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAll(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getAll(page + 1);
            }
        });
    }

    /**
     * Fetches the post with a GET query on commentId, parses the JSON into DynamicResultDto, and
     * draws the header on the UI thread. On a parse exception the stack trace is printed and the
     * header stays empty. The fail and login callbacks do nothing.
     */
    private void getMes() {
        HttpUtil.getInstance().httpGet(Config.NEW_URL_DYNAMIC_MES + "?id=" + commentId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    String da = (String) data;
                    Gson gson = new Gson();
                    recent = gson.fromJson(da, DynamicResultDto.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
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

    private void initData() {
        // Protects the header from a missing post, for example when getMes parsed an empty body to
        // null.
        if (recent == null) return;
        // tile size: a third of the screen width minus 30dp of margins
        int max_imageWidth = DensityUtil.getWidth(this);
        // Worked example: on a 1080 px wide screen at density 3, otherWidth is 90 and newwidth is
        // 24, so width is 990, imageHight is 330 and maxWidth is 684, which is two tiles plus an
        // 8dp gap for the two-column grid.
        int otherWidth = DensityUtil.dip2px(this, 30) ;
        int newwidth = DensityUtil.dip2px(this, 8);
        int width = max_imageWidth - otherWidth ;
        imageHight = width / 3;
        int maxWidth = imageHight*2+newwidth;
        tv_name.setText(recent.getNickname());
        // A value of 1 marks the post as already liked by this user. The icon's selected state
        // mirrors it, and dianzan reads the same flag to pick an endpoint.
        if (1 == recent.getIsFlower()) {
            iv_dianzan.setSelected(true);
        } else {
            iv_dianzan.setSelected(false);
        }
        tv_content.setText(recent.getContent());
        // Counts arrive as strings and are shown as-is.
        tv_pl.setText(recent.getComments());
        tv_dz.setText(recent.getFlowers());
        tv_time.setText(recent.getGmtCreate());
        iv_head.loadAvatar(recent.getAvatar());
        // Tapping the avatar opens the author's profile by user id.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentMesActivity.this, DaVProfileActivity.class);
                intent.putExtra("id", recent.getUserId());
                startActivity(intent);
            }
        });
        if (1 == recent.getIsVip()) {
            iv_dav.setVisibility(View.VISIBLE);
        } else {
            iv_dav.setVisibility(View.GONE);
        }
        //图片
        List<ImageDto> images = recent.getImages();
        // There are three layouts: no images hides both views, one image uses iv_photo, and two or
        // more use the grid.
        if (images == null || images.size() <= 0) {
            iv_photo.setVisibility(View.GONE);
            recycler_photo.setVisibility(View.GONE);
        } else {
            if (images.size() == 1) {
                iv_photo.setVisibility(View.VISIBLE);
                recycler_photo.setVisibility(View.GONE);
                ImageDto dto = images.get(0);
                ViewGroup.LayoutParams layoutParams1 = iv_photo.getLayoutParams();
                // A single image is sized from its own aspect ratio. Landscape images get a width
                // of 600 px and portrait or square images 400 px, with the height scaled to match
                // and capped at 1000. For example, 1200x800 becomes 600x400, and 800x2400 becomes
                // 400x1200, capped to 400x1000. If either dimension is 0, the layout's own size is
                // kept.
                if (dto.getWidth() != 0 && dto.getHeight() != 0) {
                    if (dto.getWidth() > dto.getHeight()) {
                        layoutParams1.height = 600 * dto.getHeight() / dto.getWidth();
                        layoutParams1.width = 600;
                    } else {
                        layoutParams1.height = 400 * dto.getHeight() / dto.getWidth();
                        layoutParams1.width = 400;
                   }
                   if(layoutParams1.height>1000){
                       layoutParams1.height=1000;
                   }
                    iv_photo.setLayoutParams(layoutParams1);
                }
                // The image loads whether or not it was resized above.
                GlideUtils.loadImage_fullpath(this, dto.getUrl(), iv_photo);
                // A tap opens a full-screen preview of this one image, closable by tap and without
                // a download button.
                iv_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreview
                                .getInstance()
                                .setContext(CommentMesActivity.this)
                                .setImage(images.get(0).getUrl())
                                .setEnableClickClose(true)
                                .setShowDownButton(false)
                                .start();
                    }
                });
            } else {
                iv_photo.setVisibility(View.GONE);
                recycler_photo.setVisibility(View.VISIBLE);
                // Every tile uses the same imageHight computed above.
                NewShowPhotoAdapter adapter = new NewShowPhotoAdapter(recycler_photo, R.layout.item_showphoto, images);
                adapter.setHeight(imageHight);
                ViewGroup.LayoutParams layoutParams2 = recycler_photo.getLayoutParams();
                // Two or four images use a two-column grid limited to maxWidth, giving 2x1 or 2x2
                // blocks. Any other count uses three columns at -1, which is MATCH_PARENT.
                if (images.size() == 2 || images.size() == 4) {
                    layoutParams2.width = maxWidth;
                    recycler_photo.setLayoutManager(new GridLayoutManager(this, 2));
                } else {
                    layoutParams2.width = -1;
                    recycler_photo.setLayoutManager(new GridLayoutManager(this, 3));
                }
                recycler_photo.setLayoutParams(layoutParams2);
                recycler_photo.setAdapter(adapter);
                recycler_photo.addOnItemTouchListener(new SimpleClickListener<NewShowPhotoAdapter>() {
                    @Override
                    public void onItemChildClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildLongClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemClick(NewShowPhotoAdapter adapter, View view, int position) {
                        // When USER_ID equals USER_DEFAULT, the state in which other handlers send
                        // the user to login, grid taps do nothing.
                        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                            return;
                        }
                        // Builds the URL list from the adapter's data and opens the preview at the
                        // tapped position.
                        List<ImageDto> data = adapter.getData();
                        List<String> images = new ArrayList<>();
                        for (ImageDto dto : data) {
                            images.add(dto.getUrl());
                        }
                        ImagePreview
                                .getInstance()
                                .setContext(CommentMesActivity.this)
                                .setIndex(position)
                                .setImageList(images)
                                .setEnableClickClose(true)
                                .setShowDownButton(false)
                                .start();
                    }

                    @Override
                    public void onItemLongClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }
                });
            }
        }
        //视频
        if (TextUtils.isEmpty(recent.getVideoPath())) {
            gsyVideoPlayer.setVisibility(View.GONE);
        } else {
            if(recent.getCoverWidth()!=0&&recent.getCoverHeight()!=0){
                width = recent.getCoverWidth();
                int height = recent.getCoverHeight();
                ViewGroup.LayoutParams layoutParams1 = gsyVideoPlayer.getLayoutParams();
                if(width > height){
                    layoutParams1.height = 600*height/width;
                    layoutParams1.width = 600;
                }else{
                    layoutParams1.height = 400*height/width;
                    layoutParams1.width = 400;
                }
                if(layoutParams1.height>1000){
                    layoutParams1.height=1000;
                }
                gsyVideoPlayer.setLayoutParams(layoutParams1);
            }
            gsyVideoPlayer.setVisibility(View.VISIBLE);
            // Shows the cover image with a placeholder and hands the player the video path without
            // starting playback.
            gsyVideoPlayer.loadCoverImage(recent.getCoverImage(), R.drawable.icon_default_ppp);
            gsyVideoPlayer.setUpLazy(recent.getVideoPath(), false, null, null, "");
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏
            gsyVideoPlayer.setAutoFullWithSize(true);
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            gsyVideoPlayer.setReleaseWhenLossAudio(false);
            gsyVideoPlayer.setShowFullAnimation(false);
            //设置不触摸显示控件
            gsyVideoPlayer.setIsTouchWiget(false);
            // The start button does not play inline; it opens the video path in PictureSelector's
            // external video viewer.
            gsyVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureSelector.create(CommentMesActivity.this).externalPictureVideo(recent.getVideoPath());
                }
            });
            gsyVideoPlayer.setAutoFullWithSize(true);
            gsyVideoPlayer.setReleaseWhenLossAudio(false);
            gsyVideoPlayer.setShowFullAnimation(false);
            //设置不触摸显示控件
            gsyVideoPlayer.setIsTouchWiget(false);
        }

    }


    private void setClick() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace-only text counts as empty and only triggers a
                // toast.
                String com = et_discuss.getText().toString().trim();
                if (TextUtils.isEmpty(com)) {
                    ToastHelper.showToast(CommentMesActivity.this, "评论内容不能为空");
                    return;
                }
                // The button is disabled before the request so that repeated taps cannot send
                // duplicates; the success and fail paths enable it again.
                btn_submit.setEnabled(false);
                DialogMaker.showProgressDialog(CommentMesActivity.this, null);
                Map<String, String> params = new HashMap<>();
                // The target is whatever id the last reply entry point stored. The isOwner and
                // isAuthor flags are always sent as "1".
                params.put("userId", Config.USER_ID);
                params.put("targetId", id);
                params.put("content", com);
                params.put("isOwner", "1");
                params.put("isAuthor", "1");
                HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_COMMENT_SEND, params, new HttpUtil.OnCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the list reloads from page 1, which also refreshes the total
                        // in tv_pl and recent. The input bar and keyboard are then hidden, and
                        // isDianZan marks recent for posting on destroy.
                        DialogMaker.dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    btn_submit.setEnabled(true);
                                    Gson gson = new Gson();
                                    isDianZan = true;
                                    getAll(1);
                                    ToastHelper.showToast(CommentMesActivity.this, "评论成功");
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
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(CommentMesActivity.this, mes);
                                btn_submit.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void loginAgain() {
                        DialogMaker.dismissProgressDialog();
                        LogoutUtil.getInstance().Logout(CommentMesActivity.this);
                    }

                    @Override
                    public void loginForbid() {
                        DialogMaker.dismissProgressDialog();
                        LogoutUtil.getInstance().loginForbid(CommentMesActivity.this);
                    }
                });
            }
        });

        // The comment area in the header and the tv_add button below behave the same way. A user
        // who is not logged in is sent to login; otherwise, once the post is loaded, the input bar
        // opens empty with the author in the hint, and id is set to the post id so the comment
        // targets the post.
        headView.findViewById(R.id.rl_pl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(CommentMesActivity.this, true);
                    return;
                }
                if (recent == null) return;
                rl_input_container.setVisibility(View.VISIBLE);
                et_discuss.setEnabled(true);
                et_discuss.setFocusable(true);
                et_discuss.requestFocus();
                et_discuss.setText("");
                et_discuss.setHint("我 回复: " + recent.getNickname());
                CommonUtils.showSoftInput(et_discuss.getContext(), et_discuss);
                id = recent.getId();
            }
        });
        // Liking needs the post loaded, since dianzan reads its flag and id.
        headView.findViewById(R.id.rl_dz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recent == null) return;
                dianzan();
            }
        });
        // Same reply-to-post flow as the header's comment area.
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(CommentMesActivity.this, true);
                    return;
                }
                if (recent == null) return;
                rl_input_container.setVisibility(View.VISIBLE);
                et_discuss.setEnabled(true);
                et_discuss.setFocusable(true);
                et_discuss.requestFocus();
                et_discuss.setText("");
                et_discuss.setHint("我 回复: " + recent.getNickname());
                CommonUtils.showSoftInput(et_discuss.getContext(), et_discuss);
                id = recent.getId();
            }
        });
    }

    /**
     * Toggles the like. The endpoint is chosen from the current isFlower value, and on success the
     * local flag and count are flipped by one without refetching. For example, a count of "12"
     * becomes "13" on like and goes back to "12" on cancel.
     */
    private void dianzan() {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            LoginStart.startActivity(this, true);
            return;
        }
        String url = "";
        // A value of 0 means not yet liked, so the insert endpoint is used; any other value uses
        // the cancel endpoint.
        if (0 == recent.getIsFlower()) {//未点赞  可以点
            url = Config.NEW_DYNAMIC_FAVOUR_INSERT;
        } else {//已点赞  可以取消
            url = Config.NEW_DYNAMIC_FAVOUR_CANCEL;
        }
        final String finalUrl = url;
        Map<String, String> params = new HashMap<>();
        params.put("targetId", recent.getId());
        DialogMaker.showProgressDialog(this, null, false);
        HttpUtil.getInstance().newPost(finalUrl, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isDianZan = true;
                            // isFlower is read again before flipping. It has the same value as
                            // when the URL was chosen unless recent changed in between.
                            if (0 == recent.getIsFlower()) {//未点赞  可以点
                                iv_dianzan.setSelected(true);
                                recent.setIsFlower(1);
                                String num = recent.getFlowers();
                                // An empty count is left unchanged; only a non-empty string is
                                // parsed and adjusted.
                                if (!TextUtils.isEmpty(num)) {
                                    Integer integer = Integer.valueOf(num);
                                    recent.setFlowers(integer + 1 + "");
                                }
                            } else {//已点赞  可以取消
                                iv_dianzan.setSelected(false);
                                recent.setIsFlower(0);
                                String num = recent.getFlowers();
                                if (!TextUtils.isEmpty(num)) {
                                    Integer integer = Integer.valueOf(num);
                                    recent.setFlowers(integer - 1 + "");
                                }
                            }
                            tv_dz.setText(recent.getFlowers());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(CommentMesActivity.this, mes);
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
        });
    }

    private void init() {
        // Input bar, refresh layout, list and submit button belong to the activity layout; the
        // post views are looked up in headView.
        et_discuss = findViewById(R.id.et_discuss);
        rl_input_container = findViewById(R.id.rl_input_container);
        smart = findViewById(R.id.smart);
        // Load-more stays off until getAll sees a page with hasNextPage.
        smart.setEnableLoadMore(false);
        iv_head = headView.findViewById(R.id.iv_head);
        iv_dav = headView.findViewById(R.id.iv_dav);
        iv_photo = headView.findViewById(R.id.iv_photo);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_content = headView.findViewById(R.id.tv_content);
        tv_state = headView.findViewById(R.id.tv_state);
        iv_dianzan = headView.findViewById(R.id.iv_dianzan);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_pl = headView.findViewById(R.id.tv_pl);
        tv_dz = headView.findViewById(R.id.tv_dz);
        view_dz = headView.findViewById(R.id.rl_dz);
        recycler_photo = headView.findViewById(R.id.recycler_photo);
        gsyVideoPlayer = (SampleCoverVideo) headView.findViewById(R.id.video_item_player);
        btn_submit = findViewById(R.id.btn_submit);
        recycler_mes = findViewById(R.id.recycler_mes);
        findViewById(R.id.iv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                finish();
            }
        });
        recycler_mes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts on the shared res list and shows headView above the comments, so the
        // post scrolls with them.
        commentAdapter = new NewCommentAdapter(recycler_mes, R.layout.item_comment, res);
        commentAdapter.addHeaderView(headView);
        recycler_mes.setAdapter(commentAdapter);
        // While the input bar is open, a touch on the list closes it, hides the keyboard and
        // consumes the event, so that first touch does not also select a comment.
        recycler_mes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rl_input_container.getVisibility() == View.VISIBLE) {
                    rl_input_container.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(et_discuss.getContext(), et_discuss);
                    return true;
                }
                return false;
            }
        });
        // touchListener is a field initialized when the activity is constructed, so it is already
        // set when init runs.
        recycler_mes.addOnItemTouchListener(touchListener);
    }

    /**
     * A child click opens the commenter's profile, an item click replies to that comment, and a
     * long click offers to delete the user's own comment.
     */
    public SimpleClickListener<NewCommentAdapter> touchListener = new SimpleClickListener<NewCommentAdapter>() {
        @Override
        public void onItemChildClick(NewCommentAdapter adapter, View view, int position) {
            DynamicCommentDto item = adapter.getItem(position);
            Intent intent = new Intent(CommentMesActivity.this, DaVProfileActivity.class);
            intent.putExtra("id", item.getUserInfoDto().getUserId());
            startActivity(intent);
        }

        @Override
        public void onItemChildLongClick(NewCommentAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(NewCommentAdapter adapter, View view, int position) {
            // A user who is not logged in is sent to login, and replying to one's own comment is
            // refused with a toast. Otherwise id becomes the comment's id, so the next submit
            // targets that comment.
            if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                LoginStart.startActivity(CommentMesActivity.this, true);
                return;
            }
            DynamicCommentDto comment = adapter.getItem(position);
            if (comment.getUserInfoDto() != null && Config.USER_ID.equalsIgnoreCase(comment.getUserInfoDto().getUserId())) {
                Toast.makeText(CommentMesActivity.this, "不能自己回复自己", Toast.LENGTH_SHORT).show();
                return;
            }
            id = comment.getCommentId();
            name = comment.getUserInfoDto().getNickname();
            rl_input_container.setVisibility(View.VISIBLE);
            et_discuss.setEnabled(true);
            et_discuss.setFocusable(true);
            et_discuss.requestFocus();
            et_discuss.setText("");
            et_discuss.setHint("我 回复: " + name);
            CommonUtils.showSoftInput(et_discuss.getContext(), et_discuss);
        }

        @Override
        public void onItemLongClick(NewCommentAdapter adapter, View view, int position) {
            // The comment is deleted only when the dialog reports where == 1.
            DynamicCommentDto data = adapter.getItem(position);
            // only the author of a comment may delete it
            if (Config.USER_ID.equalsIgnoreCase(data.getUserInfoDto().getUserId())) {
                DialogUtil.mesDialog(CommentMesActivity.this, "是否删除此评论", new DialogUtil.OnSureListener() {
                    @Override
                    public void onSure(int where) {
                        if (where == 1) {
                            deleteComment(position, data.getCommentId());
                        }
                    }
                });
            }
        }
    };

    /**
     * 删除评论
     *
     * @param position
     * @param id
     */
    private void deleteComment(final int position, String id) {
        // On success the comment is removed at the given position and the list redrawn. The shown
        // total is decremented, and recent's preview comments are rebuilt from the first two
        // remaining items. For example, a total of "5" becomes "4", and three remaining comments
        // yield a two-item preview.
        DialogMaker.showProgressDialog(this, "", false);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_COMMENT_DELETE, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            res.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            isDianZan = true;
                            // The count is read back from tv_pl rather than recent and is skipped
                            // when empty.
                            String s = tv_pl.getText().toString().trim();
                            if (!TextUtils.isEmpty(s)) {
                                int pl = Integer.valueOf(s) - 1;
                                recent.setComments(pl + "");
                                tv_pl.setText(pl + "");
                            }
                            List<DynamicCommentDto> comments = new ArrayList<>();
                            int size = res.size();
                            // This picks the smaller of the list size and 2, so a list of 0 or 1
                            // is copied whole.
                            int copyCount = size <= 2 ? res.size() : 2;
                            for (int i = 0; i < copyCount; i++) {
                                comments.add(res.get(i));
                            }
                            recent.setComment(comments);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(CommentMesActivity.this, mes);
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
        });
    }

    /**
     * Requests one page of 10 comments for the post, falling back to commentId until recent is
     * loaded. The server's pageNum becomes the current page. Page 1 replaces the list, later pages
     * append to it, and load-more is enabled according to hasNextPage. The total is shown and
     * copied into recent, together with up to two preview comments from this page.
     */
    private void getAll(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("id", recent != null ? recent.getId() : commentId);
        params.put("length", "10");
        params.put("page", page + "");
        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_COMMENT_LIST, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // Spinners stop before parsing, so they end even if parsing throws.
                    finishLoad();
                    String da = (String) data;
                    Gson gson = new Gson();
                    final DynamicCommentListDto commentAll = gson.fromJson(da, DynamicCommentListDto.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response or a missing list leaves the page, list and counts
                            // as they were.
                            if (commentAll == null || commentAll.getList() == null) return;
                            CommentMesActivity.this.page = commentAll.getPageNum();
                            resultData = commentAll;
                            if (commentAll.getPageNum() == 1) {
                                // Page 1 swaps in the server's list object, so res and the adapter
                                // hold that new list from here on.
                                res = commentAll.getList();
                                commentAdapter.setNewData(res);
                            } else {
                                res.addAll(commentAll.getList());
                                commentAdapter.notifyDataSetChanged();
                            }
                            if (commentAll.isHasNextPage()) {
                                smart.setEnableLoadMore(true);
                            } else {
                                smart.setEnableLoadMore(false);
                            }
                            // The total comes from the server rather than from counting loaded
                            // items, which may cover only some pages.
                            tv_pl.setText("" + commentAll.getTotal());
                            if (recent != null) {
                                recent.setComments("" + commentAll.getTotal());
                                List<DynamicCommentDto> comments = new ArrayList<>();
                                List<DynamicCommentDto> list = commentAll.getList();
                                int size = list.size();
                                int copyCount = size <= 2 ? list.size() : 2;
                                for (int i = 0; i < copyCount; i++) {
                                    comments.add(list.get(i));
                                }
                                recent.setComment(comments);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s) {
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
     * Ends both the refresh and load-more indicators; every callback of getAll calls it.
     */
    private void finishLoad() {
        smart.finishRefresh();
        smart.finishLoadMore();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback pauses and resumes with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All players are released, then the possibly updated post is posted to EventBus
        // subscribers if a comment, like or delete succeeded.
        GSYVideoManager.releaseAllVideos();
        if (isDianZan) {
            EventBus.getDefault().post(recent);
        }
    }
}
