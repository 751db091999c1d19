// Stand-in for NetEase's IM SDK: the login state of the IM account, sent to AuthServiceObserver.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, PWD_ERROR;

    /** True when logging in again with the same account and token would fail too. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
