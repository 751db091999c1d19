/*
 * Lets the signed-in user view and edit their profile. onCreate loads the area, trade and job
 * label lists and the current user record from the server, and setData fills the form from that
 * record. Picked values are kept in fields that isFinish compares against the loaded record when
 * the user leaves; if anything differs, a dialog offers to save, and saving posts a
 * UserInfoModifyDto and closes the screen. A photo from the gallery or camera comes back through
 * onActivityResult to uploadHead, which compresses it, uploads it to OSS, posts the avatar and
 * pushes it to the NIM profile. EventBus events bring phone-binding results and WeChat binding
 * data.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.contact.helper.UserUpdateHelper;
import com.solnoza.mynews.mywork.Data.WxPersonData;
import com.solnoza.mynews.mywork.Dto.LabelAllDto;
import com.solnoza.mynews.mywork.Dto.LabelDto;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.Dto.UserInfoModifyDto;
import com.solnoza.mynews.mywork.message.BindPhoneSuccess;
import com.solnoza.mynews.mywork.utils.Compress;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.DialogUtil;
import com.solnoza.mynews.mywork.utils.GlideEngine;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.UploadHelper;
import com.solnoza.mynews.mywork.widget.ActionSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so the two update subscribers
 * only receive events between those two calls.
 */
public class EditProfileActivity extends UI {
    public HeadImageView iv_head;
    public TextView tv_title;
    public TextView tv_nickname_status, tv_sign_status;
    //姓名 性别 城市 行业 职务
    public EditText et_sign;
    public TextView tv_sex, tv_phone, tv_city, tv_hy, tv_zw, tv_wx;
    public ImageView iv_back, iv_right_phone, iv_right_wx;
    public View rl_phone, rl_bind_wx;


    // 创建OptionsPickerView对象
    public OptionsPickerView mHobbyPickerView;


    /**
     * Backing list for the single shared picker. Each row click refills it from areas, trades or
     * jobs in the same order, so onOptionsSelect can use one index for both this list and the
     * matching LabelDto list.
     */
    public List<String> datas = new ArrayList<>();
    /**
     * Which list the picker is showing: 0 for area, 1 for trade, 2 for job. The row click sets it
     * before show(), and onOptionsSelect reads it to decide which fields to fill.
     */
    public int pos;

    /**
     * Set to true by isFinish once a difference is found. Nothing in this class sets it back to
     * false, so once true it stays true for the life of the activity.
     */
    public boolean isChange;

    /**
     * Server record parsed in getUserData. It stays null until that response arrives or if parsing
     * fails, and the back handlers close the screen without any change check while it is null.
     */
    public LoginResultDto userInfoData;


    /**
     * 1 shows 男 and 2 shows 女; setData shows 保密 for any other value. isFinish treats 0 as not
     * chosen.
     */
    public int sex_id;
    public LabelAllDto loveData;

    /**
     * Names taken from the picker. An empty string means nothing was picked in this session, and
     * isFinish skips that field.
     */
    public String area_value = "", trade_value = "", job_value = "";

    /**
     * Ids taken from the picker. 0 means nothing was picked, and changeUserInfo then leaves the
     * field and its name out of the request.
     */
    public long area_id, trade_id, job_id;
    public EditText et_nickname;

    /**
     * Path of the compressed image written by uploadHead and read again by updateAvatar. While it
     * is empty, updateAvatar returns without uploading.
     */
    public String uploadUrl = "";
    public UploadHelper uploadHelper;
    /**
     * Built in initOss and passed, together with uploadUrl, to UploadHelper.uploadPortrait.
     */
    public OSS oss;
    public String imagePath;

    /**
     * Created and registered in regToWx during onCreate; sendWx calls it, so it must exist before
     * the bind row can be clicked.
     */
    public IWXAPI api;

