package com.solnoza.mynews.mywork.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.login.LogoutHelper;
import com.solnoza.mynews.mywork.message.RefreshMes;

import org.greenrobot.eventbus.EventBus;

/**
 * What the screens do when the server rejects the session: "999" (token no longer valid) through
 * loginAgain, "998" (account forbidden) through loginForbid. Both end the session as the logout
 * in the settings does (message badge refreshed, IM logged out, saved user cleared, guest id);
 * an expired login then opens the login screen, which returns to the current screen afterwards.
 */
public class LogoutUtil {
    private static LogoutUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LogoutUtil getInstance() {
        if (instance == null) {
            instance = new LogoutUtil();
        }
        return instance;
    }

    public void Logout(Context ctx) {
        final Context context = ctx != null ? ctx : NimApplication.getInstance();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Several requests may fail at once: only the first one (still logged in) asks
                // for a new login.
                boolean loggedIn = !Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID);
                clearUser(context);
                if (loggedIn) {
                    Toast.makeText(context.getApplicationContext(), Constant.FAIL_MES, Toast.LENGTH_SHORT).show();
                    LoginStart.startActivity(context, true);
                }
            }
        });
    }

    public void loginForbid(Context ctx) {
        final Context context = ctx != null ? ctx : NimApplication.getInstance();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean loggedIn = !Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID);
                clearUser(context);
                if (loggedIn) {
                    Toast.makeText(context.getApplicationContext(), "您的账号已被禁用,如有疑问请联系客服", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void clearUser(Context context) {
        EventBus.getDefault().post(new RefreshMes());
        LogoutHelper.logout();
        SpUtils.clear(context);
        Config.USER_ID = Config.USER_DEFAULT;
        Config.USER_TOKEN = "";
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
