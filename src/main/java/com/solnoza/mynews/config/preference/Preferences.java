package com.solnoza.mynews.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnoza.mynews.DemoCache;

/**
 * The IM (NIM) login of the current user: account and token, kept so that the next start logs in
 * again by itself. Cleared on logout.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static void clear() {
        getSharedPreferences().edit().remove(KEY_USER_ACCOUNT).remove(KEY_USER_TOKEN).commit();
    }

    private static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("nim_login", Context.MODE_PRIVATE);
    }
}
