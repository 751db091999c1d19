// Stand-in for NetEase's IM SDK: a request already done by the in-process cloud; its callback is posted to the main looper.
package com.netease.nimlib.cloud;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

class NimFuture<T> implements InvocationFuture<T> {
    private final int code;
    private final T result;

    private NimFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    static <T> NimFuture<T> ok(T result) {
        return new NimFuture<>(NimCloud.OK, result);
    }

    static <T> NimFuture<T> fail(int code) {
        return new NimFuture<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        NimCloud.post(new Runnable() {
            @Override
            public void run() {
                if (code == NimCloud.OK) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
