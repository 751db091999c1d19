/*
 * Uploads local audio, portrait and video files to one OSS bucket and returns their public URLs.
 * Callers build a client with getOSSClient and pass it to an upload method, which derives an
 * object key from the file and hands it to upload. Audio and portrait keys use
 * HashUtil.getMD5String of the file under a folder named for today's date, so one file uploaded
 * twice on a day gets the same key; video keys use the current time plus a random digit and keep
 * the file's extension.
 */
package com.solnoza.mynews.mywork.utils;

import android.text.format.DateFormat;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.solnoza.mynews.NimApplication;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class UploadHelper {

    public static final String BUCKET_NAME = "jrcm";

    public static final String ENDPOINT = Config.OSS_ENDPOINT;

    public static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    /**
     * Builds a fresh client on each call from the fixed key pair and the application context; one
     * returned client can be passed to several uploads.
     */
    public static OSS getOSSClient() {
        OSSCredentialProvider credentialProvider;
        credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        NimApplication context = NimApplication.getInstance();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        return new OSSClient(context, ENDPOINT, credentialProvider, conf);
    }

    public static String getDateString() {
        // Uses the device's local date, so the folder name changes at local midnight.
        return DateFormat.format("yyyy-MM-dd", new Date()).toString();
    }

    public static String getObjectAudioKey(String path) {
        File file = new File(path);
        String objectName = HashUtil.getMD5String(file);
        // Every audio key ends in .amr whatever the file's own extension.
        return String.format("audios/%s/%s.amr", getDateString(), objectName);
    }

    public static String getObjectImageKey(String path) {
        File file = new File(path);
        String objectName = HashUtil.getMD5String(file);
        return String.format("images/%s/%s.jpg", getDateString(), objectName);
    }
    public static String getObjectPortraitKey(String path) {
        File file = new File(path);
        String objectName = HashUtil.getMD5String(file);
        // Same key form as getObjectImageKey, so a portrait and an image with equal HashUtil
        // results map to the same object.
        return String.format("images/%s/%s.jpg", getDateString(), objectName);
    }

    public static String getObjectVideoKey(String path) {
        File file = new File(path);
        String fileName = file.getName();
        // Keeps the extension with its dot, e.g. "clip.mp4" gives ".mp4"; a name with no dot makes
        // lastIndexOf return -1 and substring throw.
        String objectName = fileName.substring(fileName.lastIndexOf("."));
        Random rand = new Random();
        // The name is current millis followed by one digit 0-8, e.g. millis 1234 and digit 7 give
        // "12347", making the key foundVideo/<date>/12347.mp4.
        String rannum = System.currentTimeMillis()+ "" + rand.nextInt(9);
        Log.e("1111",rannum + objectName);
        return String.format("foundVideo/%s/%s", getDateString(), rannum + objectName);
    }

    public static String upload(OSS oss, String objectName, String uploadFilePath) {
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectName, uploadFilePath);

        String url = null;
        try {
            oss.putObject(put);
            // Reached only when putObject didn't throw; presignPublicObjectURL builds the object's
            // public URL.
            url = oss.presignPublicObjectURL(BUCKET_NAME, objectName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means the put or URL step threw; the exception is only printed.
        return url;
    }

    public static String uploadAudio(OSS oss, String path) {
        String objectName = getObjectAudioKey(path);
        return upload(oss, objectName, path);
    }



    public static String uploadPortrait(OSS oss, String path) {
        String objectName = getObjectPortraitKey(path);
        return upload(oss, objectName, path);
    }

    public static String uploadVideo(OSS oss, String path) {
        String objectName = getObjectVideoKey(path);
        return upload(oss, objectName, path);
    }


}
