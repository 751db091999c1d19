/*
 * Collects a text and optional photos or one video in a four-column grid, and posts them to a
 * server. The send button runs sendJb, which posts only the trimmed text with the contentId,
 * contentType and subType extras and finishes on success. The sendOss path first checks the text
 * and the network. It then compresses the selected images, or grabs a cover frame from a single
 * video, and uploads them through the OSS client on a worker thread. The resulting URLs go into
 * mapData, and upload posts that map and broadcasts SendSuccess. All flows share selectList, where
 * an entry with an empty path is the "add" tile, and resetButton, which reopens the send button
 * after any failure.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.OssData;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.adapter.PhotoAdapter;
import com.solnoza.mynews.mywork.message.SendSuccess;
import com.solnoza.mynews.mywork.recordlibrary.RecordVideoActivity;
import com.solnoza.mynews.mywork.utils.Compress;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.GlideEngine;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.UploadHelper;
import com.solnoza.mynews.mywork.widget.ActionSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 举报
 */
public class JuBaoActivity extends UI {
    public EditText et_content;
    public TextView tv_title;
    public TextView tv_send;
    /**
     * Filled from intent extras in onCreate; a missing extra leaves the field null, and sendJb
     * forwards it into its map unchanged.
     */
    public String title;
    public String contentId;
    public String contentType;
    public String subType;


// 照相
    public static final int PHOTO_ALBUM_CODE = 1061;
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches TAKE_PHOTO_CODE and
     * REQUEST_RECORDVIDEO, plus the picker's PictureConfig.CHOOSE_REQUEST.
     */
    public static final int TAKE_PHOTO_CODE = 1062;
    public static final int PHOTO_RESOULT = 1063;
    public static final int REQUEST_RECORDVIDEO = 1064;

