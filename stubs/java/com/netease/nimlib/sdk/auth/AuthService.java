// Stand-in for NetEase's IM SDK: logs an account in to (and out of) the in-process cloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Any non-empty account and token succeed; the account is created on its first login. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
