/*
 * Lets the user publish a discussion topic with a title, a description and up to nine photos, for
 * the commune id passed in the launching intent. The title field suggests existing topic names:
 * each edit cancels any pending lookup and schedules a new one 500 ms later, and the matches are
 * shown wrapped in '#'. Photos live in selectList, which normally ends with an empty LocalMedia
 * that the grid shows as the "add" cell. Pressing send validates the input and builds mapData. If
 * any photo is selected, a background thread compresses the photos, uploads them through the OSS
 * client and adds their URLs to mapData before upload() posts the topic.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.adapter.AutoAdapter;
import com.solnoza.mynews.mywork.adapter.PhotoAdapter;
import com.solnoza.mynews.mywork.message.SendTopicSuccess;
import com.solnoza.mynews.mywork.utils.Compress;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.GlideEngine;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.UploadHelper;
import com.solnoza.mynews.mywork.vo.TopicVo;
import com.solnoza.mynews.mywork.widget.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布话题
 */
public class LssueTopicActivity extends UI {
    /**
     * Built once in initOss() during onCreate; sendOssImage() passes it to
     * UploadHelper.uploadPortrait for every compressed image.
     */
    public OSS oss;
    public UploadHelper uploadHelper;
    public ImageView iv_back;
    public AutoCompleteTextView et_title;
    public EditText et_content;
    public RecyclerView recyclerView_photo;
    public PhotoAdapter photoAdapter;
    /**
     * Picked photos in grid order, plus a trailing LocalMedia with an empty path as the "add" cell
     * while fewer than nine photos are held. Every loop over it skips entries whose path is empty
     * for this reason.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    public static final int PHOTO_ALBUM_CODE = 1061;
    /**
     * Request code used by getTakePhoto(); onActivityResult handles it apart from the picker's
     * code 188.
     */
    public static final int TAKE_PHOTO_CODE = 1062;
    public static final int PHOTO_RESOULT = 1063;
    public TextView tv_send;
    public final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Target file for the system camera capture in getTakePhoto(); onActivityResult reads it back
     * when TAKE_PHOTO_CODE returns.
     */
    public File currentFile;
    public TextView tv_title;
    /**
     * Created fresh on each send in sendOss(). sendOssImage() may add "imageUrl" to it, and
     * upload() posts it as the request body.
     */
    public HashMap<String, String> mapData;//发布话题的数据
    /**
     * Taken from the launching intent. It is sent with the analytics event, the publish request
     * and every suggestion query, so a missing extra sends null in all three.
     */
    public String communeId;


