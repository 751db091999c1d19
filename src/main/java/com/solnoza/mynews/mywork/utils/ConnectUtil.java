/*
 * Reports whether the device has a usable network, treating a null context or a missing
 * connectivity service as offline.
 */
package com.solnoza.mynews.mywork.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectUtil {

    /**
     * True while a network is connected or connecting, as OkhttpMethod.isNetworkConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network means none at all; a connection still being made counts as true,
        // so a request can still fail right after.
        return ni != null && ni.isConnectedOrConnecting();
    }
}
