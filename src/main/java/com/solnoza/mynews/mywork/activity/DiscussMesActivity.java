/*
 * Shows one discussion post with its author, text, images, comment count and like count in a
 * header row, and below it a paged list of that post's comments with an input bar for writing new
 * ones. The post comes either from the "data" extra or from a fetch by `discussId`. Comments load
 * ten per page into `res`, which backs `commentAdapter`. Liking, commenting and deleting go
 * through `HttpUtil`, update the header counts and `recent`, and set `isRefresh`, so `onDestroy`
 * can broadcast the final counts over EventBus. Network callbacks touch views only through
 * `runOnUiThread`.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DiscussDto;
import com.solnoza.mynews.mywork.Dto.DynamicCommentDto;
import com.solnoza.mynews.mywork.Dto.DynamicCommentListDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.adapter.NewCommentAdapter;
import com.solnoza.mynews.mywork.adapter.NewShowPhotoAdapter;
import com.solnoza.mynews.mywork.message.DianZanSuccess;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.utils.CommonUtils;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussMesActivity extends UI {

    public EditText et_discuss;
    public View rl_input_container;
    public TextView tv_title, tv_state;
    public HeadImageView iv_head;
    public ImageView iv_photo, iv_dav;
    public TextView tv_name, tv_content;
    public ImageView iv_dianzan;
    public TextView tv_time, tv_pl, tv_dz;
    public RecyclerView recycler_discuss_photo;
    public TextView btn_submit;
    public RecyclerView recycler_mes;
    public SmartRefreshLayout smart;
    /**
     * Header row inflated in `onCreate` and placed above the comments by
     * `commentAdapter.addHeaderView`, so every header widget is looked up on this view rather than
     * on the activity.
     */
    public View headView;
    public NewCommentAdapter commentAdapter;
    /**
     * Backing list of `commentAdapter`; loading page 1 replaces it with a new list, and later
     * pages append to it, so code must read it through this field rather than keep an old
     * reference.
     */
    public List<DynamicCommentDto> res = new ArrayList<>();
    /**
     * Membership state that gates replying. An empty value or one containing "3" allows it. It
     * starts from the "status" extra and is overwritten by the raw response of `getJoinStatus`.
     */
    public String status;
    /**
     * `id` is the target of the next submitted comment: the post id when replying to the post, or
     * a comment id when replying to a comment. `name` is the nickname shown in the reply hint.
     */
    public String id, name, discussId;
    public String is_vip;
    /**
     * Post being shown; it stays null until the "data" extra or `getMes` supplies it, which is why
     * the header click handlers return early on null.
     */
    public DiscussDto recent;
    /**
     * Image-grid sizes in pixels from `getFinalWidth`: `imageHight` is one grid cell's side and
     * `finalWidth` is the width of a two-column grid.
     */
    public int finalWidth, imageHight;
    /**
     * Set whenever the like state or comment count changes, so that `onDestroy` posts the new
     * counts.
     */
    public boolean isRefresh = false;
    /**
     * Last page number reported by the server; load-more asks for the page after it.
     */
    public int page = 1;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_my_mes);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        EventBus.getDefault().register(this);
        status = getIntent().getStringExtra("status");
        is_vip = getIntent().getStringExtra("is_vip");
        // Must be inflated before `init()`, because `init()` looks up the header widgets on this
        // view.
        headView = View.inflate(this, R.layout.item_discuss, null);
        recent = (DiscussDto) getIntent().getSerializableExtra("data");
        discussId = getIntent().getStringExtra("discussId");
        // Records a click on the post using `discussId`; any result is ignored.
        click();
        init();
        // Has to run before `initData`, whose multi-image branch reads `imageHight` and
        // `finalWidth`.
        getFinalWidth();
        // With a post passed in, the header fills at once. Otherwise `getMes` fetches it and calls
        // `initData` when it arrives.
        if (recent != null) {
            initData();
        } else {
            getMes();
        }
        // The first comment page loads in parallel with the header and uses `discussId` when
        // `recent` is still null.
        getAll(1);
        setClick();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads page 1, which replaces the whole list.
                getAll(1);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one the server reported. For example, after
                // page 2 has loaded this requests page 3, whose rows are appended.
                getAll(page + 1);
            }
        });
    }

    private void click() {
        // Sends the click only when the current user id differs from `Config.USER_DEFAULT`. All
        // four callbacks are empty, so failures go unnoticed.
        if (!Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            Map<String, String> params = new HashMap<>();
            params.put("targetId", discussId);
            HttpUtil.getInstance().newPost(Config.NEW_DISCUSS_CLICK, params, new HttpUtil.OnCallBackListener() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void loginAgain() {

                }

                @Override
                public void loginForbid() {

                }

                @Override
                public void onFail(String mes) {

                }
            });
        }
    }

    /**
     * Row gestures for the comment list: a tap opens the input bar to reply to that comment, and a
     * long press on one's own comment offers to delete it.
     */
    public SimpleClickListener<NewCommentAdapter> touchListener = new SimpleClickListener<NewCommentAdapter>() {
        @Override
        public void onItemClick(NewCommentAdapter adapter, View view, int position) {
            DynamicCommentDto data = adapter.getItem(position);
            // Same join gate as the header buttons: replying is allowed when `status` is empty or
            // contains "3", and otherwise a toast asks the user to join the commune first.
            if (TextUtils.isEmpty(status) || status.contains("3")) {
                // Users may not reply to their own comment; a toast says so and the input stays
                // closed.
                if (Config.USER_ID.equalsIgnoreCase(data.getUserId())) {
                    Toast.makeText(DiscussMesActivity.this, "不能自己回复自己", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Redirects the next submission to this comment's id, replacing any earlier post
                // or comment target.
                id = data.getCommentId();
                name = data.getUserInfoDto().getNickname();
                rl_input_container.setVisibility(View.VISIBLE);
                et_discuss.setEnabled(true);
                et_discuss.setFocusable(true);
                et_discuss.requestFocus();
                // Clears any draft, so switching reply targets never carries text over to a new
                // target.
                et_discuss.setText("");
                et_discuss.setHint("我 回复: " + name);
                CommonUtils.showSoftInput(et_discuss.getContext(), et_discuss);
            } else {
                Toast.makeText(DiscussMesActivity.this, "请先加入公社", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onItemLongClick(NewCommentAdapter adapter, View view, int position) {
            DynamicCommentDto data = adapter.getItem(position);
            // Only the author of a comment gets the delete prompt; long presses on other users'
            // comments do nothing.
            if (Config.USER_ID.equalsIgnoreCase(data.getUserId())) {
                DialogUtil.mesDialog(DiscussMesActivity.this, "是否删除此评论", new DialogUtil.OnSureListener() {
                    @Override
                    public void onSure(int type) {
                        // Only a confirm result of 1 deletes; any other value leaves the comment
                        // in place.
                        if (type == 1) {
                            deleteComment(position, data.getCommentId());
                        }
                    }
                });
            }
        }

        @Override
        public void onItemChildClick(NewCommentAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(NewCommentAdapter adapter, View view, int position) {

        }
    };

    /**
     * Deletes one comment on the server, then removes row `position` from `res` and decrements the
     * count shown in the header. The progress dialog closes on every outcome, but only a failure
     * shows a message.
     */
    private void deleteComment(final int position, String iID) {
        DialogMaker.showProgressDialog(DiscussMesActivity.this, "", false);
        Map<String, String> params = new HashMap<>();
        params.put("id", iID);
        HttpUtil.getInstance().newPost(Config.NEW_DISCUSS_COMMENT_DELETE, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(DiscussMesActivity.this, mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removes by the position captured at long-press time, so the row is
                            // expected to still be at that index when the response arrives.
                            res.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            isRefresh = true;
                            // The new count comes from the header text rather than from the
                            // server. For example, "12" becomes 11 in both `tv_pl` and `recent`.
                            // Any exception during this update is printed and swallowed.
                            String t = tv_pl.getText().toString().trim();
                            if (!TextUtils.isEmpty(t)) {
                                int i = Integer.valueOf(t);
                                i--;
                                recent.setCommentNum(i);
                                tv_pl.setText("" + i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /*点赞*/
    private void dianzan() {
        // Chooses the endpoint from the current state: insert a like when `isFavour` is 0, and
        // cancel it otherwise.
        String requestDianZan = recent.getIsFavour() == 0 ? Config.NEW_DISCUSS_FAVOUR_INSERT : Config.NEW_DISCUSS_FAVOUR_CANCEL;
        Map<String, String> params = new HashMap<>();
        params.put("targetId", recent.getId());
        DialogMaker.showProgressDialog(DiscussMesActivity.this, null, false);
        HttpUtil.getInstance().newPost(requestDianZan, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = true;
                            // Flips the state that was read before the request and moves the count
                            // by one. For example, `isFavour` 0 with 5 likes becomes `isFavour` 1
                            // with 6 likes, and the reverse comes back to 5.
                            if (recent.getIsFavour() == 0) {
                                iv_dianzan.setSelected(true);
                                recent.setIsFavour(1);
                                int favour_num = recent.getFavourNum() + 1;
                                recent.setFavourNum(favour_num);
                            } else {
                                iv_dianzan.setSelected(false);
                                recent.setIsFavour(0);
                                int favour_num = recent.getFavourNum() - 1;
                                recent.setFavourNum(favour_num);
                            }
                            // The count shown is taken from `recent`, so the header and the value
                            // sent in `onDestroy` always agree.
                            tv_dz.setText("" + recent.getFavourNum());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                // A login-expired response logs the user out through `LogoutUtil`; a forbidden
                // login goes through its `loginForbid` path instead.
                LogoutUtil.getInstance().Logout(DiscussMesActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(DiscussMesActivity.this);
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(DiscussMesActivity.this, mes);
                    }
                });
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicators. It is called on every outcome of
     * `getAll`, so neither spinner is left running.
     */
    private void finishLoad(){
        smart.finishRefresh();
        smart.finishLoadMore();
    }

    private void getAll(int pageNo) {
        // This local `id` shadows the reply-target field; it is always the post id, taken from
        // `recent` or from `discussId`.
        String id;
        if (recent == null) {
            id = discussId;
        } else {
            id = recent.getId();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Each page holds 10 comments; `page` is 1-based.
        params.put("length", "10");
        params.put("page", pageNo + "");
        HttpUtil.getInstance().newPost(Config.NEW_DISCUSS_COMMENT_LIST, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                finishLoad();
                try {
                    // This local `res` is the raw JSON string and shadows the list field, which is
                    // why the list is reached below as `DiscussMesActivity.this.res`.
                    String res = (String) result;
                    final DynamicCommentListDto commentAll = new Gson().fromJson(res, DynamicCommentListDto.class);
                    // Stores the page the server says it returned, not the one requested, so
                    // load-more continues from the server's numbering.
                    page = commentAll.getPageNum();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (commentAll != null && commentAll.getList() != null) {
                                // Page 1 replaces the list and hands the new one to the adapter.
                                // Later pages append in place and only notify, which keeps the
                                // adapter and `res` on the same list object.
                                if (commentAll.getPageNum() == 1) {
                                    DiscussMesActivity.this.res = commentAll.getList();
                                    commentAdapter.setNewData(DiscussMesActivity.this.res);
                                } else {
                                    DiscussMesActivity.this.res.addAll(commentAll.getList());
                                    commentAdapter.notifyDataSetChanged();
                                }
                                // Load-more is enabled only while the server reports another page;
                                // `init` turns it off until the first response.
                                if (commentAll.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                // The header count and `recent.commentNum` take the server total.
                                // This also corrects any local decrement made by `deleteComment`.
                                tv_pl.setText("" + commentAll.getTotal());
                                if (recent != null) {
                                    recent.setCommentNum(commentAll.getTotal());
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

            @Override
            public void onFail(String mes) {
                finishLoad();
            }
        });
    }

    /**
     * Sizes a three-column image grid. The screen width minus 46dp of margins is split into three
     * square cells, and the two-column width is two cells plus one 8dp gap. For example, if the
     * screen is 1080px and `dip2px` gives 138 for 46dp and 24 for 8dp, then a cell is (1080-138)/3
     * = 314 and `finalWidth` is 2*314+24 = 652.
     */
    private void getFinalWidth() {
        int width = DensityUtil.getWidth(DiscussMesActivity.this);
        int dp46 = DensityUtil.dip2px(DiscussMesActivity.this, 46);
        int dp8 = DensityUtil.dip2px(DiscussMesActivity.this, 8);
        imageHight = (width - dp46) / 3;
        finalWidth = 2 * imageHight + dp8;
    }

    /**
     * Fetches the user's membership state for the commune the post belongs to and stores the raw
     * response in `status`. Failures leave the previous `status` unchanged.
     */
    private void getJoinStatus(String communeId) {
        DialogMaker.showProgressDialog(DiscussMesActivity.this, "", false);
        String url = Config.NEW_URL_COMMUNE_STATUS + "?communeId=" + communeId;
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                status = (String) result;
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
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Loads the post by `discussId` when no post was passed in. It parses the response into
     * `recent` and then fills the header on the UI thread.
     */
    private void getMes() {
        String url = Config.NEW_URL_DISCUSS_MES + "?id=" + discussId;
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String msg = (String) result;
                    Gson gson = new Gson();
                    // `recent` is assigned off the UI thread before `initData` runs, and
                    // `onDestroy` reads it later for its event.
                    recent = gson.fromJson(msg, DiscussDto.class);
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
            public void loginAgain() {
                LogoutUtil.getInstance().Logout(DiscussMesActivity.this);
            }

            @Override
            public void loginForbid() {
                LogoutUtil.getInstance().loginForbid(DiscussMesActivity.this);
            }

            // Shows the server message as a toast on the UI thread; the header stays empty.
            @Override
            public void onFail(final String mes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(DiscussMesActivity.this, mes);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Binds the activity and header widgets and wires the header buttons, the back button, the
     * comment list and its adapter. It runs before any data arrives, so every handler it installs
     * checks `recent` or reads state at click time.
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("讨论详情");
        et_discuss = (EditText) findViewById(R.id.et_discuss);
        rl_input_container = (View) findViewById(R.id.rl_input_container);
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        // Load-more stays off until `getAll` learns whether a next page exists.
        smart.setEnableLoadMore(false);
        tv_state = headView.findViewById(R.id.tv_state);
        iv_head = headView.findViewById(R.id.iv_head);
        iv_photo = headView.findViewById(R.id.iv_photo);
        iv_dav = headView.findViewById(R.id.iv_dav);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_content = headView.findViewById(R.id.tv_content);
        iv_dianzan = headView.findViewById(R.id.iv_dianzan);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_pl = headView.findViewById(R.id.tv_pl);
        tv_dz = headView.findViewById(R.id.tv_dz);
        recycler_discuss_photo = headView.findViewById(R.id.recycler_discuss_photo);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        recycler_mes = (RecyclerView) findViewById(R.id.recycler_mes);

        // Toggles the post text between collapsed (5 lines, label "全文") and expanded (no line
        // limit, label "收起"), using the label itself as the state.
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = tv_state.getText().toString().trim();
                if ("全文".equalsIgnoreCase(s)) {
                    tv_content.setMaxLines(Integer.MAX_VALUE);
                    tv_state.setText("收起");
                } else {
                    tv_content.setMaxLines(5);
                    tv_state.setText("全文");
                }
            }
        });
        // Hides the keyboard before finishing, so it does not stay up over the previous screen.
        findViewById(R.id.iv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                finish();
            }
        });
        // Opens the input bar to comment on the post itself, subject to the same join gate as
        // replying to a comment. The target becomes `recent.getId()`.
        headView.findViewById(R.id.rl_pl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recent == null) {
                    return;
                }
                if (TextUtils.isEmpty(status) || status.contains("3")) {
                    rl_input_container.setVisibility(View.VISIBLE);
                    et_discuss.setEnabled(true);
                    et_discuss.setFocusable(true);
                    et_discuss.requestFocus();
                    et_discuss.setText("");
                    et_discuss.setHint("我 回复: " + recent.getUserName());
                    CommonUtils.showSoftInput(et_discuss.getContext(), et_discuss);
                    id = recent.getId();
                } else {
                    Toast.makeText(DiscussMesActivity.this, "请先加入公社", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Likes or unlikes the post; it does nothing until the post has loaded.
        headView.findViewById(R.id.rl_dz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recent == null) {
                    return;
                }
                dianzan();
            }
        });
        // A second entry point to the input bar that behaves exactly like tapping the
        // comment-count row.
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recent == null) {
                    return;
                }
                if (TextUtils.isEmpty(status) || status.contains("3")) {
                    rl_input_container.setVisibility(View.VISIBLE);
                    et_discuss.setEnabled(true);
                    et_discuss.setFocusable(true);
                    et_discuss.requestFocus();
                    et_discuss.setText("");
                    et_discuss.setHint("我 回复: " + recent.getUserName());
                    CommonUtils.showSoftInput(et_discuss.getContext(), et_discuss);
                    id = recent.getId();
                } else {
                    Toast.makeText(DiscussMesActivity.this, "请先加入公社", Toast.LENGTH_SHORT).show();
                }
            }
        });

        recycler_mes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        commentAdapter = new NewCommentAdapter(recycler_mes, R.layout.item_comment, res);
        // Added once here, so the header is adapter position 0 ahead of the comment rows.
        commentAdapter.addHeaderView(headView);
        recycler_mes.setAdapter(commentAdapter);
        recycler_mes.setOnTouchListener(
                new View.OnTouchListener() { // 点击键盘消息列表时,自动收起键盘
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // When the input bar is open, the tap only closes it and returns true to
                        // consume the touch. When it is closed, it returns false so scrolling and
                        // the row listener still get the event.
                        if (rl_input_container.getVisibility() == View.VISIBLE) {
                            rl_input_container.setVisibility(View.GONE);
                            CommonUtils.hideSoftInput(et_discuss.getContext(), et_discuss);
                            return true;
                        }
                        return false;
                    }
                });
        recycler_mes.addOnItemTouchListener(touchListener);
    }

    /**
     * Fills the header from `recent`: author, badge, topic-prefixed text, counts, like state,
     * avatar and either one scaled photo or a photo grid. It also starts the commune status fetch.
     * It returns without any change when `recent` is null.
     */
    private void initData() {
        if (recent == null) {
            return;
        }
        // The badge is only ever shown here, never hidden, because the header is filled once per
        // post.
        if (recent.getIsBigV() == 1) {
            iv_dav.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(recent.getCommuneId())) {
            getJoinStatus(recent.getCommuneId());
        }
        tv_name.setText(recent.getUserName());
        // Text is set only when both the topic name and the content are non-empty; otherwise the
        // header text stays at its layout default.
        if (!TextUtils.isEmpty(recent.getTopicName()) && !TextUtils.isEmpty(recent.getDiscussContent())) {
            SpannableString spannableString = new SpannableString("#" + recent.getTopicName() + "# " + recent.getDiscussContent());
            // Colours "#topic#" at the start of the text, which is the topic name plus its two
            // hash marks. For example, topic "abc" colours characters 0 to 5 of "#abc# ...".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#498EFE")), 0, recent.getTopicName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Line count is known only after layout, so the check runs just before the next draw.
            tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself on the first call, so the collapse check happens once and a
                    // later expand through `tv_state` is not undone.
                    tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tv_content.getLineCount() > 5) {
                        tv_content.setMaxLines(5);
                        tv_state.setVisibility(View.VISIBLE);
                        tv_state.setText("全文");
                    } else {
                        tv_state.setVisibility(View.GONE);
                    }
                    // Returning true lets that draw go ahead.
                    return true;
                }
            });
            // The limit is lifted before `setText`, so the pre-draw check sees the full line count
            // and not one already capped at 5.
            tv_content.setMaxLines(Integer.MAX_VALUE);
            tv_content.setText(spannableString);
        }
        tv_pl.setText(recent.getCommentNum() + "");
        tv_dz.setText(recent.getFavourNum() + "");
        tv_time.setText(recent.getGmtCreate());
        if (recent.getIsFavour() == 0) {
            iv_dianzan.setSelected(false);
        } else {
            iv_dianzan.setSelected(true);
        }
        iv_head.loadAvatar(recent.getUserImageUrl());
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DiscussMesActivity.this, DaVProfileActivity.class);
                intent.putExtra("id", recent.getUserId());
                startActivity(intent);
            }
        });
        // No images hides both views. One image uses `iv_photo` at a size from its own aspect
        // ratio. Two or more use the grid.
        final List<ImageDto> imageUrl = recent.getImageUrl();
        if (imageUrl != null && imageUrl.size() > 0) {
            if (imageUrl.size() == 1) {
                iv_photo.setVisibility(View.VISIBLE);
                recycler_discuss_photo.setVisibility(View.GONE);
                final ImageDto img = imageUrl.get(0);
                ViewGroup.LayoutParams params = iv_photo.getLayoutParams();
                // A zero width or height keeps the layout-defined size, which also avoids dividing
                // by zero below.
                if (img.getWidth() != 0 && img.getHeight() != 0) {
                    if (img.getWidth() > img.getHeight()) {
                        // Landscape images are 600px wide with a proportional height. For example,
                        // 1200x800 gives 600x400, using integer division.
                        params.height = 600 * img.getHeight() / img.getWidth();
                        params.width = 600;
                    } else {
                        // Portrait and square images are 400px wide. For example, 500x2000 gives a
                        // height of 1600, which the cap below reduces to 1000.
                        params.height = 400 * img.getHeight() / img.getWidth();
                        params.width = 400;
                    }
                    // Caps the height at 1000px without changing the width, so very tall images
                    // are shown with a different aspect ratio.
                    if (params.height > 1000) {
                        params.height = 1000;
                    }
                    iv_photo.setLayoutParams(params);
                }
                GlideUtils.loadImage_fullpath(DiscussMesActivity.this, img.getUrl(), iv_photo);
                // Opens a single-image preview that closes on tap and has no download button.
                iv_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImagePreview.getInstance()
                                .setContext(DiscussMesActivity.this).setImage(img.getUrl())
                                .setEnableClickClose(true)
                                .setShowDownButton(false)
                                .start();
                    }
                });
            } else {
                iv_photo.setVisibility(View.GONE);
                recycler_discuss_photo.setVisibility(View.VISIBLE);
                NewShowPhotoAdapter photoAdapter = new NewShowPhotoAdapter(recycler_discuss_photo, R.layout.item_showphoto, imageUrl);
                // Each grid cell is `imageHight` tall, matching the column width computed in
                // `getFinalWidth`.
                photoAdapter.setHeight(imageHight);
                ViewGroup.LayoutParams params = recycler_discuss_photo.getLayoutParams();
                // Two or four images use a 2-column grid only `finalWidth` wide, giving 2x1 or 2x2
                // squares. Three images, or five and more, use 3 full-width columns.
                if (imageUrl.size() == 2 || imageUrl.size() == 4) {
                    params.width = finalWidth;
                    recycler_discuss_photo.setLayoutManager(new GridLayoutManager(DiscussMesActivity.this, 2));
                } else {
                    recycler_discuss_photo.setLayoutManager(new GridLayoutManager(DiscussMesActivity.this, 3));
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                recycler_discuss_photo.setLayoutParams(params);
                recycler_discuss_photo.setAdapter(photoAdapter);
                recycler_discuss_photo.addOnItemTouchListener(new SimpleClickListener<NewShowPhotoAdapter>() {
                    @Override
                    public void onItemClick(NewShowPhotoAdapter adapter, View view, int position) {
                        // Passes every image URL in adapter order, with the tapped position as the
                        // start index, so the preview can swipe through all images.
                        List<ImageDto> data = adapter.getData();
                        List<String> urlList = new ArrayList<>();
                        for (ImageDto img : data) {
                            urlList.add(img.getUrl());
                        }
                        ImagePreview.getInstance()
                                .setContext(DiscussMesActivity.this)
                                .setIndex(position)
                                .setImageList(urlList)
                                .setEnableClickClose(true)
                                .setShowDownButton(false)
                                .start();
                    }

                    @Override
                    public void onItemLongClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildLongClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }
                });
            }
        } else {
            iv_photo.setVisibility(View.GONE);
            recycler_discuss_photo.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the send button, which posts the input text as a comment to the current `id` target
     * and then reloads page 1 to show it.
     */
    private void setClick() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // empty-comment toast.
                final String content = et_discuss.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast(DiscussMesActivity.this, "评论内容不能为空");
                    return;
                }
                // The connectivity check happens before any UI change, so an offline tap leaves
                // the input as it was.
                if (!OkhttpMethod.isNetworkConnected(DiscussMesActivity.this)) {
                    Toast.makeText(DiscussMesActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled until a success or failure response arrives, which blocks
                // duplicate submissions.
                btn_submit.setEnabled(false);
                DialogMaker.showProgressDialog(DiscussMesActivity.this, "", false);
                Map<String, String> params = new HashMap<>();
                params.put("userId", Config.USER_ID);
                // `id` is the post id or a comment id, depending on which opener was used last.
                params.put("targetId", id);
                params.put("content", content);
                // Both flags are always sent as "1".
                params.put("isOwner", "1");
                params.put("isAuthor", "1");

                HttpUtil.getInstance().newPost(Config.NEW_DISCUSS_COMMENT_SEND, params, new HttpUtil.OnCallBackListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogMaker.dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    btn_submit.setEnabled(true);
                                    isRefresh = true;
                                    // A reload of page 1 shows the new comment and updates `tv_pl`
                                    // and `recent.commentNum` from the server total.
                                    getAll(1);
                                    ToastHelper.showToast(DiscussMesActivity.this, "评论成功");
                                    // The input bar closes only on success; after a failure the
                                    // draft stays for another try.
                                    rl_input_container.setVisibility(View.GONE);
                                    CommonUtils.hideSoftInput(et_discuss.getContext(), et_discuss);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void loginAgain() {
                        DialogMaker.dismissProgressDialog();
                        LogoutUtil.getInstance().Logout(DiscussMesActivity.this);
                    }

                    @Override
                    public void loginForbid() {
                        DialogMaker.dismissProgressDialog();
                        LogoutUtil.getInstance().loginForbid(DiscussMesActivity.this);
                    }

                    @Override
                    public void onFail(final String mes) {
                        // Failure re-enables the button so the user can resend.
                        DialogMaker.dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(DiscussMesActivity.this, mes);
                                btn_submit.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Empty main-thread handler for login-success events; it receives them while the activity is
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess msg) {

    }

    /**
     * Unregisters from EventBus first, then reports the post's final counts once if anything
     * changed.
     */
    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isRefresh && recent != null) {
            // Carries the post id, the comment count, the like flag and the like count, all as
            // strings, to any subscribers of `DianZanSuccess`.
            DianZanSuccess sucess = new DianZanSuccess();
            sucess.setId(recent.getId());
            sucess.setComment("" + recent.getCommentNum());
            sucess.setDianzan("" + recent.getIsFavour());
            sucess.setFlowers("" + recent.getFavourNum());
            EventBus.getDefault().post(sucess);
        }
    }
}
