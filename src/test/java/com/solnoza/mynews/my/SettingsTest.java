/*
 * Checks the settings page and the effects of the server's "update" document: the version check, a
 * forced update on the main screen, and grey mode. Tests that change that document through
 * publish() keep the old value it returns and restore it in a finally block, so later tests see
 * the usual file. Other tests cover measuring and clearing the image cache, the agreement and
 * policy pages, and logout. Logout is expected to reset Config, the stored user info and the
 * account preference, and to log out of the IM service. The helpers answer an AlertDialog after
 * checking its message, read a dialog's text, and detect grey mode from the decor view's layer
 * type.
 */
package com.solnoza.mynews.my;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.my.MyDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.activity.*;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The settings page, and the update check and grey mode that the server's update file drives. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The %d slot is updateState: 0 gives an update the user may decline, and 1 a forced one.
     * Version 1.0.10 is newer than the 1.0.0 shown on the page.
     */
    private static final String NEWER = "{\"updateBlack\":false,\"updateVersion\":\"1.0.10\",\"updateState\":%d,"
            + "\"updateTitle\":\"发现新版本1.0.10\",\"updateMessage\":\"优化阅读体验\",\"updateUrl\":\"" + Config.BASE_URL + "web/about.html\"}";

    @Test
    public void theVersionCheckOffersANewerVersionOnly() {
        StandInServer server = server();
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("当前版本:1.0.0", settings.tv_version.getText().toString());

        click(settings, R.id.fl_version);
        // With the server's usual update file, the check finds nothing newer and only shows a
        // toast.
        waitFor("answer", () -> "当前已是最新版本!".equals(latestToast()));

        String old = server.publish("update", String.format(NEWER, 0));
        try {
            click(settings, R.id.fl_version);
            // shown() returns an empty string while no dialog exists, so polling cannot throw
            // before the dialog appears.
            waitFor("update dialog", () -> shown(latestDialog(), R.id.tv_title).equals("发现新版本1.0.10"));
            Dialog dialog = latestDialog();
            assertEquals("优化阅读体验", shown(dialog, R.id.tv_content));
            // For an optional update, "tv_no" closes the dialog.
            dialog.findViewById(R.id.tv_no).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            server.publish("update", old);
        }
    }

    @Test
    public void theMainScreenForcesAnUpdateThatCannotBeDismissed() {
        StandInServer server = server();
        String old = server.publish("update", String.format(NEWER, 1));
        try {
            // The main screen runs the update check on its own when it starts.
            openMain();
            waitFor("update dialog", () -> latestDialog().findViewById(R.id.tv_yes) != null);
            Dialog dialog = latestDialog();

            // A forced update (state 1) cannot be cancelled and has no decline button.
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_no).getVisibility());
            assertEquals("下载", shown(dialog, R.id.tv_yes));
            // "下载" leaves the dialog up (no browser on this phone: a toast says so)
            dialog.findViewById(R.id.tv_yes).performClick();
            assertEquals("手机暂无浏览器可用", latestToast());
            assertTrue(dialog.isShowing());
        } finally {
            server.publish("update", old);
        }
    }

    @Test
    public void theServerTurnsTheGreyModeOnAndOff() {
        StandInServer server = server();
        // updateBlack true with the installed version turns on grey mode without offering an
        // update.
        String old = server.publish("update", "{\"updateBlack\":true,\"updateVersion\":\"1.0.0\"}");
        try {
            TotalActivity main = openMain();
            // Grey mode is applied after the main screen has fetched the file, so the test waits
            // for it.
            waitFor("grey", () -> isGrey(main));
            // Activities opened later are grey as well, not just the main screen.
            assertTrue(isGrey(open(SettingActivity.class)));

            server.publish("update", old);
            // The main screen is opened again so the app reads the restored file and turns grey
            // mode off.
            openMain();
            assertFalse(isGrey(open(SettingActivity.class)));
        } finally {
            server.publish("update", old);
        }
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        server();
        // A 300 KB file in the cache folder gives the page a size to show before it is cleared.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/a.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        SettingActivity settings = open(SettingActivity.class);
        // 300 KB is shown in KB units.
        assertTrue(settings.tv_cache.getText().toString().endsWith("KB"));

        click(settings, R.id.fl_cache);

        // After clearing, the size reads exactly "0K" and the file is gone.
        assertEquals("0K", settings.tv_cache.getText().toString());
        assertEquals("清除缓存成功!", latestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void theAgreementAndThePolicyOpenTheirPages() throws Exception {
        server();
        SettingActivity settings = open(SettingActivity.class);

        settings.tv_service.performClick();
        Intent page = nextStarted();
        assertEquals(WebMesActivity.class.getName(), page.getComponent().getClassName());
        // The policy pages are told apart by fetching the "url" extra and checking each page's
        // heading.
        assertTrue(fetch(page.getStringExtra("url")).contains("<h2>用户协议</h2>"));
        settings.tv_policy.performClick();
        assertTrue(fetch(nextStarted().getStringExtra("url")).contains("<h2>隐私政策</h2>"));
    }

    @Test
    public void loggingOutAsksFirstAndEndsTheSession() {
        login(USER, PASSWORD);
        // Records every IM online-status change from here on; the observer is removed again after
        // the checks.
        List<StatusCode> im = new ArrayList<>();
        Observer<StatusCode> imStatus = im::add;
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(imStatus, true);
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("退出登录", settings.tv_logout.getText().toString());

        // "取消" keeps the session and leaves the page
        settings.tv_logout.performClick();
        // "取消" also finishes the page, but the user id "1012" stays set.
        answer("确定退出登录吗?", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(settings.isFinishing());
        assertEquals("1012", Config.USER_ID);

        settings = open(SettingActivity.class);
        settings.tv_logout.performClick();
        answer("确定退出登录吗?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        assertEquals("", Config.USER_TOKEN);
        assertNull(SpUtils.getUserInfo(settings));
        assertEquals("", Preferences.getUserAccount());
        // The last IM status received must be UNLOGIN.
        assertEquals(StatusCode.UNLOGIN, im.get(im.size() - 1));
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(imStatus, false);
        // The My tab now shows the guest name.
        assertEquals("未登录", text(myTab().fragment_my, R.id.tv_name));

        // a guest's button logs in
        settings = open(SettingActivity.class);
        // For a guest, the same button reads "登录" and opens the login screen instead of asking.
        assertEquals("登录", settings.tv_logout.getText().toString());
        settings.tv_logout.performClick();
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    private static void answer(String question, int button) {
        // Settles before reading the dialog so that it is showing, and again after the click so
        // that its handler has run.
        settle(300);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        settle(300);
    }

    private static String shown(Dialog dialog, int id) {
        // Null-safe: with no dialog, or no such view, the result is "" rather than an exception.
        View v = dialog == null ? null : dialog.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static boolean isGrey(Activity activity) {
        // The app is taken to be grey when the decor view uses a hardware layer.
        return activity.getWindow().getDecorView().getLayerType() == View.LAYER_TYPE_HARDWARE;
    }
}
