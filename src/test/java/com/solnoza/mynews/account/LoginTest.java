/*
 * Drives NewLoginActivity through each of its login forms: password, SMS with a captcha, the
 * one-tap login of the last account, and WeChat. Each test first calls AppDriver.server() or
 * AppDriver.login, so Config starts from a known session. It then types and clicks as a user
 * would, and waits on Config.USER_ID, the latest toast, the next started intent or shown dialogs.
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

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Every dialog Robolectric has recorded as shown is scanned, but only those still showing
     * count, so one dismissed earlier in the test can't match. The text must equal a visible
     * TextView's text exactly, as findText requires.
     */
    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppDriver.findText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void passwordLoginFromTheMainScreenLogsInTheAppAndTheIm() {
        AppDriver.server();
        // The session is a guest here, because server() has just reset Config.USER_ID, so the
        // message tab leads to the login screen instead of messages.
        TotalActivity main = open(TotalActivity.class);
        // the bottom bar's tab (a home list row holds a view of the same id)
        main.tv_mes.performClick();
        // follow fails unless the intent the app started last names NewLoginActivity. It then
        // creates that activity from the same intent.
        NewLoginActivity login = follow(NewLoginActivity.class);
        type(login, R.id.et_login_name, AppDriver.USER);
        type(login, R.id.et_pwd, AppDriver.PASSWORD);
        // The agreement box must be ticked before tv_login. The next test shows that without it
        // the login stops at a toast and nothing is sent.
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login);
        // "1012" is the id the server hands back for the seeded plain user. waitFor keeps running
        // the looper, with real time for the network thread, for up to 10 s until it appears.
        waitFor("login", () -> "1012".equals(Config.USER_ID));
        // nextStarted takes the queued intent off the queue, so this reads the start of the main
        // screen that the login issued.
        Intent next = AppDriver.nextStarted();
        assertEquals(TotalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The IM account is set by a later step than Config.USER_ID, so it gets its own wait.
        waitFor("IM login", () -> "1012".equals(NimUIKit.getAccount()));
        // a plain login is not greeted as a registration
        assertFalse(dialogShows("注册成功"));
    }

    @Test
    public void passwordLoginRefusesWithoutAgreementAWrongNumberOrAWrongPassword() {
        AppDriver.server();
        NewLoginActivity login = open(NewLoginActivity.class);
        type(login, R.id.et_login_name, AppDriver.USER);
        type(login, R.id.et_pwd, "wrong-password");
        // Although the password is already wrong, the missing agreement is what gets reported. The
        // check order is agreement, then number format, then the server's answer.
        click(login, R.id.tv_login);
        assertEquals("请勾选协议书", latestToast());
        click(login, R.id.tv_xy);
        // "2380000001" has only 10 digits, so it is refused on the phone with a toast and never
        // reaches the server.
        type(login, R.id.et_login_name, "2380000001");
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", latestToast());
        type(login, R.id.et_login_name, AppDriver.USER);
        click(login, R.id.tv_login);
        // With a well-formed number, the wrong password does reach the server. Its refusal arrives
        // asynchronously, so the toast is polled for.
        waitFor("answer", () -> "账号或密码错误".equals(latestToast()));
        // A refused login leaves the guest id in Config, and the screen stays open for another
        // try.
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginOfANewMobileCreatesTheAccountAndOffersInterests() {
        AppDriver.server();
        // A mobile the server has not seen yet, so the SMS login has to create the account.
        String mobile = Steps.freshMobile();
        TotalActivity main = open(TotalActivity.class);
        main.tv_mes.performClick();
        NewLoginActivity login = follow(NewLoginActivity.class);
        // Steps.newCaptcha is called before the click that shows a captcha picture, and
        // Steps.captcha is read after it. Each captcha flow in these tests keeps that order.
        Steps.newCaptcha();
        click(login, R.id.iv_dx);
        assertEquals("获取短信验证码", login.tv_login.getText().toString());
        type(login, R.id.et_login_name, mobile);
        Steps.captcha();
        // "XXXX" is typed in place of the captcha code just read. newCaptcha comes before the
        // submit because a refused code brings up a new picture.
        type(login, R.id.et_tu_login, "XXXX");
        Steps.newCaptcha();
        click(login, R.id.tv_login);
        // a wrong code is refused, and a new picture shown
        waitFor("wrong captcha", () -> "图形验证码错误".equals(latestToast()));
        type(login, R.id.et_tu_login, Steps.captcha());
        // newSms before the click that asks for the code, and sms after it, to read the code sent
        // to this mobile.
        Steps.newSms(mobile, 3);
        click(login, R.id.tv_login);
        String code = Steps.sms(mobile, 3);
        // The form switches to code entry only once the server accepts the SMS request, which is
        // why this step waits.
        waitFor("code form", () -> "输入验证码".equals(login.tv_login_top.getText().toString()));
        assertEquals(View.VISIBLE, login.rl_yzm.getVisibility());
        type(login, R.id.et_yzm, code);
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login);
        waitFor("login", () -> !Config.USER_DEFAULT.equals(Config.USER_ID));
        // waitFor only checks that the id left the guest value, since a new account's id is not
        // known in advance.
        assertTrue(login.isFinishing());
        // the main screen greets the new account
        AppDriver.settle(500);
        assertTrue(dialogShows("注册成功"));
    }

    @Test
    public void theLastLoginOffersAOneTapLoginAndTheOtherForms() {
        // An expert login first gives the login screen a last account to offer. server() then
        // resets only Config's id and token, so that last-login record is kept.
        AppDriver.login(AppDriver.EXPERT, AppDriver.PASSWORD);
        AppDriver.server();
        NewLoginActivity login = open(NewLoginActivity.class);
        assertEquals(View.VISIBLE, login.ll_last.getVisibility());
        assertEquals(View.GONE, login.ll_account.getVisibility());
        // The one-tap panel shows the seeded expert's name instead of the account form.
        assertEquals("林观澜", login.tv_login_name.getText().toString());
        // the other ways are still there: the account form, then the SMS form
        click(login, R.id.iv_pwd);
        assertEquals(View.VISIBLE, login.ll_account.getVisibility());
        assertEquals(View.VISIBLE, login.rl_pwd.getVisibility());
        // A fresh screen is opened because the iv_pwd click above left the first one on the
        // account form.
        login = open(NewLoginActivity.class);
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login_next);
        // tv_login_next is the one-tap login; "1001" is the id the server gives the seeded expert.
        waitFor("login", () -> "1001".equals(Config.USER_ID));
        assertEquals(TotalActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void weChatLoginEndsInTheNotInstalledMessage() {
        AppDriver.server();
        NewLoginActivity login = open(NewLoginActivity.class);
        // Without the ticked agreement, the WeChat button stops at the same toast as the password
        // login.
        click(login, R.id.iv_wx);
        assertEquals("请勾选协议书", latestToast());
        click(login, R.id.tv_xy);
        click(login, R.id.iv_wx);
        assertEquals("你的设备没有安装微信，请先下载微信", latestToast());
        // On this test device WeChat is not installed, so the app only shows a toast and starts no
        // activity.
        assertNull(AppDriver.nextStarted());
    }
}
