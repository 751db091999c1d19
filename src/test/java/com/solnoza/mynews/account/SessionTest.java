/*
 * Checks what the app does when the server rejects a session or reports a disabled account, where
 * the next login leads, and how the splash screen caches a start page. loginFromMain brings both
 * the app and the IM to a logged-in state from the main screen. The logout tests then wait for
 * Config.USER_ID to return to Config.USER_DEFAULT, for the stored user info to be cleared and for
 * NimUIKit to drop its account. Calls to AppDriver.nextStarted are used to drain started intents
 * or to prove nothing new was started.
 */
package com.solnoza.mynews.account;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.latestToast;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.main.activity.WelcomeActivity;
import com.solnoza.mynews.mywork.activity.EditProfileActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.SafeActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app does with its session: expired (999), banned (998), the login's way back, the start page. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** Logs in from the main screen's message tab, which stays open below (and logs in the IM). */
    private static TotalActivity loginFromMain(String mobile) {
        AppDriver.server();
        // past the first start: the user agreed on the splash screen, which starts the IM
        SpUtils.setFirst(RuntimeEnvironment.getApplication());
        // The IM SDK must be set up before the main screen opens, or there is no IM session for
        // the login to reach.
        NimApplication.getInstance().initNimSdk();
        TotalActivity main = open(TotalActivity.class);
        // As a guest, the message tab starts the login screen, which follow() then opens.
        main.tv_mes.performClick();
        logIn(follow(NewLoginActivity.class), mobile);
        // The IM login follows the app login asynchronously; it is done when the IM account equals
        // the new app user id.
        waitFor("IM login", () -> Config.USER_ID.equals(NimUIKit.getAccount()));
        // Drops the intent the login screen started, so later nextStarted() checks only see what
        // happens after this.
        AppDriver.nextStarted();
        return main;
    }

    private static void logIn(NewLoginActivity login, String mobile) {
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_pwd, AppDriver.PASSWORD);
        // Ticks the agreement; without it the login is refused.
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login);
        // The login screen finishes on success, which is the signal used here.
        waitFor("login", () -> login.isFinishing());
    }

    @Test
    public void anExpiredSessionLogsOutAndTheLoginReturnsToTheScreen() {
        loginFromMain(AppDriver.USER);
        // the server no longer knows the session
        Config.USER_TOKEN = "1012.expired";
        // Opening the profile screen sends a request with the rejected token, which makes the app
        // log out.
        EditProfileActivity profile = open(EditProfileActivity.class);
        waitFor("logout", () -> Config.USER_DEFAULT.equals(Config.USER_ID));
        assertEquals(Constant.FAIL_MES, latestToast());
        // The logout clears the stored user info as well as the id.
        assertNull(SpUtils.getUserInfo(profile));
        waitFor("IM logout", () -> NimUIKit.getAccount() == null);
        NewLoginActivity login = follow(NewLoginActivity.class);
        // isWeb marks the login screen opened by the logout, the one whose success returns to the
        // previous screen.
        assertTrue(login.isWeb);

        // logging in again goes back to where the user was, not to a new main screen
        click(login, R.id.iv_pwd);
        logIn(login, AppDriver.USER);
        assertEquals("1012", Config.USER_ID);
        // Null means the login only closed itself and started no main screen.
        assertNull(AppDriver.nextStarted());
        waitFor("IM login", () -> "1012".equals(NimUIKit.getAccount()));
    }

    @Test
    public void aBannedAccountIsToldAndLoggedOut() {
        loginFromMain(AppDriver.BANNED);
        SafeActivity safe = open(SafeActivity.class);
        // This request is answered with the disabled-account response after the confirmation
        // dialog is accepted.
        click(safe, R.id.fl_logout_forever);
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("banned", () -> Config.USER_DEFAULT.equals(Config.USER_ID));
        assertEquals("您的账号已被禁用,如有疑问请联系客服", latestToast());
        assertNull(SpUtils.getUserInfo(safe));
        waitFor("IM logout", () -> NimUIKit.getAccount() == null);
        // Unlike the expired case, no login screen is started after the ban.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void theStartPageIsFetchedForTheNextStart() {
        AppDriver.server();
        WelcomeActivity first = open(WelcomeActivity.class);
        // The first start fetches the start page in the background and stores it for the next
        // start.
        waitFor("start page", () -> SpUtils.getStartPage(first) != null);
        // nothing was cached at the first start: the splash picture does nothing
        assertFalse(first.findViewById(R.id.iv_wel).hasOnClickListeners());
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delayed move to the main screen run after consent is given.
        AppDriver.settle(300);
        assertEquals(TotalActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // The second start reads the cached page, so the picture now has a click that opens the
        // main screen with that page's url and name.
        WelcomeActivity second = open(WelcomeActivity.class);
        click(second, R.id.iv_wel);
        Intent next = AppDriver.nextStarted();
        assertEquals(TotalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Config.BASE_URL + "web/about.html", next.getStringExtra("url"));
        assertEquals("欢迎", next.getStringExtra("name"));
    }
}
