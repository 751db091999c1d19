package com.solnoza.mynews.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.solnoza.mynews.DemoCache;
import com.solnoza.mynews.config.preference.Preferences;

/**
 * Ends the IM login: logs out of the IM, forgets the saved IM account and token (so the next
 * start does not log in again) and the cached account.
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        Preferences.clear();
        DemoCache.clear();
    }
}
