// Stand-in for NetEase's IM SDK: the payload of a custom message (implemented by the app's attachments).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
