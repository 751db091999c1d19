/*
 * Shows another user's profile, or the user's own profile, for the account id passed in the "id"
 * intent extra. onCreate binds the views and builds a two-tab pager of topic and post fragments
 * for that id, then loads the profile over HTTP when the network is up. getData stores the parsed
 * result in userInfoData and setData binds it to the views. The follow, block and story handlers
 * read that shared object, so they depend on a successful load. On the user's own profile, tapping
 * the cover leads through the picture selector, compression and an OSS upload to a server update.
 * Follow changes are broadcast through EventBus.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.mywork.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.fragment.DongTaiPersonFragment;
import com.solnoza.mynews.mywork.fragment.TopicsPersonFragment;
import com.solnoza.mynews.mywork.message.DavSuccess;
import com.solnoza.mynews.mywork.utils.Compress;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.ConnectUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.GlideEngine;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.UploadHelper;
import com.solnoza.mynews.mywork.widget.ActionSheetDialog;
import com.solnoza.mynews.session.SessionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DaVProfileActivity extends UI {
    public static final int REQUEST_RECORDVIDEO = 1064;
    public ImageView iv_cover;
    public ImageView iv_black;
    public View fl_black;
    public ImageView iv_dav;
    public TextView tv_add;

    public TextView tv_focus;
    public TextView tv_connect;
    public TextView tv_story;

    public HeadImageView iv_dav_head;
    public TextView tv_sign;
    public TextView tv_name;
    public TextView tv_hy;
    public TextView tv_zw;

    /**
     * Account id of the profile on screen. It is compared case-insensitively with Config.USER_ID
     * to decide whether the own-profile behaviour applies.
     */
    public String id;

    public TabLayout tablayout;
    public ViewPager viewpager;
    /**
     * Null until getData parses a response. The story handler checks for null before use; setBlack
     * and Dav read it directly.
     */
    public OtherInformationDto userInfoData;

    public DongTaiPersonFragment dongTaiPersonFragment;
    public TopicsPersonFragment topicsPersonFragment;

    /**
     * Becomes true only after a successful follow toggle in Dav. onDestroy then broadcasts the
     * final follow state.
     */
    public boolean isRefresh;
    /**
     * Follow state: 1 means followed and any other value means not followed. It is seeded from the
     * server only for VIP profiles of other users, so in every other case it stays at its default
     * of 0.
     */
    public int focus;
    public TextView tv_fans_num;
    public TextView tv_focus_num;
    public TextView tv_title;
    public View fl_no_intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dav_profile);
        // Switches the title bar to the black-and-white style when the SpUtils flag is set.
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }

        // This must be read before initView, because both fragments are created with this id.
        id = getIntent().getStringExtra("id");
        initView();
        // The first load is attempted only when a connection exists. Otherwise the retry overlay
        // stays visible and nothing is requested.
        boolean networkConnected = ConnectUtil.isNetworkConnected(this);
        if (networkConnected) {
            fl_no_intent.setVisibility(View.GONE);
            getData();
        } else {
            fl_no_intent.setVisibility(View.VISIBLE);
        }

        // Retry tap. The overlay disables itself so that repeated taps don't fire duplicate
        // requests while one is pending. getData's onFail re-enables it, and a success hides it.
        // Both fragments are refreshed too, because their own loads likely failed while offline.
        fl_no_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean networkConnected = ConnectUtil.isNetworkConnected(DaVProfileActivity.this);
                if (networkConnected) {
                    fl_no_intent.setEnabled(false);
                    getData();
                    dongTaiPersonFragment.refresh();
                    topicsPersonFragment.refresh();
                } else {
                    fl_no_intent.setVisibility(View.VISIBLE);
                }

            }
        });
        // The OSS client is built after the views. Only uploadHead uses it, and that runs later,
        // after a picture result.
        initOss();
    }

    private void initView() {
        fl_no_intent = findViewById(R.id.fl_no_intent);

        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_focus_num = findViewById(R.id.tv_focus_num);
        iv_cover = findViewById(R.id.iv_cover);
        iv_black = findViewById(R.id.iv_black);
        fl_black = findViewById(R.id.fl_black);
        iv_dav = findViewById(R.id.iv_dav);
        tv_add = findViewById(R.id.tv_add);
        tv_focus = findViewById(R.id.tv_focus);
        tv_connect = findViewById(R.id.tv_connect);
        tv_story = findViewById(R.id.tv_story);
        iv_dav_head = findViewById(R.id.iv_dav_head);
        tv_sign = findViewById(R.id.tv_sign);
        tv_name = findViewById(R.id.tv_name);
        tv_hy = findViewById(R.id.tv_hy);
        tv_zw = findViewById(R.id.tv_zw);

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findView(R.id.iv_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        // The titles and fragments are parallel lists. Index 0 is the topics page and index 1 is
        // the posts page, and the adapter pairs them by position, so their order must match.
        List<String> list_Title = new ArrayList<>();
        list_Title.add("话题");
        list_Title.add("动态");
        List<Fragment> list_fragment = new ArrayList<>();
        dongTaiPersonFragment = DongTaiPersonFragment.newInstance(id);
        topicsPersonFragment = TopicsPersonFragment.newInstance(id);
        list_fragment.add(topicsPersonFragment);
        list_fragment.add(dongTaiPersonFragment);
        for (int i = 0; i < list_Title.size(); i++) {//循环遍历设置tabLayout标题
            tablayout.addTab(tablayout.newTab().setText(list_Title.get(i)));
        }
        ContentPagerAdapter2 adapter = new ContentPagerAdapter2(getSupportFragmentManager(), list_Title, list_fragment);
        viewpager.setAdapter(adapter);
        // A limit of 1 keeps the one neighbouring page alive, so with two pages both fragments
        // stay created when the user switches tabs.
        viewpager.setOffscreenPageLimit(1);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which replaces the
        // tabs added in the loop above.
        tablayout.setupWithViewPager(viewpager);

        tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToConnect(id);
            }
        });

        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dav();
            }
        });

        // If the account is not yet a friend, this opens UserProfileActivity. If it is already a
        // friend, it opens a one-to-one chat instead.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean friend = isFriend();
                if (!friend) {
                    startProfile(id);
                } else {
                    startToConnect(id);
                }
            }
        });

        // The cover can only be changed on the user's own profile. Taps on other profiles do
        // nothing.
        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.USER_ID.equalsIgnoreCase(id)) {
                    showChoose();
                }
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any playing video is stopped whenever the selected tab changes, so playback
                // doesn't continue on a hidden page.
                GSYVideoManager.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fl_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBlack();
            }
        });
        // Passes the loaded content text to DaVGuShiActivity. Taps before the profile has loaded
        // are ignored.
        tv_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    return;
                }
                Intent intent = new Intent(DaVProfileActivity.this, DaVGuShiActivity.class);
                intent.putExtra("content", userInfoData.getContent());
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the NIM FriendService whether the profile's account id is in the current user's friend
     * list.
     */
    private boolean isFriend() {
        return NIMClient.getService(FriendService.class).isMyFriend(id);
    }

    /**
     * Sends the inverse of the current block state: a blackStatus of 1 sends status "0", and any
     * other value sends "1". The local state and icon change only in onSuccess, so a failed
     * request leaves both as they were.
     */
    private void setBlack() {
        Map<String, String> map = new HashMap<>();
        map.put("targetId", id);
        if (1 == userInfoData.getBlackStatus()) {
            map.put("status", "0");
        } else {
            map.put("status", "1");
        }

        DialogMaker.showProgressDialog(this, "", false);

        // Views are updated through runOnUiThread in the success path. Session expiry and
        // forbidden logins are passed on to LogoutUtil after the progress dialog is dismissed.
        HttpUtil.getInstance().newPost(Config.NEW_URL_BLACK_SET, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(DaVProfileActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(DaVProfileActivity.this);
            }

            @Override
            public void onFail(String message) {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object response) {
                DialogMaker.dismissProgressDialog();
                DaVProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // blackStatus is flipped here so that the next tap sends the opposite
                        // value. For example, 0 becomes 1, the icon is selected, and the next
                        // request sends "0".
                        if (1 == userInfoData.getBlackStatus()) {
                            iv_black.setSelected(false);
                            userInfoData.setBlackStatus(0);
                            Toast.makeText(DaVProfileActivity.this, "解除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            userInfoData.setBlackStatus(1);
                            iv_black.setSelected(true);
                            Toast.makeText(DaVProfileActivity.this, "屏蔽成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void startProfile(final String bed_userId) {
        UserProfileActivity.start(this, bed_userId);
    }

    private void startToConnect(String account) {
        SessionHelper.startP2PSession(this, account);
    }

    /**
     * Requests the profile with targetId as a query parameter. The session callbacks are left
     * empty here, so expiry during this load does not log the user out.
     */
    private void getData() {
        HttpUtil.getInstance().httpGet(Config.NEW_OTHER_USERINFO + "?targetId=" + id, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {

            }

            @Override
            public void onFail(String mes) {
                DaVProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A "无此用户" message reveals tv_logout instead of re-enabling the retry
                        // overlay. Any other failure re-enables the overlay so that another tap
                        // can retry.
                        if ("无此用户".equalsIgnoreCase(mes)){
                            findViewById(R.id.tv_logout).setVisibility(View.VISIBLE);
                        }else {
                            fl_no_intent.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void loginForbid() {

            }

            @Override
            public void onSuccess(Object o) {
                try {
                    // The response is parsed as a JSON string on the callback path, and only the
                    // view binding is posted to the UI thread. A cast or parse exception is only
                    // printed, which leaves the screen in its previous state.
                    String s = (String) o;
                    Log.e("个人资料", s);
                    Gson gson = new Gson();
                    userInfoData = gson.fromJson(s, OtherInformationDto.class);
                    DaVProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fl_no_intent.setVisibility(View.GONE);
                            setData(userInfoData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the profile. VIP accounts get the story, follow and message controls, while other
     * accounts get the friend button. The block state is shown in both branches, but only for
     * other users.
     */
    private void setData(OtherInformationDto data) {
        if (data == null) {
            return;
        }
        GlideUtils.loadImage_fullpathCover(DaVProfileActivity.this, data.getCoverImage(), iv_cover);
        iv_dav_head.loadAvatar(data.getAvatar());
        if (!TextUtils.isEmpty(data.getSign())) {
            tv_sign.setText(data.getSign());
        }
        tv_name.setText(data.getNickname());
        // An empty trade name or area name shows "无" after the label, so both lines are always
        // visible once data arrives.
        if (TextUtils.isEmpty(data.getTradeName())) {
            tv_hy.setVisibility(View.VISIBLE);
            tv_hy.setText("行业: " + "无");
        } else {
            tv_hy.setVisibility(View.VISIBLE);
            tv_hy.setText("行业: " + data.getTradeName());
        }

        if (TextUtils.isEmpty(data.getAreaName())) {
            tv_zw.setVisibility(View.VISIBLE);
            tv_zw.setText("属地: " + "无");
        } else {
            tv_zw.setVisibility(View.VISIBLE);
            tv_zw.setText("属地: " + data.getAreaName());
        }

        // Appending "" turns the counts into strings. Passing an int to setText would be treated
        // as a string resource id.
        tv_fans_num.setText(data.getFansNum() + "");
        tv_focus_num.setText(data.getFocusNum() + "");

        // A sex value of 1 shows logo_nan and 2 shows logo_nv. Any other value leaves the name
        // without a drawable. setCompoundDrawables uses the bounds exactly as set, so they are
        // filled from the drawable's minimum size first.
        if (1 == data.getSex()) {
            Drawable iconMale = getResources().getDrawable(R.drawable.logo_nan);
            iconMale.setBounds(0, 0, iconMale.getMinimumWidth(), iconMale.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, iconMale, null);
        } else if (2 == data.getSex()) {
            Drawable iconMale = getResources().getDrawable(R.drawable.logo_nv);
            iconMale.setBounds(0, 0, iconMale.getMinimumWidth(), iconMale.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, iconMale, null);
        }

        // An isVip value of 1 selects the VIP layout. Every other value falls through to the
        // ordinary profile layout.
        if (1 == data.getIsVip()) {
            tv_title.setText("大V资料");
            if (!TextUtils.isEmpty(data.getContent())) {
                tv_story.setVisibility(View.VISIBLE);
            }

            // Following and messaging are offered only on other users' profiles.
            if (!Config.USER_ID.equalsIgnoreCase(id)) {
                tv_focus.setVisibility(View.VISIBLE);
                tv_connect.setVisibility(View.VISIBLE);
                focus = data.getFocusStatus();
                if (1 == data.getFocusStatus()) {
                    tv_focus.setText("已关注");
                } else {
                    tv_focus.setText("关注");
                }
                if (1 == data.getBlackStatus()) {
                    iv_black.setSelected(true);
                } else {
                    iv_black.setSelected(false);
                }

            }
            iv_dav.setVisibility(View.VISIBLE);

            // Each VIP load broadcasts the current follow status, so subscribers stay in sync. For
            // example, a focusStatus of 1 posts focus "1" with this id.
            DavSuccess davSuccess = new DavSuccess();
            davSuccess.setFocus(data.getFocusStatus() + "");
            davSuccess.setUserId(id);
            EventBus.getDefault().post(davSuccess);
        } else {
            // For non-VIP accounts, the selected state of the friend button mirrors the local NIM
            // friend check at load time.
            tv_title.setText("个人资料");
            if (!Config.USER_ID.equalsIgnoreCase(id)) {
                tv_add.setVisibility(View.VISIBLE);
                boolean friend = isFriend();
                if (friend) {
                    tv_add.setSelected(true);
                } else {
                    tv_add.setSelected(false);
                }
                if (1 == data.getBlackStatus()) {
                    iv_black.setSelected(true);
                } else {
                    iv_black.setSelected(false);
                }
            }
        }
    }

    /**
     * Toggles following. The target comes from userInfoData.getId(), not from the intent id. A
     * focus of 1 sends status "0", and anything else sends "1". focus flips only on success, which
     * also sets isRefresh so that onDestroy broadcasts the final state.
     */
    private void Dav() {
        Map<String, String> map = new HashMap<>();
        map.put("targetId", userInfoData.getId());
        if (1 == focus) {
            map.put("status", "0");
        } else {
            map.put("status", "1");
        }

        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_VIP_UPDATE, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(DaVProfileActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(DaVProfileActivity.this);
            }

            @Override
            public void onFail(String message) {
                DialogMaker.dismissProgressDialog();
                DaVProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(DaVProfileActivity.this, "失败");
                    }
                });
            }

            @Override
            public void onSuccess(Object response) {
                DialogMaker.dismissProgressDialog();
                DaVProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        if (1 == focus) {
                            focus = 0;
                            tv_focus.setText("关注");
                            Toast.makeText(DaVProfileActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
                        } else {
                            focus = 1;
                            tv_focus.setText("已关注");
                            Toast.makeText(DaVProfileActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Opens the camera through PictureSelector and compresses the result synchronously into
        // getPath(). The result code 188 is shared with choosePhoto, so onActivityResult handles
        // both sources the same way.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .compressSavePath(getPath())//压缩图片保存地址
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .cropCompressQuality(20)// 裁剪压缩质量
                .minimumCompressSize(300)
                .forResult(188);//结果回调OnActivityResult code
    }

    private void choosePhoto() {
        // Gallery pick of exactly one image without compression. uploadHead compresses the file
        // afterwards.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .compressSavePath(getPath())//压缩图片保存地址
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .cropCompressQuality(20)// 裁剪压缩质量
                .minimumCompressSize(300)
                .videoQuality(0)
                .videoMaxSecond(11)
                .videoMinSecond(1)
                .recordVideoSecond(10)
                .forResult(188);//结果回调OnActivityResult code
    }

    /**
     * Builds the Luban/image folder path under external storage. mkdirs also returns false when
     * the folder already exists, and the path is returned either way.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * Action sheet shown only from the own-profile cover tap. It offers the camera or the gallery,
     * and both report back with request code 188.
     */
    private void showChoose() {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto();
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        choosePhoto();
                    }
                })
                .show();
    }

    /**
     * Compresses the picked file into uploadUrl only when it exists. Otherwise uploadUrl keeps its
     * previous value, which is initially "". The upload result becomes coverUrl for the profile
     * update request, and the cover view is reloaded on success.
     */
    private void uploadHead(String path) {
        try {
            DialogMaker.showProgressDialog(this, "", false);
            File file = new File(path);
            if (file.exists()) {
                uploadUrl = Compress.getInstance().compressImage(this, path);
            }
            // UploadHelper.uploadPortrait is called inline with the shared OSS client. Its
            // returned string is sent to the server and later loaded into the cover view.
            String s = UploadHelper.uploadPortrait(oss, uploadUrl);
            Map<String, String> map = new HashMap<>();
            map.put("coverUrl", s);
            HttpUtil.getInstance().newPost(Config.NEW_URL_CHANGE_USER, map, new HttpUtil.OnCallBackListener() {
                @Override
                public void loginAgain() {
                    DialogMaker.dismissProgressDialog();
                    LogoutUtil.getInstance().Logout(DaVProfileActivity.this);
                }

                @Override
                public void loginForbid() {
                }

                @Override
                public void onFail(String message) {
                    DialogMaker.dismissProgressDialog();
                    DaVProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(DaVProfileActivity.this, "请重新上传");
                        }
                    });
                }

                @Override
                public void onSuccess(Object response) {
                    DialogMaker.dismissProgressDialog();
                    try {
                        DaVProfileActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(DaVProfileActivity.this, "封面上传成功");
                                // Shows the uploaded cover straight from the returned URL, without
                                // reloading the profile.
                                GlideUtils.loadImage_fullpath(DaVProfileActivity.this, s, iv_cover);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DialogMaker.dismissProgressDialog();
            ToastHelper.showToast(this, "封面上传失败");
        }
    }

    public static final int PHOTO_ALBUM_CODE = 1061;
    public static final int TAKE_PHOTO_CODE = 1062;
    public static final int PHOTO_RESOULT = 1063;

    public OSS oss;
    public UploadHelper uploadHelper;
    public File currentFile;

    /**
     * Builds the OSS client with plain-text key credentials and the Config.OSS_ENDPOINT. It uses
     * 20-second connection and socket timeouts, at most 5 concurrent requests and at most 2
     * retries after a failure.
     */
    private void initOss() {
        OSSPlainTextAKSKCredentialProvider ossAuthCredentialsProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        NimApplication.getInstance();
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时
        conf.setConnectionTimeout(20 * 1000);
        // Socket超时
        conf.setSocketTimeout(20 * 1000);
        // 最大并发请求数
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试次数
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(getApplicationContext(), Config.OSS_ENDPOINT, ossAuthCredentialsProvider, conf);

        uploadHelper = new UploadHelper();
    }

    /**
     * Path of the last compressed cover image. It starts as "" and is overwritten only when the
     * picked file exists.
     */
    public String uploadUrl = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with code 188 are handled, so a cancelled picker does nothing.
        // Only the first selected item is uploaded.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia = selectList.get(0);
            String path = localMedia.getPath();
            uploadHead(path);
        }
    }

    @Override
    public void onBackPressed() {
        // The posts fragment handles back first. If it reports that it consumed the event, the
        // screen stays open.
        if (dongTaiPersonFragment != null
                && dongTaiPersonFragment.onBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The follow state is broadcast only if it was changed on this screen. For example,
        // unfollowing posts focus "0" with this id.
        if (isRefresh) {
            DavSuccess davSuccess = new DavSuccess();
            davSuccess.setFocus(focus + "");
            davSuccess.setUserId(id);
            EventBus.getDefault().post(davSuccess);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all videos when the screen leaves the foreground.
        GSYVideoManager.releaseAllVideos();
    }
}
