package com.solnoza.mynews.account;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.AppDriver.waitFor;

import android.content.Intent;

import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.MyLoginActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** Steps the account tests share: fresh mobiles, the codes the stand-in sends, a registration. */
final class Steps {
    private static final AtomicInteger SERIAL = new AtomicInteger();

    private Steps() {
    }

    /** A mobile no other test of this JVM uses. */
    static String freshMobile() {
        return String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000, SERIAL.incrementAndGet());
    }

    private static String captchaKey() {
        return "mynews.standin.captcha." + DeviceUtil.getUuid(RuntimeEnvironment.getApplication());
    }

    /** Forgets the last captcha, before the step that loads a new one. */
    static void newCaptcha() {
        System.clearProperty(captchaKey());
    }

    /** The code drawn in the captcha the screen loaded since newCaptcha(). */
    static String captcha() {
        waitFor("captcha image", () -> System.getProperty(captchaKey()) != null);
        settle(300);
        return System.getProperty(captchaKey());
    }

    /** Forgets the last SMS code, before the step that asks for one. */
    static void newSms(String mobile, int type) {
        System.clearProperty("mynews.standin.sms." + mobile + "|" + type);
    }

    static String sms(String mobile, int type) {
        waitFor("SMS code", () -> StandInServer.smsCode(mobile, type) != null);
        return StandInServer.smsCode(mobile, type);
    }

    /** Registers a new account on the registration screen; the app is then logged in as it. */
    static String register(String mobile, String password) {
        AppDriver.server();
        MyLoginActivity reg = open(MyLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class));
        newCaptcha();
        click(reg, R.id.tv_regist_title);
        type(reg, R.id.et_regist_phone, mobile);
        type(reg, R.id.et_tu_regist, captcha());
        newSms(mobile, 1);
        click(reg, R.id.tv_yzm);
        type(reg, R.id.et_regist_yzm, sms(mobile, 1));
        type(reg, R.id.et_regist_pwd, password);
        click(reg, R.id.tv_xy);
        click(reg, R.id.tv_regist);
        waitFor("registration", () -> !Config.USER_DEFAULT.equals(Config.USER_ID));
        settle(300);
        AppDriver.nextStarted();
        return Config.USER_ID;
    }
}
