package com.solnoza.mynews.mywork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when version1 is newer than version2 ("1.2.10" > "1.2.9"). Compares the dot-separated
     * parts as numbers; a missing part counts as 0 and an empty version1 is never newer.
     */
    public static boolean compareVersions(String version1, String version2) {
        if (TextUtils.isEmpty(version1)) {
            return false;
        }
        if (TextUtils.isEmpty(version2)) {
            return true;
        }
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? toNumber(a[i]) : 0;
            long y = i < b.length ? toNumber(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A random id made on first use and kept for good in its own preference file ("device"), so
     * it survives the logout clearing of "config". The captcha image and the SMS request must
     * carry the same value.
     */
    public static synchronized String getUuid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
