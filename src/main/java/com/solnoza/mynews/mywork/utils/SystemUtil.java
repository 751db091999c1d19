package com.solnoza.mynews.mywork.utils;

import android.os.Build;

public class SystemUtil {

    // device description sent with project statistics: brand, model and Android version
    public static String getClientAgent() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
