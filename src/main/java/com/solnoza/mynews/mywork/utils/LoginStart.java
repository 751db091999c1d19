package com.solnoza.mynews.mywork.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnoza.mynews.mywork.activity.NewLoginActivity;

/**
 * Opens the login screen. isWeb true: after logging in the login screen just closes and the user
 * is back where he was; false: it opens the main screen.
 */
public class LoginStart {

    public static void startActivity(Context context, boolean isWeb) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewLoginActivity.class);
        intent.putExtra("isWeb", isWeb);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
