/*
 * Sends HTTP requests with OkHttp and hands results back through callbacks. Post and newPost
 * serialize any object to JSON with fastjson and add source and token headers; newPost also parses
 * the reply with Gson and picks an OnCallBackListener method from its status code. httpGet and
 * httpPost send GET and form POST requests and pass the raw response to an OkHttp Callback, and
 * download streams a response body into a file while reporting progress through
 * OnDownloadListener. Results come from enqueued calls, so these callbacks run on OkHttp worker
 * threads, not the UI thread.
 */
package com.solnoza.mynews.mywork.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.mywork.Dto.BaseDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpMethod {
    /**
     * Used by download, which calls onDownloading once per chunk read, then exactly one of
     * onDownloadSuccess or onDownloadFailed.
     */
    public interface OnDownloadListener { /**下载成功*/
        void onDownloadSuccess(File file); /**@param progress下载进度*/
        void onDownloading(int progress); /**下载失败*/
        void onDownloadFailed(Exception e);
    }
    /**
     * Shared by Post and newPost as the type of their JSON request bodies.
     */
    public static final MediaType mediaType =
            MediaType.parse("application/json;charset=utf-8");
    /** post请求服务端*/
    public static void Post(String serverUrl, Object o, Callback callback) {
        /**创建OkHttpClient对象*/
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // fastjson turns any bean or map into the JSON text that becomes the request body.
        RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(o));
        // Config.USER_TOKEN is read when the request is built, so a token changed later only
        // affects later calls.
        Request request = new Request.Builder()
                .url(serverUrl).post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("source", "android")
                .addHeader("token", Config.USER_TOKEN)
                .build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }
    /**
     * @param url 下载连接
     * @param destFileDir 文件路径缓存到sd卡的路径路径
     * @param destFileName 文件名称 包含格式
     */
    public static  void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        try {
            client.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
		 // The file is written from this enqueued call, so every listener method runs on an OkHttp
		 // worker thread.
		 new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { //下载失败
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = destFileDir;
                try {
                    File file1 = new File(savePath);
                    // Creates any missing parent directories before the file is opened, so a fresh
                    // target path works.
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    is = response.body().byteStream();
                    // OkHttp gives -1 here when the server sends no length, and the progress
                    // computed below is then negative.
                    long total = response.body().contentLength();
                    File file = new File(savePath, destFileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: after 1024 of 4096 bytes, 1024 / 4096 * 100 gives 25; the float
                        // result is truncated toward zero.
                        int progress = (int) (sum * 1.0f / total * 100);//下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();//下载完成
                    // Reached only after the whole body is written; any exception on the way goes
                    // to onDownloadFailed and leaves the partly written file on disk.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Each stream is closed on its own and close errors are swallowed, so cleanup
                    // cannot replace the result already reported.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
	public static  void httpGet(String url, Callback callback) {
        // When offline it only shows a toast; the request below is still sent, and its failure
        // arrives through the callback.
        if (NimApplication.getInstance() != null) {
            boolean isNetworkUse = isNetworkConnected(NimApplication.getInstance());
            if (!isNetworkUse) {
                Toast.makeText(NimApplication.getInstance(), "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }
        }
        // 20-second connect and read timeouts apply to this GET only; the other methods use OkHttp
        // defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }
    /**post请求*/
    public static  void httpPost(final String url, final Map<String, String> params, final Callback callback){
        // The thread only builds the form and queues the call, so the callback still runs on an
        // OkHttp thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                /**创建FormBody.Builder*/
                FormBody.Builder formBody = new FormBody.Builder();
                /**遍历集合*/
                for (String str : params.keySet()) {
                    /**把参数添加到formBody中*/
                    formBody.add(str, params.get(str));
                } /**创建FormBody*/
				FormBody body = formBody.build();
                Request request = new Request.Builder()
                        .post(body)
                        .url(url)
                        .build();
                /**发送异步请求*/
                client.newCall(request).enqueue(callback);
            }
        }).start();
    }
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected; a network that is still connecting counts
        // as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }
	/**post请求服务端*/
    public static void newPost(String serverUrl, Object o, final OnCallBackListener callBackListener) {
        /**创建OkHttpClient对象*/
        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(o));
        Request request = new Request.Builder()
                .url(serverUrl).post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("source", "android")
                .addHeader("token", Config.USER_TOKEN)
                .build();
        // Any transport failure reaches onFail with a fixed network-check message, whatever the
        // cause.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBackListener.onFail("请查看网络连接");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, which can be read only once, so str is reused for
                // both parsing and onSuccess.
                String str = response.body().string();
                Log.i("请求返回值",str);
                /**拿到字符串后，进行json解析*/
                BaseDto s = null;
                try {
                    // Gson returns null for an empty body, so the next line throws and the catch
                    // reports the generic failure.
                    s = new Gson().fromJson(str, BaseDto.class);
                    // Code "200" passes the raw JSON text to onSuccess, "999" calls loginAgain,
                    // and any other code, including a missing one, passes the server message to
                    // onFail.
                    if ("200".equalsIgnoreCase(s.getCode())){
                        callBackListener.onSuccess(str);
                    }else if("999".equalsIgnoreCase(s.getCode())){
                        callBackListener.loginAgain();
                    }else{
                        callBackListener.onFail(s.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBackListener.onFail("失败");
                }
            }
        });
    }
    /**
     * newPost calls onSuccess with the full response text, onFail with a message to show, and
     * loginAgain when the server answers with code 999.
     */
    public interface OnCallBackListener {
        void onSuccess(String s);
        void onFail(String msg);
        void loginForbid();
        void loginAgain();
    }
}
