/*
 * Sends the app's GET and JSON POST requests with OkHttp through one shared client and hands the
 * results back on the main thread. newRequest adds the common headers to every request.
 * envelopeCallback parses the server envelope for httpGet and newPost and routes it to one of four
 * listener methods, while httpGetResponseAll does its own parsing so it can pass on the raw body.
 * OkHttp runs its callbacks on a background thread, so each result is posted through mainHandler;
 * failOnMain and postFail do this for the two listener types, and eventPost discards every
 * outcome.
 */
package com.solnoza.mynews.mywork.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnoza.mynews.mywork.Dto.EventAllDto;
import com.solnoza.mynews.mywork.Dto.EventEvent;
import com.solnoza.mynews.mywork.Dto.EventHeader;
import com.solnoza.mynews.mywork.Dto.EventUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's requests to its server, the successor of OkhttpMethod. Every request carries the
 * headers token (Config.USER_TOKEN) and source (android). The server answers with the envelope
 * {"code":"200","message":"..","data":..}: code "200" gives onSuccess with the data member as a
 * String (JSON text for an object or array), "999" loginAgain, "998" loginForbid, any other code
 * onFail with the message. Listeners are called on the main thread.
 */
public class HttpUtil {
    /**
     * Content type of every JSON body built here.
     */
    public static final MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
    /**
     * Codes arrive as strings and are compared ignoring case.
     */
    public static final String CODE_SUCCESS = "200";
    public static final String CODE_LOGIN_AGAIN = "999";
    public static final String CODE_FORBID = "998";
    /**
     * Message for any transport failure, such as no connection or a timeout.
     */
    public static final String NET_FAIL = "请查看网络连接";

    private static HttpUtil instance;
    public OkHttpClient client;
    public Handler mainHandler;

    private HttpUtil() {
        // Connect, read and write each time out after 20 seconds, and the resulting IOException
        // goes to onFailure.
        client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();
        // Bound to the main looper so that listener code can touch views.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized, so callers on different threads share one instance.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * Result of httpGet and newPost.
     */
    public interface OnCallBackListener {
        void onSuccess(Object o);

        void onFail(String msg);

        void loginAgain();

        void loginForbid();
    }

    /**
     * Result of httpGetResponseAll: the whole response body on code "200".
     */
    public interface OnCallBackAllListener {
        void onSucess(String s);

        void onFail(String msg);
    }

    /** get请求, the url carries its query string */
    public void httpGet(String url, final OnCallBackListener callBackListener) {
        Request request;
        // Building can throw, for example when OkHttp rejects a malformed url; the listener then
        // gets 失败 and no call is made.
        try {
            request = newRequest(url).get().build();
        } catch (Exception e) {
            e.printStackTrace();
            failOnMain(callBackListener, "失败");
            return;
        }
        client.newCall(request).enqueue(envelopeCallback(callBackListener));
    }

    /** post请求, body sent as JSON (fastjson) */
    public void newPost(String url, Object o, final OnCallBackListener callBackListener) {
        Request request;
        try {
            // Serialises o with fastjson; the Content-Type header is added on top of the body's
            // media type.
            RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(o));
            request = newRequest(url).post(body).addHeader("Content-Type", "application/json").build();
        } catch (Exception e) {
            e.printStackTrace();
            failOnMain(callBackListener, "失败");
            return;
        }
        client.newCall(request).enqueue(envelopeCallback(callBackListener));
    }