    public final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Built in initOss and passed to the static UploadHelper calls, which run on the worker thread
     * started by sendOss.
     */
    public OSS oss;
    /**
     * Set by getTakePhoto as the camera's output file and read back in onActivityResult under
     * TAKE_PHOTO_CODE.
     */
    public File currentFile;
    public PhotoAdapter photoAdapter;
    public RecyclerView recyclerView_photo;
    public ImageView iv_back;
    public String contentMes;
    public UploadHelper uploadHelper;
    public OssData.Data imageData;
    /**
     * Media shown in the grid. An entry whose path is empty is the add tile and sits last. There
     * are at most nine real items, and a single video is kept with no add tile. onActivityResult
     * may replace this reference with the picker's list.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Request body for upload. sendOss creates it fresh on each attempt, so keys such as imageJson
     * or videoPath from an earlier try don't leak into a new one.
     */
    public HashMap<String, String> mapData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_jubao);
        // Switches the title bar to black and white when SpUtils reports that mode.
        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
        title = getIntent().getStringExtra("title");
        contentId = getIntent().getStringExtra("contentId");
        contentType = getIntent().getStringExtra("contentType");
        subType = getIntent().getStringExtra("subType");
        //初始化视图
        iv_back = findViewById(R.id.iv_back);
        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView_photo = findViewById(R.id.recyclerView_photo);
        // Four tiles per row, matching the picker's imageSpanCount of 4.
        recyclerView_photo.setLayoutManager(new GridLayoutManager(this, 4));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the activity closes.
                showKeyboard(false);
                finish();
            }
        });

        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed, so input made only of spaces counts as empty and blocks sending.
                contentMes = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(contentMes)) {
                    Toast.makeText(JuBaoActivity.this,"请填写内容",Toast.LENGTH_SHORT).show();

                    return;
                }
                // Sends the text only; the media in selectList are not part of this request.
                sendJb();
            }
        });
        // init needs recyclerView_photo, which is found above, and initOss must run before any
        // upload uses oss.
        init();
        initOss();


    }


    private void init() {
        // Seeds the grid with one blank entry, the add tile, which touchListener turns into a
        // picker dialog.
        LocalMedia localMedia = new LocalMedia();
        selectList.add(localMedia);

        photoAdapter = new PhotoAdapter(recyclerView_photo, R.layout.item_photo, selectList);
        recyclerView_photo.setAdapter(photoAdapter);
        recyclerView_photo.addOnItemTouchListener(touchListener);
    }

    private void initOss() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(20000); // 连接超时时间
        conf.setSocketTimeout(20000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The client gets the application context rather than the activity, together with the
        // timeouts, concurrency and retry limits set above.
        oss = new OSSClient(getApplicationContext(), Config.OSS_ENDPOINT, credentialProvider, conf);
        uploadHelper = new UploadHelper();

    }




    /**
     * Posts content, contentId, contentType and subType to NEW_URL_JB. Login problems go to
     * LogoutUtil, failures show the server message, and success shows a toast and closes the
     * screen.
     */
    private void sendJb() {
        HashMap<String, String> map = new HashMap<>();
        map.put("content",contentMes);
        map.put("contentId",contentId);
        map.put("contentType",contentType);
        map.put("subType",subType);

        HttpUtil.getInstance().newPost(Config.NEW_URL_JB, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                LogoutUtil.getInstance().Logout(JuBaoActivity.this);
            }

            @Override
            public void loginForbid() {
                LogoutUtil.getInstance().loginForbid(JuBaoActivity.this);
            }

            @Override
            public void onFail(String mes) {
                // Wrapped in runOnUiThread so the toast runs on the main thread, whichever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(JuBaoActivity.this, mes);
                    }
                });
            }

            @Override
            public void onSuccess(Object response) {

                // Dismisses any progress dialog before the toast and finish.
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(JuBaoActivity.this, "发布成功");
                        finish();
                    }
                });
            }

        });
    }

    /**
     * Checks run in order: empty text, then network. Only after both pass is the send button
     * disabled and the progress dialog shown, so an early return leaves the button usable.
     */
    private void sendOss() {
        String des = et_content.getText().toString().trim();

        if (TextUtils.isEmpty(des)) {
            ToastHelper.showToast(this, "内容不能为空");
            return;
        }
        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        tv_send.setEnabled(false);
        mapData = new HashMap<>();
        mapData.put("content", des);
        DialogMaker.showProgressDialog(this, "", false);
        HashMap<String, String> map = new HashMap<>();
        map.put("content", des);
        // Posts an event named for this action, carrying the text, through HttpUtil.
        HttpUtil.getInstance().eventPost("举报-发布", map);
        // A list holding only the blank add tile means no media, so the text is posted right away.
        // Example: selectList = [blank] has size 1 and an empty path, so upload runs directly.
        if (selectList.size() == 1 && TextUtils.isEmpty(selectList.get(0).getPath())) {
            upload();
            return;
        }

        // Compression and OSS uploads block, so they run on a new thread. Every exit from there
        // goes through upload or resetButton, which reach the UI through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A lone video entry takes the cover-and-video path. A video never shares the list
                // with the add tile (see onActivityResult), so its size is exactly 1.
                if (selectList.size() == 1 && PictureMimeType.isHasVideo(selectList.get(0).getMimeType())) {
                    setVideoImage();
                } else {
                    sendOssImage();
                }
            }
        }).start();

    }

    /**
     * Works in two phases. First it compresses every real, existing image, aborting the whole send
     * if one yields no result. Then it uploads each compressed file and drops those whose upload
     * returned no URL. The rest are serialized into imageJson before upload posts.
     */
    private void sendOssImage() {
        try {
            List<ImageDto> savePath = new ArrayList<>();
            boolean issuccess = false;
            for (int i = 0; i < selectList.size(); i++) {
                try {
                    // Skips the blank add tile and any path whose file no longer exists on disk.
                    if (!TextUtils.isEmpty(selectList.get(i).getPath()) && new File(selectList.get(i).getPath()).exists()) {
                        ImageDto imageDto = Compress.getInstance().compressImageDto(this, selectList.get(i).getPath());
                        if (imageDto != null && !TextUtils.isEmpty(imageDto.getUrl())) {
                            savePath.add(imageDto);
                        } else {
                            // The flag marks a failed compression; one bad image stops the loop
                            // and the send.
                            issuccess = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // An exception for one item is only logged; that image is left out and the
                    // loop goes on.
                    e.printStackTrace();
                }

            }
            if (issuccess) {
                resetButton("有残缺图片,请删除后重新上传");
                return;
            }
            for (ImageDto imageDto : savePath) {
                // Replaces the local compressed path with the remote URL; an empty result is
                // stored as "" so the next loop can drop it.
                String url = UploadHelper.uploadPortrait(oss, imageDto.getUrl());
                if (!TextUtils.isEmpty(url)) {
                    imageDto.setUrl(url);
                    Log.i("请求动态图片地址", url);
                } else {
                    Log.i("请求动态图片地址", "空的");
                    imageDto.setUrl("");
                }
            }
            // Uses an Iterator so entries can be removed while walking the list. If every upload
            // failed, imageJson becomes "[]" and the post still goes ahead.
            Iterator<ImageDto> iterator = savePath.iterator();
            while (iterator.hasNext()) {
                ImageDto next = iterator.next();
                if (TextUtils.isEmpty(next.getUrl())) {
                    iterator.remove();
                }
            }
            String s = new Gson().toJson(savePath);
            mapData.put("imageJson", s);
            upload();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("动态发布失败", e.getMessage());
            resetButton("发送失败,请重新发布");
        }
    }



    /**
     * Uploads the video in a blocking call, logging the time before and after to show how long it
     * took. The returned address is stored as videoPath, then the whole form is posted.
     */
    private void setOssVideo(String videopath) {
        Log.e("上传前时间", DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
        String s = UploadHelper.uploadVideo(oss, videopath);
        Log.e("上传后地址", s);
        Log.e("上传后时间", DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
        mapData.put("videoPath", s);
        upload();
    }


    /**
     * Order is cover first, then video, then post. A frame from the video is compressed and
     * uploaded, and its width, height and URL are stored as strings in mapData. compressVideo then
     * uploads the video itself.
     */
    private void setVideoImage() {
        try {
            ImageDto localVideoBitmap = getLocalVideoBitmap(selectList.get(0).getPath());
            // getLocalVideoBitmap returns an empty URL when the source is rejected, which lands
            // here as a failed send.
            if (localVideoBitmap != null && !TextUtils.isEmpty(localVideoBitmap.getUrl())) {
                String s = UploadHelper.uploadPortrait(oss, localVideoBitmap.getUrl());
                mapData.put("coverWidth", localVideoBitmap.getWidth() + "");
                mapData.put("coverHeight", localVideoBitmap.getHeight() + "");
                mapData.put("coverImage", s);
                compressVideo();
            } else {
                resetButton("发布失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetButton("发布失败");
        }


    }

    /**
     * Reads a frame with MediaMetadataRetriever, records its size, and compresses it to a file
     * whose path becomes the URL. Only IllegalArgumentException is caught here; any other
     * exception reaches the caller after the retriever is released in finally.
     */
    public static ImageDto getLocalVideoBitmap(String videoPath) {
        ImageDto bitmap = new ImageDto();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap bitmap1 = retriever.getFrameAtTime();
            bitmap.setWidth(bitmap1.getWidth());
            bitmap.setHeight(bitmap1.getHeight());
            String s = Compress.getInstance().compressImage(bitmap1);
            bitmap.setUrl(s);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bitmap.setUrl("");
        } finally {
            try {
                // release() is declared to throw IOException; that failure is only logged.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Makes sure the ppping folder exists in external storage, then uploads the selected video
     * from its path as it is.
     */
    private void compressVideo() {
        String mediaPath = Environment.getExternalStorageDirectory().getPath() + "/ppping";
        File file = new File(mediaPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileo = new File(selectList.get(0).getPath());
        setOssVideo(selectList.get(0).getPath());
    }

    /**
     * Posts mapData to NEW_DYNAMIC_INSERT. Every failure branch reopens the send button. The login
     * branches pass "" so no extra toast shows before LogoutUtil takes over. Success posts
     * SendSuccess on EventBus for subscribers and closes the screen.
     */
    private void upload() {
        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_INSERT, mapData, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                resetButton("");
                LogoutUtil.getInstance().Logout(JuBaoActivity.this);
            }

            @Override
            public void loginForbid() {
                resetButton("");
                LogoutUtil.getInstance().loginForbid(JuBaoActivity.this);
            }

            @Override
            public void onFail(String mes) {

                resetButton(mes);
            }

            @Override
            public void onSuccess(Object response) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(JuBaoActivity.this, "发布成功");
                        EventBus.getDefault().post(new SendSuccess());
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Safe to call from the worker thread: the view and toast work is posted with runOnUiThread.
     * An empty message only reopens the button, with no toast.
     */
    private void resetButton(final String mes) {
        DialogMaker.dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_send.setEnabled(true);
                if (!TextUtils.isEmpty(mes)) {
                    Toast.makeText(JuBaoActivity.this, mes, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // 图片列表点击：空白项选择图片，视频项播放，图片项预览
    public SimpleClickListener<PhotoAdapter> touchListener = new SimpleClickListener<PhotoAdapter>() {

        // A blank tile opens a dialog. showRecord is used when the tile is the only entry,
        // showChoose when media already exist, and both offer camera or gallery. A real tile plays
        // a video or previews images.
        @Override
        public void onItemClick(PhotoAdapter adapter, View view, int position) {

            LocalMedia strings = adapter.getItem(position);
            if (TextUtils.isEmpty(strings.getPath())) {

                if (selectList != null && selectList.size() == 1) {
                    showRecord();
                } else {
                    showChoose();
                }
            } else {
                if (PictureMimeType.isHasVideo(strings.getMimeType())) {
                    PictureSelector.create(JuBaoActivity.this).externalPictureVideo(strings.getPath());
                } else {
                    // Only real paths are collected. Since the add tile is always last, position
                    // still matches the index in paths. Example: [a, b, blank] tapped at 1 gives
                    // paths [a, b] with index 1, which is b.
                    List<String> paths = new ArrayList<>();
                    for (int i = 0, lenth = selectList.size(); i < lenth; i++) {
                        if (!TextUtils.isEmpty(selectList.get(i).getPath()))
                            paths.add(selectList.get(i).getPath());
                    }
                    ImagePreview.getInstance()
                            .setContext(JuBaoActivity.this)
                            .setIndex(position)
                            .setImageList(paths)
                            .setEnableClickClose(true)
                            .setShowDownButton(false)
                            .start();
                }

            }


        }

        @Override
        public void onItemLongClick(PhotoAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(PhotoAdapter adapter, View view, final int position) {
            // After a removal the add tile is restored when the list is empty or its last entry is
            // real. That case arises when nine images or a single video had no tile. Example: nine
            // images, delete one, leaves eight plus a new add tile.
            if (view.getId() == R.id.iv_delete_pic) {
                selectList.remove(position);
                if (selectList.size() == 0 || !TextUtils.isEmpty(selectList.get(selectList.size() - 1).getPath())) {
                    LocalMedia se = new LocalMedia();
                    selectList.add(se);
                }
                // Refreshes the grid from the changed list.
                photoAdapter.setNewData(selectList);
            }
        }

        @Override
        public void onItemChildLongClick(PhotoAdapter adapter, View view, int position) {
        }
    };

    /**
     * Offers the camera or the gallery.
     */
    private void showRecord() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        {
            dialog.addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue,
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
                            });
        }
        dialog.show();
    }

    /**
     * Same choices as showRecord, but each choice also posts a named event through HttpUtil.
     */
    private void showChoose() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        {

            dialog.addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            takePhoto();
                            HttpUtil.getInstance().eventPost("动态-发布-拍摄", null);
                        }
                    })
                    .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    choosePhoto();
                                    HttpUtil.getInstance().eventPost("动态-发布-相册选择", null);
                                }
                            });
        }
        dialog.show();


    }

    private void choosePhoto() {
        // This local list shadows the field and holds only real media, so the picker gets the
        // current picks without the add tile. The picker's result later replaces the whole field.
        List<LocalMedia> selectList = new ArrayList<>();
        for (int i = 0, c = this.selectList.size(); i < c; i++) {
            String path = this.selectList.get(i).getPath();
            if (!TextUtils.isEmpty(path))
                selectList.add(this.selectList.get(i));
        }
        // 已有图片时只能继续选图片
        int chooseMode = PictureMimeType.ofAll();
        // With nothing chosen yet, ofAll lets the first pick include a video. The nine-item cap
        // counts the preselected media too.
        if (selectList.size() >= 1) {
            chooseMode = PictureMimeType.ofImage();
        }
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(false)
                .compressSavePath(getPath())
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .cropCompressQuality(20)// 裁剪压缩质量
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .videoQuality(0)// 视频质量
                .videoMaxSecond(11)// 视频最大时长
                .videoMinSecond(1)// 视频最小时长
                .recordVideoSecond(10)// 可录制视频最大时长
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * App-specific external folder for the picker's compressed output; mkdirs' result is ignored,
     * so the path is returned whether it was just made or already there.
     */
    private String getPath() {
        String path = getExternalFilesDir(null).getAbsolutePath() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    private void getTakePhoto() {
        String mediaPath = null;
        try {
            mediaPath = Environment.getExternalStorageDirectory().getPath() + "/ppping";
            File dir = new File(mediaPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            currentFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent mediaCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mediaCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".FileProvider", currentFile));
                mediaCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mediaCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                mediaCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
            }
            startActivityForResult(mediaCapture, TAKE_PHOTO_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        // Filters out the add tile as choosePhoto does, then opens the camera through the picker.
        // Its result returns under CHOOSE_REQUEST, so the shot is handled like a gallery pick.
        List<LocalMedia> selectList = new ArrayList<>();
        for (int i = 0, c = this.selectList.size(); i < c; i++) {
            String path = this.selectList.get(i).getPath();
            if (!TextUtils.isEmpty(path))
                selectList.add(this.selectList.get(i));
        }
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)
                .compressSavePath(getPath())
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .cropCompressQuality(20)// 裁剪压缩质量
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave selectList as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_CODE:
                    if (currentFile != null && currentFile.exists()) {

                        // The captured file is compressed, and the new entry goes to the front.
                        String path = Compress.getInstance().compressImage(this, currentFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(path)) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            selectList.add(0, localMedia);
                            // A tenth entry can only appear when nine items were already there.
                            // With the add tile last, index 9 is that tile. Example: eight images
                            // plus the tile, add one, gives ten, and removing index 9 leaves nine
                            // images.
                            if (selectList.size() == 10) {
                                selectList.remove(9);
                            }
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToast(this, "保存失败");
                        }

                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() == 1 && PictureMimeType.isHasVideo(selectList.get(0).getMimeType())) {
                    } else if (selectList.size() < 9) {
                        LocalMedia localMedia = new LocalMedia();
                        selectList.add(localMedia);
                    }
                    // Passed to the adapter with setNewData because the field now refers to a
                    // different list.
                    photoAdapter.setNewData(selectList);
                    break;

                case REQUEST_RECORDVIDEO:
                    // The recorder returns its file path in the "path" extra. It replaces all
                    // media with one mp4 entry and no add tile.
                    String path = data.getStringExtra("path");

                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    localMedia.setMimeType("video/mp4");
                    selectList.clear();
                    selectList.add(localMedia);
                    photoAdapter.setNewData(selectList);
                    Log.e("视频位置:", path);
                    break;

            }
        }

    }



    /**
     * Builds a timestamped mp4 path under ppping, creates its parent folder, and starts
     * RecordVideoActivity with it as outFilePath. The result arrives under REQUEST_RECORDVIDEO.
     */
    public void record() {

        long ll = System.currentTimeMillis();
        String mediaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ppping/" + ll + ".mp4";
        File file = new File(mediaPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intenttx = new Intent(this, RecordVideoActivity.class);
        intenttx.putExtra("outFilePath", file.getPath());
        startActivityForResult(intenttx, REQUEST_RECORDVIDEO);
    }



}
