// Stand-in for NetEase's IM SDK: profiles of IM accounts.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public interface UserService {
    /** Updates the current account's profile. */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    /** The known accounts among those given, in the same order. */
    List<NimUserInfo> getUserInfoList(List<String> accounts);

    /** Null if the account is unknown. */
    NimUserInfo getUserInfo(String account);
}