    /** get请求 that hands the whole raw response to the listener */
    public void httpGetResponseAll(String url, final OnCallBackAllListener listener) {
        Request request;
        try {
            request = newRequest(url).get().build();
        } catch (Exception e) {
            e.printStackTrace();
            postFail(listener, "失败");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(listener, NET_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str;
                // The body is read once, and the response is closed even when reading throws.
                try {
                    str = response.body().string();
                } finally {
                    response.close();
                }
                Log.i("请求返回值", str);
                String code;
                String message;
                // A body that is not a JSON object makes parseObject or getString throw, and that
                // ends in onFail with 失败.
                try {
                    JSONObject json = JSON.parseObject(str);
                    code = json.getString("code");
                    message = json.getString("message") == null ? "失败" : json.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                    postFail(listener, "失败");
                    return;
                }
                // Unlike envelopeCallback, codes 999 and 998 are not singled out here, so every
                // non-200 code goes to onFail with the server message; on success the whole body
                // is passed on, not just data.
                if (CODE_SUCCESS.equalsIgnoreCase(code)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSucess(str);
                            }
                        }
                    });
                } else {
                    postFail(listener, message);
                }
            }
        });
    }

    /**
     * Sends one analytics event (埋点) to Config.NEW_EVENT: app/screen header, the user and the
     * event with its parameters. Fire and forget: the answer and any error are ignored.
     */
    public void eventPost(String eventName, Map params) {
        // Any exception while building or sending is printed and dropped, so the caller never
        // learns of it.
        try {
            EventHeader header = new EventHeader();
            header.setVersion(Config.VERSION);
            header.setWidth(Config.WIDTH);
            header.setHeight(Config.HEIGHT);
            header.setSource("android");
            EventUser user = new EventUser();
            user.setUserId(Config.USER_ID);
            EventEvent event = new EventEvent();
            event.setEvent(eventName);
            // Device clock in milliseconds, sent as text.
            event.setTimestamp(String.valueOf(System.currentTimeMillis()));
            HashMap<String, String> values = new HashMap<>();
            if (params != null) {
                // params is a raw Map: keys and values are turned into strings, and a null value
                // becomes an empty string.
                for (Object entry : params.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    values.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
            event.setParams(values);
            List<EventEvent> events = new ArrayList<>();
            // Each request carries exactly one event.
            events.add(event);
            EventAllDto all = new EventAllDto();
            all.setHeader(header);
            all.setUser(user);
            all.setEvents(events);
            RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(all));
            Request request = newRequest(Config.NEW_EVENT).post(body)
                    .addHeader("Content-Type", "application/json").build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing releases the connection; the body is never read.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Request.Builder newRequest(String url) {
        // A null token is sent as an empty header, since OkHttp rejects null header values.
        return new Request.Builder().url(url)
                .addHeader("source", "android")
                .addHeader("token", Config.USER_TOKEN == null ? "" : Config.USER_TOKEN);
    }

    private Callback envelopeCallback(final OnCallBackListener callBackListener) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure gives the same message, as in OkhttpMethod.
                failOnMain(callBackListener, NET_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str;
                // Same read-then-close as in httpGetResponseAll.
                try {
                    str = response.body().string();
                } finally {
                    response.close();
                }
                Log.i("请求返回值", str);
                final String code;
                final String message;
                final String data;
                try {
                    JSONObject json = JSON.parseObject(str);
                    code = json.getString("code");
                    message = json.getString("message") == null ? "失败" : json.getString("message");
                    // A missing data member gives null, which onSuccess then receives as it is.
                    data = json.getString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                    failOnMain(callBackListener, "失败");
                    return;
                }
                // Parsing runs on OkHttp's thread, and only the dispatch is posted to the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackListener == null) {
                            return;
                        }
                        // A null code matches none of these cases and goes to onFail.
                        if (CODE_SUCCESS.equalsIgnoreCase(code)) {
                            callBackListener.onSuccess(data);
                        } else if (CODE_LOGIN_AGAIN.equalsIgnoreCase(code)) {
                            callBackListener.loginAgain();
                        } else if (CODE_FORBID.equalsIgnoreCase(code)) {
                            callBackListener.loginForbid();
                        } else {
                            callBackListener.onFail(message);
                        }
                    }
                });
            }
        };
    }

    /**
     * Posts instead of calling directly, so onFail runs on the main thread even for the early
     * failures in httpGet and newPost, which happen on the caller's thread.
     */
    private void failOnMain(final OnCallBackListener callBackListener, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBackListener != null) {
                    callBackListener.onFail(msg);
                }
            }
        });
    }

    /**
     * The same posting pattern for OnCallBackAllListener.
     */
    private void postFail(final OnCallBackAllListener listener, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        });
    }
}
