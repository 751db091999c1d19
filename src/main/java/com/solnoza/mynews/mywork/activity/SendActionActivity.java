/*
 * Lets the user write a post with text and either up to nine images or a single video, then
 * publishes it. Chosen media are kept in selectList, which the grid adapter displays. An
 * empty-path LocalMedia at the end of that list acts as the "add" cell, and each code path that
 * edits the list adds or drops it. Pressing send checks the text and the network. It then
 * compresses and uploads the images on a worker thread, or extracts and uploads a video cover
 * followed by the video, and gathers the returned addresses in mapData. upload() posts mapData to
 * the server; its callbacks either close the screen or restore the send button through
 * resetButton.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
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
 * Work starts from view clicks, from picker and recorder results, or from the one background
 * thread that sendOss starts.
 */
public class SendActionActivity extends UI {


    public TextView tv_title;
    public EditText et_title;
    public RecyclerView recyclerView_photo;
    public EditText et_content;
    public ImageView iv_back;
    public TextView tv_send;

    public PhotoAdapter photoAdapter;
    /**
     * Shared list of chosen media. When a placeholder (empty path) is present it is always the
     * last element, and a lone video is stored without one. Picker and recorder results replace or
     * refill this list, so the adapter must be given the current list through setNewData.
     */
    public List<LocalMedia> selectList = new ArrayList<>();

    public static final int PHOTO_ALBUM_CODE = 1061;  // 相册标识
    public static final int TAKE_PHOTO_CODE = 1062;  // 拍摄标识
    public final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTO_RESOULT = 1063; //结果
    public static final int REQUEST_RECORDVIDEO = 1064;
    public UploadHelper uploadHelper;

    /**
     * Created once in initOss and passed to the static UploadHelper upload calls made on the
     * worker thread.
     */
    public OSS oss;

    public OssData.Data imageData;

    /**
     * Output file for the camera intent built in getTakePhoto; the TAKE_PHOTO_CODE result reads
     * this same file back.
     */
    public File currentFile;

    /**
     * Parameters for the publish request. "content" is always set, then either "imageJson" or the
     * cover fields plus "videoPath" are added on the worker thread before upload() sends the map.
     */
    public HashMap<String, String> mapData;

