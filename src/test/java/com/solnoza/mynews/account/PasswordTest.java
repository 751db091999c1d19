/*
 * Covers reset, change and cancellation of a password against the server. Steps.register leaves
 * the new account logged in, which the SafeActivity tests rely on. AppDriver.server() drops back
 * to a guest where a test needs the login screen. Each flow ends by logging in again, or failing
 * to, so the server's state is what gets checked.
 */
package com.solnoza.mynews.account;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.latestToast;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.ChangePwdActivity;
import com.solnoza.mynews.mywork.activity.ForgetPwdActivity;
import com.solnoza.mynews.mywork.activity.MyLoginActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.SafeActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password reset from the login screen, change of password and cancellation in 账号与安全. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() {
        String mobile = Steps.freshMobile();
        // register logs this account in, so server() below returns the session to a guest before
        // the login screen opens.
        Steps.register(mobile, "first-pw");
        AppDriver.server();
        NewLoginActivity login = open(NewLoginActivity.class);
        // The password form is shown first, since the tv_getpwd link is part of it.
        click(login, R.id.iv_pwd);
        // newCaptcha comes before the click that opens ForgetPwdActivity, whose captcha picture
        // loads as the screen starts.
        Steps.newCaptcha();
        click(login, R.id.tv_getpwd);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, mobile);
        type(forget, R.id.et_tu, Steps.captcha());
        Steps.newSms(mobile, 2);
        click(forget, R.id.tv_yzm);
        type(forget, R.id.et_yzm, Steps.sms(mobile, 2));
        type(forget, R.id.et_pwd, "second-pw");
        // "second-pw" and "second-px" differ by one letter. The mismatch is caught on the phone,
        // and the first field is cleared for retyping.
        type(forget, R.id.et_pwd_again, "second-px");
        click(forget, R.id.tv_regist);
        assertEquals("两次输入的密码不一致,请重新输入", latestToast());
        assertEquals("", forget.et_pwd.getText().toString());
        type(forget, R.id.et_pwd, "second-pw");
        type(forget, R.id.et_pwd_again, "second-pw");
        click(forget, R.id.tv_regist);
        waitFor("reset", () -> "提交成功".equals(latestToast()));
        assertTrue(forget.isFinishing());

        // A login with the new password proves the reset reached the server and not only the
        // screen.
        AppDriver.login(mobile, "second-pw");
        assertTrue(!Config.USER_DEFAULT.equals(Config.USER_ID));
    }

    @Test
    public void aResetWithAWrongCodeFailsAndClosesTheScreen() {
        AppDriver.server();
        // This login screen hands the number typed in it on to the reset screen, as the next
        // assertion checks.
        MyLoginActivity login = open(MyLoginActivity.class);
        type(login, R.id.et_login_name, AppDriver.USER);
        click(login, R.id.tv_forget);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        assertEquals(AppDriver.USER, forget.et_phone.getText().toString());
        // No captcha or SMS was asked for, so "000000" is refused by the server. The screen then
        // closes, not stays open for a retry.
        type(forget, R.id.et_yzm, "000000");
        type(forget, R.id.et_pwd, "another");
        type(forget, R.id.et_pwd_again, "another");
        click(forget, R.id.tv_regist);
        waitFor("answer", () -> "验证码错误或已失效".equals(latestToast()));
        assertTrue(forget.isFinishing());
        // USER still logs in with the seeded password, so the failed reset left the account
        // unchanged.
        AppDriver.login(AppDriver.USER, AppDriver.PASSWORD);
    }

    @Test
    public void passwordIsChangedInAccountAndSecurity() {
        String mobile = Steps.freshMobile();
        Steps.register(mobile, "first-pw");
        // The account settings open on the session that register left, so the change screen is
        // prefilled with that mobile.
        SafeActivity safe = open(SafeActivity.class);
        Steps.newCaptcha();
        click(safe, R.id.tv_change_pwd);
        ChangePwdActivity change = follow(ChangePwdActivity.class);
        assertEquals(mobile, change.et_phone.getText().toString());
        type(change, R.id.et_tu, Steps.captcha());
        Steps.newSms(mobile, 2);
        click(change, R.id.tv_yzm);
        type(change, R.id.et_yzm, Steps.sms(mobile, 2));
        type(change, R.id.et_pwd, "changed-pw");
        type(change, R.id.et_pwd_again, "changed-pw");
        click(change, R.id.tv_regist);
        waitFor("change", () -> "提交成功".equals(latestToast()));
        assertTrue(change.isFinishing());

        AppDriver.login(mobile, "changed-pw");
        // After the login, the user info saved by SpUtils belongs to the same mobile.
        assertEquals(mobile, SpUtils.getUserInfo(change).getMobile());
    }

    @Test
    public void cancellationEndsTheAccountAndTheSession() {
        String mobile = Steps.freshMobile();
        Steps.register(mobile, "first-pw");
        SafeActivity safe = open(SafeActivity.class);
        click(safe, R.id.fl_logout_forever);
        AlertDialog dialog = (AlertDialog) AppDriver.latestDialog();
        // The negative button backs out, and the session must still be logged in afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(500);
        assertTrue(!Config.USER_DEFAULT.equals(Config.USER_ID));
        click(safe, R.id.fl_logout_forever);
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming makes the session fall back to the guest id once the server answers. The app
        // then starts the main screen, closes the settings and clears the saved user info.
        waitFor("cancellation", () -> Config.USER_DEFAULT.equals(Config.USER_ID));
        assertEquals(TotalActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(safe.isFinishing());
        assertNull(SpUtils.getUserInfo(safe));

        // the account can't log in any more
        NewLoginActivity login = open(NewLoginActivity.class);
        click(login, R.id.iv_pwd);
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_pwd, "first-pw");
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login);
        // The cancelled account's old password gets the same refusal the server gives a wrong
        // password.
        waitFor("answer", () -> "账号或密码错误".equals(latestToast()));
    }

    @Test
    public void aGuestInAccountAndSecurityIsSentToLogin() {
        AppDriver.server();
        SafeActivity safe = open(SafeActivity.class);
        // As a guest, changing the password is refused with a toast asking to bind a mobile first.
        click(safe, R.id.tv_change_pwd);
        assertEquals("请先绑定手机号", latestToast());
        // The cancellation row sends a guest to a plain login screen, with isWeb false.
        click(safe, R.id.fl_logout_forever);
        NewLoginActivity login = follow(NewLoginActivity.class);
        assertTrue(!login.isWeb);
    }
}
