// Stand-in for NetEase's UI kit: NimUIKitImpl, the kit's options (message bubble backgrounds) and its
// contact event listener (none is set: avatar taps in search results then do nothing).
package com.netease.nim.uikit.impl;

import android.content.Context;

public class NimUIKitImpl {

    /** Drawable ids of the chat bubbles (framework frames: no resources of the kit's own). */
    public static class UIKitOptions {
        public int messageLeftBackground = android.R.drawable.alert_light_frame;
        public int messageRightBackground = android.R.drawable.alert_dark_frame;
    }

    public interface ContactEventListener {
        void onAvatarClick(Context context, String account);
    }

    private static final UIKitOptions OPTIONS = new UIKitOptions();
    private static ContactEventListener contactEventListener;

    public static UIKitOptions getOptions() {
        return OPTIONS;
    }

    /** Null unless the app has set one. */
    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }
}
