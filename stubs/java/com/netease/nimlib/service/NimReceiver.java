// Stand-in for NetEase's IM SDK: the SDK's broadcast receiver; the app only enables/disables it as a component.
package com.netease.nimlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NimReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The in-process cloud needs no wake-up broadcasts, so whatever arrives here is ignored.
    }
}