    /**
     * These stay null until getLoveData succeeds. Before that, the row clicks open an empty
     * picker, and onOptionsSelect returns early because datas is empty.
     */
    public List<LabelDto> areas, trades, jobs;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);

        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }

        // Registered before any request starts, so a binding event that arrives while this screen
        // is open is delivered to it.
        EventBus.getDefault().register(this);
        //初始化
        initView();

        regToWx();

        getLoveData();

        // Needs the layout set above because the picker attaches to activity_rootview. It must
        // also run before any row click uses mHobbyPickerView.
        initPup();

        // Shows a progress dialog that cannot be cancelled; the form stays empty until the
        // response reaches setData.
        getUserData();

        initOss();
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // With no loaded record there is nothing to compare against, so the screen closes
        // directly; otherwise isFinish decides whether to ask about saving.
        if (userInfoData == null) {
            finish();
            return;
        }

        isFinish();
    }


    private void initView() {
        tv_sign_status = findViewById(R.id.tv_sign_status);
        tv_nickname_status = findViewById(R.id.tv_nickname_status);
        rl_phone = findViewById(R.id.rl_phone);
        rl_bind_wx = findViewById(R.id.rl_bind_wx);
        // Stays disabled until setData finds no WeChat name, so sendWx cannot be triggered before
        // the record has loaded.
        rl_bind_wx.setEnabled(false);//这个值默认置为false
        tv_wx = findViewById(R.id.tv_wx);
        iv_right_phone = findViewById(R.id.iv_right_phone);
        iv_right_wx = findViewById(R.id.iv_right_wx);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same decision as onBackPressed, but the keyboard is also hidden before closing.
                if (userInfoData == null) {
                    showKeyboard(false);
                    finish();
                    return;
                }

                isFinish();
            }

        });
        et_sign = findViewById(R.id.et_sign);
        et_nickname = findViewById(R.id.et_nickname);
        tv_phone = findViewById(R.id.tv_phone);
        tv_city = findViewById(R.id.tv_city);
        tv_hy = findViewById(R.id.tv_hy);
        tv_zw = findViewById(R.id.tv_zw);
        iv_head = findViewById(R.id.iv_head);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("编辑资料");
        tv_sex = findViewById(R.id.tv_sex);
        findViewById(R.id.rl_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing an item only changes the label and sex_id; nothing is sent until the
                // user saves through isFinish.
                new ActionSheetDialog(EditProfileActivity.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //点击男
                                        tv_sex.setText("男");
                                        sex_id = 1;
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        //点击女
                                        tv_sex.setText("女");
                                        sex_id = 2;
                                    }
                                }).show();

            }
        });
        //点击头像
        findViewById(R.id.rl_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpUtil.getInstance().eventPost("点击头像", null);
                showChoose();
            }
        });

        findViewById(R.id.rl_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);

                // The shared list is cleared first so that items from the previously shown
                // category do not remain. For example, tapping the third city gives options1 = 2,
                // and the listener then reads areas.get(2).
                datas.clear();
                if (areas != null) {
                    for (LabelDto bean : areas) {
                        datas.add(bean.getName());
                    }
                }
                mHobbyPickerView.setTitleText("请选择城市");
                mHobbyPickerView.setPicker(datas);
                // Must be set before show(), so the select listener writes into the city fields.
                pos = 0;

                mHobbyPickerView.show();

            }
        });
        findViewById(R.id.rl_hy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);
                datas.clear();
                if (trades != null) {
                    for (LabelDto bean : trades) {
                        datas.add(bean.getName());
                    }
                }

                mHobbyPickerView.setTitleText("请选择行业");
                mHobbyPickerView.setPicker(datas);
                // Routes the selection into the trade fields.
                pos = 1;
                mHobbyPickerView.show();

            }
        });
        findViewById(R.id.rl_zw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);
                datas.clear();
                if (jobs != null) {
                    for (LabelDto bean : jobs) {
                        datas.add(bean.getName());
                    }
                }

                mHobbyPickerView.setTitleText("请选择职位");
                mHobbyPickerView.setPicker(datas);
                // Routes the selection into the job fields.
                pos = 2;
                mHobbyPickerView.show();
            }
        });
        //绑定微信
        rl_bind_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendWx();
            }
        });


    }

    /**
     * Opens the gallery for a single image, with the camera allowed, no crop and no library
     * compression. The result returns to onActivityResult under CHOOSE_REQUEST.
     */
    private void choosePhoto() {

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .compressSavePath(getPath())
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .cropCompressQuality(20)
                .minimumCompressSize(300)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * 获取保存压缩后的目录
     */
    private String getPath() {
        // Builds a folder path under external storage. The result of mkdirs is ignored because it
        // is false when the folder already exists, and the path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    private void getLoveData() {
        // Posts with no parameters and splits the parsed LabelAllDto into the three lists. On
        // failure the lists stay null.
        HttpUtil.getInstance().newPost(Config.NEW_URL_LABEL, new HashMap<String, String>(), new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                loveData = new Gson().fromJson(response, LabelAllDto.class);
                trades = loveData.getTrade();

                areas = loveData.getArea();

                jobs = loveData.getJob();


            }

            @Override
            public void onFail(String mes) {

            }

            @Override
            public void loginAgain() {
                // The session is no longer valid, so the user is logged out.
                LogoutUtil.getInstance().Logout(EditProfileActivity.this);
            }

            @Override
            public void loginForbid() {

            }
        });
    }

    private void getUserData() {
        // Every callback branch below dismisses this dialog, so none of them leaves it on screen.
        DialogMaker.showProgressDialog(this, null, false);
        HttpUtil.getInstance().httpGet(Config.NEW_URL_USERINFO, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    DialogMaker.dismissProgressDialog();

                    String response = (String) result;
                    Gson gson = new Gson();
                    // Parsing runs on the callback thread and only setData is posted to the UI
                    // thread. A parse exception is caught, which leaves userInfoData null and the
                    // form empty.
                    userInfoData = gson.fromJson(response, LoginResultDto.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData(userInfoData);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(EditProfileActivity.this, mes);
                    }
                });

            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(EditProfileActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();

            }
        });

    }


    /**
     * Both sheet items end in a PictureSelector request with CHOOSE_REQUEST, so onActivityResult
     * handles both in the same way.
     */
    private void showChoose() {
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                takePhoto();
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                choosePhoto();
                            }
                        }).show();
    }

    /**
     * Opens the camera directly in single-selection mode. The captured image comes back under the
     * same request code as a gallery pick.
     */
    private void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(false)
                .compressSavePath(getPath())
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .cropCompressQuality(20)
                .minimumCompressSize(300)
                .forResult(PictureConfig.CHOOSE_REQUEST);


    }


    /**
     * An empty nickname stops the save with a toast. Nickname, sex and sign are always sent, and
     * the label fields only when they were picked. Only success closes the screen; on failure the
     * dialog is dismissed and the user stays on the form.
     */
    private void changeUserInfo() {
        final String nickname = et_nickname.getText().toString().trim();
        final String sign = et_sign.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("sign", sign);
        // Logs an analytics event that carries the sign text, before the update request is built.
        HttpUtil.getInstance().eventPost("更换签名", keyMap);

        UserInfoModifyDto info = new UserInfoModifyDto();
        info.setNickname(nickname);
        info.setSex(sex_id);
        info.setSign(sign);

        // An id of 0 means the area was not changed in this session, so its previous server value
        // is not resent.
        if (area_id!=0) {
            info.setAreaId(area_id);
            info.setAreaName(area_value);
        }
        if (trade_id!=0) {
            info.setTradeId(trade_id);
            info.setTradeName(trade_value);
        }
        if (job_id!=0) {
            info.setJobId(job_id);
            info.setJobName(job_value);
        }
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_CHANGE_USER, info, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();


                    }
                });

            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();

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


    private void initOss() {
        // NimApplication.getInstance() below is called, but its result is not used.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        NimApplication.getInstance();

        ClientConfiguration conf = new ClientConfiguration();
        // Sets 20 s connection and socket timeouts, at most 5 concurrent requests and 2 retries
        // after a failure.
        conf.setConnectionTimeout(20 * 1000); // 连接超时
        conf.setSocketTimeout(20 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        oss = new OSSClient(getApplicationContext(), Config.OSS_ENDPOINT, credentialProvider, conf);

        uploadHelper = new UploadHelper();
    }


    /**
     * Builds one single-column picker attached to the root layout. Its title and items are set by
     * each row click before it is shown.
     */
    private void initPup() {
        mHobbyPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                if (datas == null || datas.size() == 0) {
                    // Guards against an empty list, for example when the labels have not loaded
                    // yet.
                    return;
                }
                String tx = datas.get(options1);


                // options1 indexes datas, which was built from the list that pos selects, so the
                // same index gives the matching LabelDto id and name.
                if (pos == 0) {
                    tv_city.setText(tx);
                    area_id = areas.get(options1).getId();
                    area_value = areas.get(options1).getName();
                } else if (pos == 1) {
                    tv_hy.setText(tx);
                    trade_id = trades.get(options1).getId();
                    trade_value = trades.get(options1).getName();
                } else if (pos == 2) {
                    tv_zw.setText(tx);
                    job_id = jobs.get(options1).getId();
                    job_value = jobs.get(options1).getName();
                }
            }


        })
                .setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setTitleText("")
                .setTitleSize(16)
                .setTitleColor(getResources().getColor(R.color.color_66))
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.color_dav))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.color_dav))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.color_33))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.bottomLine))
                .setSelectOptions(0)
                .build();

    }


    /**
     * Compresses imagePath if the file exists, uploads the result through uploadPortrait and posts
     * the returned value as the avatar. If the file is missing, uploadUrl keeps its earlier value,
     * which is empty on first use. Any exception thrown here dismisses the dialog and shows a
     * failure toast.
     */
    private void uploadHead() {
        try {
            HttpUtil.getInstance().eventPost("更换头像", null);

            DialogMaker.showProgressDialog(this, "", false);

            File file = new File(imagePath);
            if (file.exists()) {
                uploadUrl = Compress.getInstance().compressImage(this, imagePath);


            }


            // The return value is used here and in the success path, which shows it in iv_head and
            // saves it in the cached user info.
            final String uploadPortrait = UploadHelper.uploadPortrait(oss, uploadUrl);
            Map param = new HashMap<>();
            param.put("avatar", uploadPortrait);
            HttpUtil.getInstance().newPost(Config.NEW_URL_CHANGE_USER, param, new HttpUtil.OnCallBackListener() {


                @Override
                public void onSuccess(Object result) {
                    DialogMaker.dismissProgressDialog();
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(EditProfileActivity.this, "头像上传成功");
                                // Also sends the compressed file to the NIM profile, separately
                                // from the avatar value posted above.
                                updateAvatar();
                                iv_head.loadAvatar(uploadPortrait);
                                // Updates the cached login info so that readers of
                                // SpUtils.getUserInfo see the new avatar; nothing is written when
                                // no cached info exists.
                                LoginResultDto dto = SpUtils.getUserInfo(EditProfileActivity.this);
                                if (dto != null) {
                                    dto.setAvatar(uploadPortrait);
                                    SpUtils.setUserInfo(EditProfileActivity.this, new Gson().toJson(dto));
                                }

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
                            ToastHelper.showToast(EditProfileActivity.this, "请重新上传");
                        }
                    });
                }

                @Override
                public void loginAgain() {
                    DialogMaker.dismissProgressDialog();
                    LogoutUtil.getInstance().Logout(EditProfileActivity.this);
                }

                @Override
                public void loginForbid() {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            DialogMaker.dismissProgressDialog();
            ToastHelper.showToast(this, "头像上传失败");


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful picks with CHOOSE_REQUEST, and uses the path of the first
        // selected item.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                Log.e("图片选择的地址", selectList.get(0).getPath());
                imagePath = selectList.get(0).getPath();
                uploadHead();
            }

        }

    }


    private void regToWx() {
        // IWXAPI 是第三方app和微信通信的openApi接口
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Both checks show a toast and return before anything changes, so Constant.WX_TYPE is set to 2
     * only when an authorization request is actually sent.
     */
    private void sendWx() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "你的设备没有安装微信，请先下载微信", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        Constant.WX_TYPE = 2;
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }


    private void setData(LoginResultDto dto) {
        // Status values: 1 hides the label, 0 shows 待审核 and 2 shows 审核不通过. Any other value leaves
        // the label as it was.
        if (dto == null) {
            return;
        }
        if (dto.getNicknameStatus()==1){
            tv_nickname_status.setVisibility(View.GONE);
        }else if (dto.getNicknameStatus()==0){
            tv_nickname_status.setVisibility(View.VISIBLE);
            tv_nickname_status.setText("待审核");
            tv_nickname_status.setTextColor(getResources().getColor(R.color.contacts_letters_color));


        }else if (dto.getNicknameStatus()==2){
            tv_nickname_status.setVisibility(View.VISIBLE);

            tv_nickname_status.setText("审核不通过");
            tv_nickname_status.setTextColor(getResources().getColor(R.color.color_red_ccfa3c55));


        }

        if (dto.getSignAuditStatus()==1){
            tv_sign_status.setVisibility(View.GONE);

        }else if (dto.getSignAuditStatus()==0){
            tv_sign_status.setVisibility(View.VISIBLE);
            tv_sign_status.setText("待审核");
            tv_sign_status.setTextColor(getResources().getColor(R.color.contacts_letters_color));


        }else if (dto.getSignAuditStatus()==2){
            tv_sign_status.setVisibility(View.VISIBLE);

            tv_sign_status.setText("审核不通过");
            tv_sign_status.setTextColor(getResources().getColor(R.color.color_red_ccfa3c55));


        }

        iv_head.loadAvatar(dto.getAvatar());
        // The nickname is cut to 11 characters and the sign to 20; a 15-character nickname shows
        // its first 11. isFinish compares the edited text with the full record value, so a cut
        // value counts as a change.
        if (!TextUtils.isEmpty(dto.getNicknameAudit())) {
            if (dto.getNicknameAudit().length() > 11) {
                et_nickname.setText(dto.getNicknameAudit().substring(0, 11));
            } else {
                et_nickname.setText(dto.getNicknameAudit());
            }
        }

        if (!TextUtils.isEmpty(dto.getSignAudit())) {
            if (dto.getSignAudit().length() > 20) {
                et_sign.setText(dto.getSignAudit().substring(0, 20));
            } else {
                et_sign.setText(dto.getSignAudit());
            }
        }
        // Taken from the record so that an unchanged sex is sent again when saving.
        sex_id = dto.getSex();

        if (dto.getSex() == 1) {
            tv_sex.setText("男");

        } else if (dto.getSex() == 2) {
            tv_sex.setText("女");

        } else {
            tv_sex.setText("保密");
        }

        tv_city.setText(dto.getAreaName());
        tv_hy.setText(dto.getTradeName());
        tv_zw.setText(dto.getJobName());
        // The bind row is enabled only when the record has no WeChat name.
        if (!TextUtils.isEmpty(dto.getWxName())) {
            tv_wx.setText(dto.getWxName());
            rl_bind_wx.setEnabled(false);
        } else {
            tv_wx.setHint("绑定微信号");
            iv_right_wx.setVisibility(View.VISIBLE);
            rl_bind_wx.setEnabled(true);
        }

        if (!TextUtils.isEmpty(dto.getMobile())) {
            // Masks the middle four digits of an 11-digit run, so 13812345678 becomes 138****5678.
            // A number with no run of 11 digits is shown unchanged.
            tv_phone.setText(dto.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            rl_phone.setEnabled(false);
        } else {
            tv_phone.setHint("绑定手机号");
            iv_right_phone.setVisibility(View.VISIBLE);
            rl_phone.setEnabled(true);
            // The listener is attached only when no mobile number is stored. The bound number
            // comes back through the BindPhoneSuccess subscriber.
            rl_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EditProfileActivity.this, BindMobileActivity.class);
                    startActivity(i);
                }
            });

        }


    }

    /**
     * Counts as changed when the nickname differs (ignoring case), a sign was added or differs, a
     * chosen sex differs, or a picked label name differs from the record. In the dialog, position
     * 0 leaves without saving; any other position checks the network and saves, and changeUserInfo
     * closes the screen on success.
     */
    private void isFinish() {
        if (!et_nickname.getText().toString().trim().equalsIgnoreCase(userInfoData.getNicknameAudit()) || (TextUtils.isEmpty(userInfoData.getSignAudit()) && !TextUtils.isEmpty(et_sign.getText().toString().trim())) ||
                ((!TextUtils.isEmpty(userInfoData.getSignAudit()) && !et_sign.getText().toString().trim().equalsIgnoreCase(userInfoData.getSignAudit()))) ||
                (sex_id != 0 && sex_id != userInfoData.getSex()) || (!TextUtils.isEmpty(area_value) && !area_value.equalsIgnoreCase(userInfoData.getAreaName())) || (!TextUtils.isEmpty(trade_value) && !trade_value.equalsIgnoreCase(userInfoData.getTradeName())) || (!TextUtils.isEmpty(job_value) && !job_value.equalsIgnoreCase(userInfoData.getJobName()))
        ) {
            isChange = true;
        }
        if (isChange) {
            DialogUtil.mesDialog(this, "是否保存退出?", new DialogUtil.OnSureListener() {
                @Override
                public void onSure(int position) {

                    if (position == 0) {
                        showKeyboard(false);
                        finish();
                    } else {

                        if (!OkhttpMethod.isNetworkConnected(EditProfileActivity.this)) {
                            Toast.makeText(EditProfileActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        changeUserInfo();


                    }
                }
            });
        } else {
            showKeyboard(false);
            finish();
        }
    }




    /**
     * Uploads the compressed file to NOS as image/jpeg. Only a code of 200 with a non-empty URL
     * updates the NIM avatar field; the result of that update is ignored.
     */
    private void updateAvatar() {
        if (TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        File file = new File(uploadUrl);
        NIMClient.getService(NosService.class).upload(file, "image/jpeg").setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {

                        }
                    });
                }

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(BindPhoneSuccess success) {
        // Shows the number exactly as received, unlike setData, which masks it, and then disables
        // the row.
        if (!TextUtils.isEmpty(success.getTel())) {
            tv_phone.setText(success.getTel());
            iv_right_phone.setVisibility(View.GONE);
            rl_phone.setEnabled(false);
        }
    }

    /**
     * Posts the openid and nickname from the event. On success it stores the nickname in the
     * cached user info and updates the WeChat row; on failure it shows the server message in a
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(final WxPersonData event) {
        DialogMaker.showProgressDialog(this, "", false);
        Map keyMap = new HashMap<>();
        keyMap.put("openid", event.getOpenid());
        keyMap.put("nickname", event.getNickname());
        HttpUtil.getInstance().newPost(Config.NEW_URL_WX_BIND, keyMap, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                DialogMaker.dismissProgressDialog();
                EditProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditProfileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        LoginResultDto dto = SpUtils.getUserInfo(EditProfileActivity.this);
                        dto.setWxName(event.getNickname());
                        SpUtils.setUserInfo(EditProfileActivity.this, new Gson().toJson(dto));
                        tv_wx.setText(event.getNickname());
                        iv_right_wx.setVisibility(View.GONE);
                        rl_bind_wx.setEnabled(false);

                    }
                });

            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                EditProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditProfileActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(EditProfileActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(EditProfileActivity.this);
            }
        });
    }


}
