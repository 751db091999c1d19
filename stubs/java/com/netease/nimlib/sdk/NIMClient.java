// Stand-in for NetEase's IM SDK: the entry point; init loads the in-process cloud, getService hands out its services.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.cloud.NimCloud;

public class NIMClient {

    /** Loads the initial state of the cloud from the classpath resource /nim-seed.json (if any). */
    public static void init(Context context) {
        NimCloud.get().loadSeed("/nim-seed.json");
    }

    public static <T> T getService(Class<T> clazz) {
        NimCloud cloud = NimCloud.get();
        if (!clazz.isInstance(cloud)) {
            throw new IllegalArgumentException("no such IM service: " + clazz.getName());
        }
        return clazz.cast(cloud);
    }
}