    /**
     * Binds the views, then init() and initOss(), then wires the title autocomplete. The order
     * matters: init() may put a title from the intent into et_title before the TextWatcher is
     * attached, so a preset title triggers no suggestion lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lssue_top);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }

        // Read before anything uses it, because both the publish request and the suggestion URL
        // include it.
        communeId = getIntent().getStringExtra("communeId");
        iv_back = findViewById(R.id.iv_back);
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        recyclerView_photo = findViewById(R.id.recyclerView_photo);
        // Four columns, matching imageSpanCount(4) in the picker calls.
        recyclerView_photo.setLayoutManager(new GridLayoutManager(this, 4));
        tv_send = findViewById(R.id.tv_send);
        tv_title = findViewById(R.id.tv_title);

        // An optional "name" extra replaces the default screen title.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
        } else {
            tv_title.setText("发布话题");
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                showKeyboard(false);
                finish();
            }
        });

        //初始化图片列表和发布按钮
        init();
        initOss();//oss
        //自动匹配
        autoAdapter = new AutoAdapter(this, R.layout.item_auto, autoData);
        // Suggestions come from autoData. A threshold of 1 lets the dropdown open from the first
        // typed character.
        et_title.setAdapter(autoAdapter);
        et_title.setThreshold(1);
        searchTask = new SearchTask();
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Drops any lookup that is still waiting, so only the last edit within 500 ms
                // reaches the server.
                mHandler.removeCallbacks(searchTask);
                if (!TextUtils.isEmpty(et_title.getText().toString().trim())) {
                    try {
                        String input = et_title.getText().toString().trim();
                        if (!TextUtils.isEmpty(input)) {
                            // Pasted or typed line breaks are stripped at once, and the cursor is
                            // moved to the end. trimSpaceTag removes all whitespace, so inner
                            // spaces are lost too. The setText re-enters this listener with the
                            // cleaned text.
                            if (input.contains("\n") || input.contains("\r")) {
                                //输入回车时去除空白字符
                                et_title.setText(trimSpaceTag(input));
                                et_title.setSelection(et_title.getText().toString().length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stale suggestions are cleared at once. New ones are added only when the
                    // delayed lookup returns.
                    autoData.clear();
                    autoAdapter.notifyDataSetChanged();

                    String keyword = et_title.getText().toString().trim();

                    // Choosing a suggestion inserts it as "#name#". Example: "#abc#" has length 5,
                    // so it is unwrapped to "abc", and that setText runs this listener again,
                    // which schedules a lookup for "abc". "##" has length 2, so it is not
                    // unwrapped and is searched as typed.
                    if (keyword.length() > 2 && keyword.startsWith("#") && keyword.endsWith("#")) {
                        et_title.setText(keyword.substring(1, keyword.length() - 1));
                    } else {
                        // Debounces the remote lookup, and mHandler runs SearchTask after the
                        // delay.
                        mHandler.postDelayed(searchTask, 500);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The alternatives match any whitespace run (including an empty match), tab, CR or LF.
     * Replacing all matches with "" therefore removes every whitespace character, not only the
     * ends.
     */
    private static final String REGEX_SCRIPT = "\\s*|\t|\r|\n";

    /**
     * 去除文本中的空白字符
     */
    public static String trimSpaceTag(String htmlStr) {

        // A new Pattern is compiled on each call. CASE_INSENSITIVE has no effect on these
        // whitespace classes.
        Pattern pattern = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(htmlStr);
        String str = matcher.replaceAll(""); // 替换
        str = str.trim();
        return str.trim();
    }

