package com.solnoza.mynews;

import android.content.Context;

/**
 * Process-wide holders: the application context and the IM account of the logged-in user.
 */
public class DemoCache {
    private static Context context;
    private static String account;

    public static void clear() {
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }
}
