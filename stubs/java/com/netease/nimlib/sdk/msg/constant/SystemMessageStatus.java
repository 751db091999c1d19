// Stand-in for NetEase's IM SDK: the state of a system message (a request).
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageStatus {
    init, passed, declined
}