    /**
     * 初始化
     */
    private void init() {
        //初始化本地条件
        LocalMedia media = new LocalMedia();
        // Seeds the list with the empty "add" cell, so a fresh screen shows one tappable slot.
        selectList.add(media);
        // The adapter and this activity share the same list object until a picker result replaces
        // selectList. After that, setNewData hands the new list to the adapter.
        photoAdapter = new PhotoAdapter(recyclerView_photo, R.layout.item_photo, selectList);
        recyclerView_photo.setAdapter(photoAdapter);
        // Taps on cells and on each cell's delete icon are handled by touchListener.
        recyclerView_photo.addOnItemTouchListener(touchListener);

        //发布
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一步，上传图片到oss
                sendOss();
            }
        });

        // A "title" extra fixes the topic name: it is filled in and the field is disabled so it
        // cannot be edited.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            et_title.setText(title);
            et_title.setEnabled(false);
        }
    }

    /**
     * Creates the OSS client with plain key credentials and Config.OSS_ENDPOINT. The helper and
     * client are ready before any send can happen.
     */
    private void initOss() {
        //不带STS
        OSSPlainTextAKSKCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        NimApplication.getInstance();
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Both timeouts are 20 seconds. Up to 5 requests run at once, and a failed request is
        // retried at most twice.
        clientConfiguration.setConnectionTimeout(20 * 1000); // 连接超时
        clientConfiguration.setSocketTimeout(20 * 1000); // socket超时
        clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数
        clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), Config.OSS_ENDPOINT, credentialProvider, clientConfiguration);
        uploadHelper = new UploadHelper();
    }

    /**
     * 上传图片到oss
     */
    private void sendOss() {
        // Both fields are trimmed, so input made only of whitespace counts as empty and stops the
        // send with a toast.
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入话题名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入话题描述", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network check comes before any state changes, so a failure here leaves the button
        // enabled.
        boolean networkConnected = OkhttpMethod.isNetworkConnected(this);
        if (!networkConnected) {
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("communeID", communeId);
        map.put("topicName", title);
        map.put("content", content);
        // Logs an analytics event for the create tap, separate from the real publish request.
        HttpUtil.getInstance().eventPost("话题-点击创建", map);

        // The publish body uses the keys "topicName", "discussContent" and "communeId". Note that
        // the event above uses "content" and "communeID".
        mapData = new HashMap<>();
        mapData.put("topicName", title);
        mapData.put("discussContent", content);
        mapData.put("communeId", communeId);
        // The button stays disabled and the progress dialog stays up until a callback or error
        // path re-enables or finishes.
        tv_send.setEnabled(false);
        DialogMaker.showProgressDialog(this, "", false);
        // Size greater than 1 means at least one real photo: with one photo the list is [photo,
        // add cell]. With nine photos there is no add cell, and the size is 9. Image work runs off
        // the UI thread, while the no-photo path posts directly.
        if (selectList.size() > 1) {
            //发布图片
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendOssImage();
                }
            }).start();
        } else {
            //没有图片，直接发布
            upload();
        }
    }

    /**
     * Runs on a worker thread. It compresses each real photo, stops everything if one cannot be
     * compressed, uploads the rest to OSS, and then calls upload() from this same thread.
     */
    private void sendOssImage() {
        try {
            List<ImageDto> list = new ArrayList<>();
            boolean flag = false;
            for (int i = 0; i < selectList.size(); i++) {
                try {
                    // Skips the empty add cell. A path whose file no longer exists is skipped
                    // silently rather than treated as a failure.
                    if (!TextUtils.isEmpty(selectList.get(i).getPath())) {
                        File file = new File(selectList.get(i).getPath());
                        if (file.exists()) {
                            // The compressed image's local path is carried in the url field, and
                            // the upload loop below reads it from there.
                            ImageDto imageDto = Compress.getInstance().compressImageDto(this, selectList.get(i).getPath());
                            // A null result or an empty url aborts the whole send. An exception
                            // from one item, by contrast, is caught below and only skips that
                            // item.
                            if (imageDto != null && !TextUtils.isEmpty(imageDto.getUrl())) {
                                list.add(imageDto);
                            } else {
                                flag = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On abort, no upload is attempted. The button is re-enabled on the UI thread, and the
            // toast asks the user to remove the broken image.
            if (flag) {
                //有图片压缩失败
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_send.setEnabled(true);
                        Toast.makeText(LssueTopicActivity.this, "有残缺图片,请删除后重新上传", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            // Uploads one at a time. Each url is replaced with the returned remote address, or
            // with "" when the upload gives nothing back.
            for (ImageDto d : list) {
                String icon = UploadHelper.uploadPortrait(oss, d.getUrl());
                if (!TextUtils.isEmpty(icon)) {
                    d.setUrl(icon);
                } else {
                    d.setUrl("");
                }
                Log.i("上传返回的地址oss", icon);
            }

            //去除空的图片
            Iterator<ImageDto> it = list.iterator();
            // Failed uploads are dropped, so the post still goes out with the images that did
            // upload. If all uploads fail, "imageUrl" is an empty JSON array.
            while (it.hasNext()) {
                ImageDto imageDto = it.next();
                if (TextUtils.isEmpty(imageDto.getUrl())) {
                    it.remove();
                }
            }
            // The server receives the images as a JSON array string of ImageDto objects inside the
            // form field "imageUrl".
            mapData.put("imageUrl", new Gson().toJson(list));
            upload();
        } catch (Exception e) {
            // Any error outside the per-item catch ends the send, with the button re-enabled and a
            // failure toast.
            e.printStackTrace();
            DialogMaker.dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_send.setEnabled(true);
                    ToastHelper.showToast(LssueTopicActivity.this, "发布失败");
                }
            });
        }
    }

    /**
     * Shown when the empty add cell is tapped. The first item opens the camera through the picker,
     * and the second opens the gallery.
     */
    private void showChoose() {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto();
                    }
                }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        choosePhoto();
                    }
                }).show();
    }

    /**
     * 从相册选择
     */
    private void choosePhoto() {
        // Passes the current real photos as the picker's preselection, without the add cell. The
        // result then replaces the whole list instead of being appended.
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            if (!TextUtils.isEmpty(selectList.get(i).getPath())) {
                list.add(selectList.get(i));
            }
        }
        // Gallery results return under request code 188 and are not compressed here. Compression
        // happens only at send time in sendOssImage.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)//主题风格的选择
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果

                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .compressSavePath(getPath())//压缩图片保存地址
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(list)// 传入已选图片
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .forResult(188);
    }

    /**
     * Same preselection as choosePhoto, but it opens the camera and asks the picker to compress
     * synchronously. The result comes back under code 188 and replaces selectList as well.
     */
    private void takePhoto() {
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            if (!TextUtils.isEmpty(selectList.get(i).getPath())) {
                list.add(selectList.get(i));
            }
        }
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)//主题风格的选择
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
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
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(list)// 传入已选图片
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .forResult(188);
    }

    /**
     * Handles taps on the photo grid: the add cell opens the chooser, a photo opens a preview, and
     * the delete icon removes that photo.
     */
    public SimpleClickListener<PhotoAdapter> touchListener = new SimpleClickListener<PhotoAdapter>() {
        @Override
        public void onItemClick(PhotoAdapter baseQuickAdapter, View view, int i) {
            // The add cell is the only item with an empty path, so this test alone tells adding
            // apart from previewing.
            if (TextUtils.isEmpty(baseQuickAdapter.getItem(i).getPath())) {
                //选择
                showChoose();
            } else {
                //预览
                List<String> list = new ArrayList<>();
                // The preview list holds only real paths. Index i still lines up with it because
                // the add cell is always last.
                for (int j = 0; j < selectList.size(); j++) {
                    if (!TextUtils.isEmpty(selectList.get(j).getPath())) {
                        list.add(selectList.get(j).getPath());
                    }
                }
                ImagePreview
                        .getInstance()
                        .setContext(LssueTopicActivity.this)
                        .setIndex(i)
                        .setImageList(list)
                        .setEnableClickClose(true)
                        .setShowDownButton(false)
                        .start();
            }
        }

        @Override
        public void onItemLongClick(PhotoAdapter baseQuickAdapter, View view, int i) {

        }

        @Override
        public void onItemChildClick(PhotoAdapter baseQuickAdapter, View view, int i) {
            // After removal, a new add cell is appended only if the last item is a real photo.
            // Example: nine photos with no add cell, delete one, and eight photos plus a new add
            // cell remain.
            if (view.getId() == R.id.iv_delete_pic) {
                //删除
                selectList.remove(i);
                if (!TextUtils.isEmpty(selectList.get(selectList.size() - 1).getPath())) {
                    LocalMedia media = new LocalMedia();
                    selectList.add(media);
                }
                photoAdapter.setNewData(selectList);
            }
        }

        @Override
        public void onItemChildLongClick(PhotoAdapter baseQuickAdapter, View view, int i) {
        }
    };

    /**
     * Returns the app-specific external directory used by the picker to save compressed images,
     * creating it first. mkdirs does nothing if it already exists.
     */
    private String getPath() {
        String path = getExternalFilesDir(null)
                .getAbsolutePath() + "/Luban/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker or camera leaves the current selection
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//成功
            switch (requestCode) {
                case 188:
                    // The picker's result replaces selectList entirely. The previous list object,
                    // which the adapter still holds, is dropped in favour of this one through
                    // setNewData.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Re-adds the add cell only below the nine-photo limit. Example: three photos
                    // give a list of four.
                    if (selectList.size() < 9) {
                        LocalMedia media = new LocalMedia();
                        selectList.add(media);
                    }
                    photoAdapter.setNewData(selectList);
                    break;
                case TAKE_PHOTO_CODE:
                    // Compresses the captured file and puts it at the front of the grid.
                    if (currentFile != null && currentFile.exists()) {
                        String path = Compress.getInstance().compressImage(LssueTopicActivity.this, currentFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(path)) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(path);
                            selectList.add(0, media);
                            // Keeps the list at nine entries. Example: eight photos plus the add
                            // cell is 9; inserting one makes 10, and index 9, the add cell, is
                            // removed.
                            if (selectList.size() == 10) {
                                selectList.remove(9);
                            }
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToast(LssueTopicActivity.this, "保存失败");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 拍照
     */
    private void getTakePhoto() {
        try {
            // The photo directory sits under shared external storage and is created on first use.
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/ppping";//用来存放拍的照片
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // A millisecond timestamp names each capture. The camera writes into this file, and
            // onActivityResult reads it.
            currentFile = new File(file, System.currentTimeMillis() + ".jpg");//当前拍摄的文件
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//拍摄图片的intent
            // From API 24 the camera needs a content URI from the FileProvider named after the
            // package, with read and write grants. Older versions take a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".FileProvider", currentFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
            }
            startActivityForResult(intent, TAKE_PHOTO_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A static handler shared by every instance of this screen, used only for posting and
     * cancelling the delayed SearchTask.
     */
    public static Handler mHandler = new Handler();//用于延迟查询联想话题
    /**
     * Backing list of the title dropdown. It is cleared on every title edit and filled with
     * "#name#" strings by getKeyData.
     */
    public List<String> autoData = new ArrayList<>();
    public AutoAdapter autoAdapter;
    public SearchTask searchTask;

    /**
     * One instance is created in onCreate, so removeCallbacks in the watcher can cancel exactly
     * this pending runnable.
     */
    public class SearchTask implements Runnable {

        @Override
        public void run() {
            //自动匹配
            getKeyData();
        }
    }

    /**
     * 获取话题联想列表的数据
     */
    private void getKeyData() {
        // Reads the title at run time, not at schedule time, so the query uses the text as it
        // stands 500 ms after the last edit.
        String keyword = et_title.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is URI-encoded, but communeId is appended as it is.
            String url = Config.NEW_URL_TOPIC_THINK + "?topicName=" + Uri.encode(keyword) + "&communeId=" + communeId;
            HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
                @Override
                public void onSuccess(Object mes) {
                    try {
                        String json = (String) mes;
                        List<TopicVo> list = new Gson().fromJson(json, new TypeToken<List<TopicVo>>() {
                        }.getType());
                        // Results are appended, not replacing what is there: the watcher already
                        // cleared autoData before this lookup was scheduled. Failures and login
                        // callbacks are ignored here.
                        if (list != null && list.size() > 0) {
                            for (TopicVo vo : list) {
                                // Wrapping each name in '#' is what lets the title watcher spot a
                                // picked suggestion and unwrap it.
                                autoData.add("#" + vo.getTopicName() + "#");
                            }
                            autoAdapter.notifyDataSetChanged();
                        }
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
    }

    /**
     * Posts mapData to the discussion insert endpoint. It runs on the UI thread when there are no
     * photos and on the image worker thread otherwise, so the callbacks move UI work onto the UI
     * thread.
     */
    private void upload() {
        Log.i("发布话题请求值", mapData.toString());
        // Disabled again here because upload() can also be reached directly from sendOss. Only a
        // failure re-enables it.
        tv_send.setEnabled(false);
        HttpUtil.getInstance().newPost(Config.NEW_URL_DISCUSS_INSERT, mapData, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object mes) {
                // After posting the success event, the screen closes, so other screens subscribed
                // to SendTopicSuccess can refresh.
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(LssueTopicActivity.this, "发布成功");
                        EventBus.getDefault().post(new SendTopicSuccess());
                        finish();
                    }
                });
            }

            @Override
            public void onFail(String mes) {
                // Shows the server's message as it is and lets the user retry with the same input.
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_send.setEnabled(true);
                        ToastHelper.showToast(LssueTopicActivity.this, mes);
                    }
                });
            }

            @Override
            public void loginAgain() {
                // When the session has expired or the account is forbidden, the dialog is
                // dismissed and LogoutUtil takes over. The send button is not re-enabled on these
                // paths.
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(LssueTopicActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(LssueTopicActivity.this);
            }
        });
    }
}