    /**
     * 删除图片 点击事件
     */
    public SimpleClickListener<PhotoAdapter> touchListener = new SimpleClickListener<PhotoAdapter>() {

        @Override
        public void onItemLongClick(PhotoAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(PhotoAdapter adapter, View view, int position) {

            // An empty path marks the placeholder add cell rather than a chosen item.
            LocalMedia data = adapter.getItem(position);
            if (TextUtils.isEmpty(data.getPath())) {
                // A list holding only the placeholder means nothing is chosen yet, so video
                // recording is offered as well. Once an image exists, only the camera and album
                // choices appear.
                if (selectList != null && selectList.size() == 1) {
                    showRecord();
                } else
                    showChoose();
            } else {
                if (PictureMimeType.isHasVideo(data.getMimeType())) {
                    PictureSelector.create(SendActionActivity.this)
                            .externalPictureVideo(data.getPath());
                } else {
                    // The preview list holds real paths only. Because the placeholder sits last,
                    // the tapped position still matches the image's index in this list.
                    List<String> list = new ArrayList<>();
                    int count = selectList.size();
                    for (int i = 0; i < count; i++) {
                        if (!TextUtils.isEmpty(selectList.get(i).getPath()))
                            list.add(selectList.get(i).getPath());
                    }
                    ImagePreview
                            .getInstance()
                            .setContext(SendActionActivity.this)
                            .setIndex(position)
                            .setImageList(list)
                            .setEnableClickClose(true)
                            .setShowDownButton(false)
                            .start();
                }
            }
        }

        @Override
        public void onItemChildClick(PhotoAdapter adapter, View view, int position) {
            // 点击事件
            int id = view.getId();
            if (id == R.id.iv_delete_pic) {
                selectList.remove(position);
                // After removal, a placeholder is appended if the list is empty or its last item
                // is real, which happens only when all nine slots were full. Example: nine images,
                // delete one, leaving eight with a real last item, so a placeholder is added and
                // nine cells show again. Deleting a lone video empties the list, so only the add
                // cell returns.
                if (selectList.size() == 0 || !TextUtils.isEmpty(selectList.get(selectList.size() - 1).getPath())) {
                    LocalMedia localMedia = new LocalMedia();
                    selectList.add(localMedia);
                }
                photoAdapter.setNewData(selectList);
            }
        }

        @Override
        public void onItemChildLongClick(PhotoAdapter adapter, View view, int position) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_discuss);
        if (SpUtils.isBlack(SendActionActivity.this)) {
            setTitleBlackAndWhite();
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_title = findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView_photo = findViewById(R.id.recyclerView_photo);
        // Four-column grid for the media thumbnails and the add cell.
        recyclerView_photo.setLayoutManager(new GridLayoutManager(this, 4));
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("发布动态");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before the screen closes.
                showKeyboard(false);
                finish();
            }
        });
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendOss does all validation and disables the button itself, so repeated taps are
                // blocked only after the checks pass.
                sendOss();
            }
        });
        // init must run first so the grid starts with the add cell. initOss prepares the client,
        // which is used only once sending starts.
        init();
        initOss();
    }

    private void init(){
        // Initial placeholder; with no path it is the add cell that the click listener checks for.
        LocalMedia localMedia = new LocalMedia();
        selectList.add(localMedia);
        photoAdapter = new PhotoAdapter(recyclerView_photo, R.layout.item_photo, selectList);
        recyclerView_photo.setAdapter(photoAdapter);
        // Registered as an item touch listener, so taps on cells and on their delete icons are
        // routed to touchListener.
        recyclerView_photo.addOnItemTouchListener(touchListener);
    }

    private void initOss() {
        /*NOTE:建议使用STS方式进行鉴权*/
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        // 配置类如果不设置，会有默认配置。
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds, 20 seconds each.
        conf.setConnectionTimeout(20000);
        conf.setSocketTimeout(20000);
        conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
        // Built with the application context rather than the activity; the endpoint comes from
        // Config.
        oss = new OSSClient(getApplicationContext(), Config.OSS_ENDPOINT, credentialProvider, conf);
        uploadHelper = new UploadHelper();

    }

    /**
     * Menu shown once images exist: camera or album. Each choice also sends a tracking event
     * through HttpUtil.eventPost.
     */
    private void showChoose() {
        new ActionSheetDialog(SendActionActivity.this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                takePhoto();
                                HttpUtil.getInstance().eventPost("动态-发布-拍摄",null);
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                choosePhoto();
                                HttpUtil.getInstance().eventPost("动态-发布-相册选择",null);
                            }
                        }).show();
    }

    /**
     * Menu for an empty selection that adds video recording. These entries send no tracking event.
     */
    private void showRecord(){
        new ActionSheetDialog(SendActionActivity.this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                takePhoto();
                            }
                        })
                .addSheetItem("录制", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                record();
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
     * 相册
     **/
    private void choosePhoto() {

        // Collects only the real items, leaving out the placeholder, and passes them to the picker
        // as its starting selection.
        List<LocalMedia> list = new ArrayList<>();
        int count = selectList.size();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(selectList.get(i).getPath())) {
                list.add(selectList.get(i));
            }
        }
        // 已选过图片时只能继续选图片
        int mode= PictureMimeType.ofAll();
        // Example: with nothing chosen, mode stays ofAll, so an image or a video can be picked.
        // With one image chosen, mode becomes ofImage, so a video cannot be mixed in.
        if(list!=null&&list.size()>=1)
            mode=PictureMimeType.ofImage();
        // The result handler replaces selectList with whatever the picker returns. Items passed in
        // through selectionMedia must therefore come back in that list to be kept. Picked videos
        // are limited to 1–11 seconds.
        PictureSelector.create(SendActionActivity.this)
                .openGallery(mode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true)// 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮

                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .enableCrop(false)
                .compress(false)
                .synOrAsy(false)
                .compressSavePath(getPath())
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(list)// 是否传入已选图片 List<LocalMedia> list
                .cropCompressQuality(20)
                .minimumCompressSize(300)
                .videoQuality(0)
                .videoMaxSecond(11)
                .videoMinSecond(1)
                .recordVideoSecond(10)
                .forResult(188);//结果回调onActivityResult code
    }


    /**
     * 打开照相
     */
    private void takePhoto() {

        // Same real-item filtering as in choosePhoto, used as the camera's starting selection.
        List<LocalMedia> list = new ArrayList<>();
        int count = selectList.size();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(selectList.get(i).getPath())) {
                list.add(selectList.get(i));
            }

        }

        // Opens the camera for images only and turns compression on with output under getPath(),
        // so videos cannot be added this way.
        PictureSelector.create(SendActionActivity.this)
                .openCamera(PictureMimeType.ofImage())            // 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .compressSavePath(getPath())
                .imageEngine(GlideEngine.createGlideEngine())
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(list)// 是否传入已选图片
                .cropCompressQuality(20)
                .minimumCompressSize(300)
                .forResult(188);//结果回调onActivityResult code

    }

    private String getPath() {
        // Directory for compressed output under the app's external files area. The trailing slash
        // lets callers append file names directly.
        String path = getExternalFilesDir(null).getAbsolutePath() + "/Luban/image/";
        File file = new File(path);
        // The mkdirs result is ignored; it is false when the directory already exists.
        if (file.mkdirs()) {
        }
        return path;
    }

    // 调用相机
    private void getTakePhoto() {

        try {
            // The file is named by the current time in milliseconds under the ppping directory.
            currentFile = new File(getExternalFilesDir(null).getAbsolutePath() + "/ppping/" + (System.currentTimeMillis()) + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //兼容版本处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".FileProvider", currentFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Earlier versions accept a plain file URI in EXTRA_OUTPUT.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
            }
            // The result arrives under TAKE_PHOTO_CODE, where currentFile is compressed and
            // inserted.
            startActivityForResult(intent, TAKE_PHOTO_CODE);
        } catch (Exception e) {
            // Any failure here is only printed: the camera does not open and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    //录制视频
    public void record() {
        // Same time-based naming as for photos but with .mp4. Here the parent directory is created
        // first so the recorder can write into it.
        long time = System.currentTimeMillis();
        File file = new File(getExternalFilesDir(null).getAbsolutePath() + "/ppping/" + time + ".mp4");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(SendActionActivity.this, RecordVideoActivity.class);
        // RecordVideoActivity reads the output path from "outFilePath"; the finished path comes
        // back in the "path" extra.
        intent.putExtra("outFilePath", file.getPath());
        startActivityForResult(intent, REQUEST_RECORDVIDEO);
    }

    /**
     * 发送动态
     */
    private void sendOss() {
        // Text is trimmed, so whitespace-only text counts as empty and blocks sending even when
        // media are attached.
        String article = et_content.getText().toString().trim();

        if (TextUtils.isEmpty(article)) {
            ToastHelper.showToast(this, "动态内容不能为空");
            return;
        }
        if (!OkhttpMethod.isNetworkConnected(this)) {
            Toast.makeText(SendActionActivity.this, "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // 添加转圈圈的视图
        tv_send.setEnabled(false);
        // A fresh map per attempt keeps fields such as imageJson from an earlier failed attempt
        // out of this request.
        mapData = new HashMap<>();
        mapData.put("content", article);
        DialogMaker.showProgressDialog(SendActionActivity.this, "", false);
        // A separate map for the tracking event carries only the text.
        HashMap<String,String> map=new HashMap<>();
        map.put("content",article);
        HttpUtil.getInstance().eventPost("动态-发布",map);
        // A list with only the placeholder means a text-only post. upload() is then called
        // directly on the main thread, with no image or video fields.
        if (selectList.size() == 1 && TextUtils.isEmpty(selectList.get(0).getPath())) {
            upload();
        } else {
            // Compression and OSS uploads block, so they run on a new thread. Each later step,
            // upload or resetButton, is called from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The list has size 1 with a video only after a lone video was picked or
                    // recorded. Any image selection below nine items also carries the placeholder,
                    // giving a size of at least 2.
                    if (selectList.size() == 1 && PictureMimeType.isHasVideo(selectList.get(0).getMimeType())) {
                        setVideoImage();
                    } else {
                        sendOssImage();
                    }
                }
            }).start();

        }
    }

    /**
     * oss 上传图片
     */
    private void sendOssImage() {
        try {

            // Filled with compressed images in list order. The placeholder, and any path whose
            // file no longer exists, are skipped without notice.
            List<ImageDto> dtos = new ArrayList<>();

            boolean lostImage=false;
            for (int i = 0; i < selectList.size(); i++) {
                try {
                    if (!TextUtils.isEmpty(selectList.get(i).getPath())) {
                        File file = new File(selectList.get(i).getPath());
                        if (file.exists()) {
                            // The returned url holds a local file path at this point; the upload
                            // loop below replaces it with the uploaded address.
                            ImageDto dto = Compress.getInstance().compressImageDto(SendActionActivity.this, selectList.get(i).getPath());
                            // One failed compression stops the whole send. Example: with three
                            // images where the second gives no url, the loop breaks and nothing is
                            // uploaded.
                            if(dto==null||TextUtils.isEmpty(dto.getUrl())){
                                lostImage=true;
                                break;
                            }else
                                dtos.add(dto);
                        }
                    }
                } catch (Exception e) {
                    // An exception for one item is printed and that item is skipped; the loop
                    // moves on to the next.
                    e.printStackTrace();
                }
            }
            if (lostImage) {//图片数据不完整
                resetButton("有残缺图片,请删除后重新上传");
                return;
            }
            for (ImageDto path : dtos) {
                // Uploads run one at a time on this thread. An empty result becomes "" and is
                // dropped below, so publishing continues with fewer images instead of failing.
                String url = UploadHelper.uploadPortrait(oss, path.getUrl());
                if (!TextUtils.isEmpty(url)) {
                    path.setUrl(url);
                    Log.i("请求动态图片地址", url);
                } else {
                    Log.i("请求动态图片地址", "空的");
                    path.setUrl("");
                }
            }
            // Removal goes through the iterator because removing inside a for-each loop would
            // throw ConcurrentModificationException.
            Iterator<ImageDto> item = dtos.iterator();
            while (item.hasNext()) {
                ImageDto s = item.next();
                if (TextUtils.isEmpty(s.getUrl())) {
                    item.remove();
                }
            }
            // Sent as a JSON array of the remaining dtos. If every upload failed, the array is
            // empty and the post still goes out.
            mapData.put("imageJson", new Gson().toJson(dtos));
            upload();
        } catch (Exception e) {
            // Any other exception in this flow ends with a generic failure message and a
            // re-enabled button.
            e.printStackTrace();
            Log.e("动态发布失败", e.getMessage());
            resetButton("发送失败,请重新发布");
        }
    }


    /**
     *  oss 上传视频
     *
     * @param videoPath
     */
    private void setOssVideo(String videoPath) {
        // The times before and after the blocking upload are logged to show how long it took.
        Log.e("上传前时间", DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
        // Blocks on the worker thread; the returned address is stored under "videoPath".
        String url = UploadHelper.uploadVideo(oss, videoPath);
        Log.e("上传后地址", url);
        Log.e("上传后时间", DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
        // The cover fields were already set by setVideoImage, so this request carries both the
        // cover and the video.
        mapData.put("videoPath", url);
        upload();
    }

    /**
     * oss  上传视频封面
     */
    private void setVideoImage() {
        try {
            // The only item in the list is the video, so its path is read from index 0.
            ImageDto dto = getLocalVideoBitmap(selectList.get(0).getPath());
            if (dto != null && !TextUtils.isEmpty(dto.getUrl())) {
                // The cover is uploaded before the video. Its pixel size is sent as strings; for
                // example, a 720 by 1280 frame becomes "720" and "1280".
                String image = UploadHelper.uploadPortrait(oss, dto.getUrl());
                mapData.put("coverWidth", dto.getWidth()+"");
                mapData.put("coverHeight", dto.getHeight()+"");
                mapData.put("coverImage", image);
                // Continues to the video upload and the publish call on the same thread.
                compressVideo();
            } else
                resetButton("发布失败");
        } catch (Exception e) {
            // Any exception, including one from reading the frame, is reported as a failed
            // publish.
            e.printStackTrace();
            resetButton("发布失败");
        }
    }

    /**
     * 确保视频目录存在后上传原视频
     */
    private void compressVideo() {
        // Makes sure the ppping directory exists. The video is then uploaded from its original
        // path without any conversion.
        String dir = this.getExternalFilesDir(null)
                .getAbsolutePath() + "/ppping";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        File salFile = new File(selectList.get(0).getPath());
        setOssVideo(selectList.get(0).getPath());
    }

    public ImageDto getLocalVideoBitmap(String urlPath) {
        // The dto is always returned. When reading fails, url stays "", which setVideoImage treats
        // as failure.
        ImageDto dto=new ImageDto();
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String url="";
        try {
            retriever.setDataSource(urlPath);
            // With no time argument, the retriever picks a representative frame; that frame's size
            // becomes the cover size.
            bitmap = retriever.getFrameAtTime();
            dto.setWidth(bitmap.getWidth());
            dto.setHeight(bitmap.getHeight());
           // The returned path of the compressed frame becomes the dto url that setVideoImage
           // uploads.
           url=  Compress.getInstance().compressImageContext(SendActionActivity.this,bitmap);
        }

        catch(IllegalArgumentException e) {
            // Only an invalid data source is caught here. Other exceptions propagate to
            // setVideoImage, which reports failure.
            e.printStackTrace();
        }
        finally {
            try {
                // Runs in finally, so the retriever is released whether or not the frame was read.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dto.setUrl(url);
        return dto;
    }

    /**
     * 关闭进度框，恢复发送按钮并提示
     *
     * @param mes
     */
    private void resetButton(String mes) {
        // Called from both the main thread and the worker thread; the view changes are posted to
        // the UI thread.
        DialogMaker.dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_send.setEnabled(true);
                // An empty message shows no toast. The login callbacks use this before handing
                // over to LogoutUtil.
                if (!TextUtils.isEmpty(mes))
                    Toast.makeText(SendActionActivity.this, mes, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void upload() {
        // Posts mapData to Config.NEW_DYNAMIC_INSERT. The success branch is the only place the
        // progress dialog closes on a completed publish.
        HttpUtil.getInstance().newPost(Config.NEW_DYNAMIC_INSERT, mapData, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(SendActionActivity.this, "发布成功");
                        // SendSuccess is posted on EventBus before the screen finishes, so
                        // subscribers elsewhere learn of the new post.
                        EventBus.getDefault().post(new SendSuccess());
                        finish();
                    }
                });

            }

            @Override
            public void onFail(String message) {
                // Shows the server's message and re-enables the button so the user can retry.
                resetButton(message);
            }

            @Override
            public void loginAgain() {
                // Resets without a toast, then hands over to the logout handling.
                resetButton("");
                LogoutUtil.getInstance().Logout(SendActionActivity.this);
            }

            @Override
            public void loginForbid() {
                resetButton("");
                LogoutUtil.getInstance().loginForbid(SendActionActivity.this);
            }
        });

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The placeholder is re-added unless the result is a single video or already
                    // holds nine items. Example: picking three images gives four entries; nine
                    // images give no add cell; one video keeps size 1, so sendOss takes the video
                    // path.
                    if (selectList.size() != 1 || !PictureMimeType.isHasVideo(selectList.get(0).getMimeType())) {
                        if (selectList.size() < 9) {
                            LocalMedia localMedia = new LocalMedia();
                            selectList.add(localMedia);
                        }
                    }
                    // setNewData is needed because selectList now refers to the list returned by
                    // the picker.
                    photoAdapter.setNewData(selectList);

                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    break;
                case TAKE_PHOTO_CODE:
                    if (currentFile != null && currentFile.exists()) {
                        //压缩图片回调

                        String path = Compress.getInstance().compressImage(SendActionActivity.this,currentFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(path)) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(path);
                            // The newest photo goes first. Example: eight images plus the
                            // placeholder make nine; the insert makes ten, and removing index 9
                            // drops the placeholder, leaving nine images. With fewer items the
                            // placeholder stays last.
                            selectList.add(0, media);
                            if(selectList.size()==10)
                                selectList.remove(9);
                            // notifyDataSetChanged is enough here because the adapter still holds
                            // the same list object.
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToast(SendActionActivity.this, "保存失败");
                        }
                    }

                    break;
                case REQUEST_RECORDVIDEO:
                    // The recorder returns the file path in the "path" extra.
                    String path = data.getStringExtra("path");
                    LocalMedia media = new LocalMedia();
                    media.setPath(path);
                    media.setMimeType("video/mp4");
                    // A recorded video replaces any earlier selection and gets no placeholder,
                    // giving the size-1 video list that sendOss checks for. The explicit mime type
                    // is what isHasVideo reads.
                    selectList.clear();
                    selectList.add(media);
                    photoAdapter.setNewData(selectList);
                    Log.e("视频位置:",path);
                    break;

            }

        }
    }
}
