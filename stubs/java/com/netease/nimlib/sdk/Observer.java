// Stand-in for NetEase's IM SDK: an observer of one kind of event, called on the main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
