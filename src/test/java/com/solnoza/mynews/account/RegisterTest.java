/*
 * Drives MyLoginActivity under Robolectric through registration and its SMS and password logins,
 * against the server that AppDriver.server() brings up. Each test types into fields and clicks by
 * view id through AppDriver, and reads captcha and SMS codes through Steps. A Steps.newCaptcha or
 * Steps.newSms call comes before the click that makes a code, so the later read waits for the new
 * code and not the last one. Success shows as Config.USER_ID leaving Config.USER_DEFAULT or
 * matching the seeded id, as a toast, as the screen that gets started, or as the activity
 * finishing.
 */
package com.solnoza.mynews.account;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.latestToast;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.MyLoginActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyLoginActivity: registration (captcha, SMS code, password) and its own logins. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registrationCreatesAnAccountThatCanLogIn() {
        AppDriver.server();
        String mobile = Steps.freshMobile();
        MyLoginActivity reg = open(MyLoginActivity.class);
        // Clears the recorded captcha, so Steps.captcha() below blocks until a code is recorded
        // again after this point.
        Steps.newCaptcha();
        click(reg, R.id.tv_regist_title);
        assertEquals(View.VISIBLE, reg.ll_regist.getVisibility());
        type(reg, R.id.et_regist_phone, mobile);
        type(reg, R.id.et_tu_regist, Steps.captcha());
        // The registration flow here uses SMS type 1; Steps.sms must be read with the same mobile
        // and type.
        Steps.newSms(mobile, 1);
        click(reg, R.id.tv_yzm);
        type(reg, R.id.et_regist_yzm, Steps.sms(mobile, 1));
        type(reg, R.id.et_regist_pwd, "secret99");
        click(reg, R.id.tv_regist);
        // Registering with the agreement unticked is refused with a toast and no account is made;
        // tv_xy ticks the agreement before the retry.
        assertEquals("请勾选协议书", latestToast());
        click(reg, R.id.tv_xy);
        click(reg, R.id.tv_regist);
        // The registration request answers asynchronously, so poll until the logged-in id differs
        // from the logged-out default.
        waitFor("registration", () -> !Config.USER_DEFAULT.equals(Config.USER_ID));
        // A successful registration starts the main screen; nextStarted() hands back that intent.
        assertEquals(TotalActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(mobile, SpUtils.getUserInfo(reg).getMobile());
        // Keeps the new id, so the password login below can prove it reaches this same account.
        String id = Config.USER_ID;

        // the new account logs in with its password
        AppDriver.login(mobile, "secret99");
        // A match shows the registration stored the password under this mobile.
        assertEquals(id, Config.USER_ID);
    }

    @Test
    public void aRegisteredMobileGetsNoRegistrationCode() {
        AppDriver.server();
        MyLoginActivity reg = open(MyLoginActivity.class);
        Steps.newCaptcha();
        click(reg, R.id.tv_regist_title);
        // AppDriver.USER is the seeded account, so its mobile is already taken.
        type(reg, R.id.et_regist_phone, AppDriver.USER);
        type(reg, R.id.et_tu_regist, Steps.captcha());
        // The refused request reloads the captcha picture, so it is cleared first and
        // Steps.captcha() below waits for that new picture.
        Steps.newCaptcha();
        click(reg, R.id.tv_yzm);
        waitFor("answer", () -> "该手机号已注册".equals(latestToast()));
        // a new picture replaces the used one
        Steps.captcha();
        // The code button keeps its first label, which shows no countdown started.
        assertEquals("获取验证码", reg.tv_yzm.getText().toString());
    }

    @Test
    public void smsLoginOnTheRegistrationScreen() {
        AppDriver.server();
        MyLoginActivity login = open(MyLoginActivity.class);
        Steps.newCaptcha();
        // tv_dx switches to SMS login, and its label then names the other mode.
        click(login, R.id.tv_dx);
        assertEquals("密码登录", login.tv_dx.getText().toString());
        assertEquals(View.VISIBLE, login.rl_lgoin_yzm.getVisibility());
        type(login, R.id.et_login_name, AppDriver.USER);
        type(login, R.id.et_tu_login, Steps.captcha());
        // SMS logins use type 3 here.
        Steps.newSms(AppDriver.USER, 3);
        click(login, R.id.tv_lgoin_yzm);
        type(login, R.id.et_login_yzm, Steps.sms(AppDriver.USER, 3));
        // Once a code has been sent, the button no longer shows its first label.
        assertNotEquals("获取验证码", login.tv_lgoin_yzm.getText().toString());
        click(login, R.id.tv_login);
        // "1012" is the id these tests expect for AppDriver.USER after a login.
        waitFor("login", () -> "1012".equals(Config.USER_ID));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginOnTheRegistrationScreenAndItsToggle() {
        AppDriver.server();
        MyLoginActivity login = open(MyLoginActivity.class);
        // Going to SMS mode and back through tv_dx1 must restore the password form: tv_dx label
        // back and the code row hidden.
        click(login, R.id.tv_dx);
        click(login, R.id.tv_dx1);
        assertEquals("短信登录", login.tv_dx.getText().toString());
        assertEquals(View.GONE, login.rl_lgoin_yzm.getVisibility());
        type(login, R.id.et_login_name, AppDriver.USER);
        // A wrong password is tried first, so the failure path runs before the right one.
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.tv_login);
        waitFor("answer", () -> "账号或密码错误".equals(latestToast()));
        // A failed login leaves the screen open for another try.
        assertFalse(login.isFinishing());
        type(login, R.id.et_login_pwd, AppDriver.PASSWORD);
        click(login, R.id.tv_login);
        waitFor("login", () -> "1012".equals(Config.USER_ID));
        assertTrue(login.isFinishing());
    }
}
