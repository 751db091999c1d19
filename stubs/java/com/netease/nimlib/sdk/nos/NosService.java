// Stand-in for NetEase's IM SDK: file upload; the file stays where it is and its file:// URL is returned.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.InvocationFuture;

import java.io.File;

public interface NosService {
    InvocationFuture<String> upload(File file, String mimeType);
}
