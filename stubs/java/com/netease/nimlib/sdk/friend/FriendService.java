// Stand-in for NetEase's IM SDK: the current account's friends and friend requests.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface FriendService {
    boolean isMyFriend(String account);

    List<String> getFriendAccounts();

    /** Sends an AddFriend system message to that account. */
    InvocationFuture<Void> addFriend(String account, String postscript);

    /** Answers the request of that account: when agreed, both become friends. */
    InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree);
}
