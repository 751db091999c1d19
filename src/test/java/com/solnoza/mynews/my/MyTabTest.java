/*
 * Robolectric tests of the main screen's my tab and of its bottom tab bar, built on MyDriver's
 * helpers. Most tests log in, open a new main screen on the my tab, and then read the header's
 * texts or tap entries, using tapOpens to check which screen each entry asks to start. For a
 * guest, the tests check that the entries lead to the login screen instead. One test alters the
 * saved token to show that a session the server rejects ends while the tab loads. Another clicks
 * each bottom tab and checks that only its fragment is visible, with the matching top title.
 */
package com.solnoza.mynews.my;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.my.MyDriver.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.activity.*;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The "my" tab of the main screen: the header, its entries, and the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void theHeaderShowsTheUserAndTheCountsOfTheServer() throws Exception {
        login(USER, PASSWORD);
        Fragment my = myTab().fragment_my;

        assertEquals("李想", text(my, R.id.tv_name));
        // The phone number shows with its middle four digits masked.
        assertEquals("138****0012", text(my, R.id.tv_phone));
        // a mobile but no WeChat yet: the bind row offers WeChat
        assertEquals("绑定微信", text(my, R.id.tv_bind));
        // counts fails unless the four header numbers come to equal the server's answer.
        counts(my);
        view(my, R.id.ll_bind).performClick();
        // The test device has no WeChat installed, so the bind tap ends in this toast.
        assertEquals("你的设备没有安装微信，请先下载微信", latestToast());
    }

    @Test
    public void feedbackIsSentFromTheMyTab() {
        login(USER, PASSWORD);
        JuBaoActivity feedback = open(JuBaoActivity.class, tapOpens(myTab().fragment_my, R.id.tv_yjfk, JuBaoActivity.class));
        assertEquals("意见反馈", feedback.tv_title.getText().toString());

        // An empty form is refused with a toast and the screen stays open; the later send with
        // content finishes the screen after the success toast.
        click(feedback, R.id.tv_send);
        assertEquals("请填写内容", latestToast());
        type(feedback, R.id.et_content, "希望增加夜间模式");
        click(feedback, R.id.tv_send);

        waitFor("sent", () -> "发布成功".equals(latestToast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        login(USER, PASSWORD);
        Fragment my = myTab().fragment_my;

        tapOpens(my, R.id.rl_tz, NoticeActivity.class);
        tapOpens(my, R.id.rl_pl, NewMyCommentActivity.class);
        tapOpens(my, R.id.rl_gz, MyFocusActivity.class);
        tapOpens(my, R.id.rl_fs, MyFansActivity.class);
        tapOpens(my, R.id.rl_login, EditProfileActivity.class);
        tapOpens(my, R.id.tv_fav, FavActivity.class);
        tapOpens(my, R.id.tv_history, HistoryActivity.class);
        tapOpens(my, R.id.tv_wdhd, MyActivityActivity.class);
        tapOpens(my, R.id.tv_gs, MyGsActivity.class);
        tapOpens(my, R.id.tv_wdht, MyTopicActivity.class);
        tapOpens(my, R.id.tv_project, MyProjectActivity.class);
        tapOpens(my, R.id.tv_wjdc, MyQuestionActivity.class);
        tapOpens(my, R.id.tv_dlmh, MyMenHuActivity.class);
        tapOpens(my, R.id.tv_setting, SettingActivity.class);
        // Business contact opens the shared web screen, with the contact address as its url extra.
        Intent contact = tapOpens(my, R.id.tv_swhz, WebMesActivity.class);
        assertEquals(Config.URL_CONTACT, contact.getStringExtra("url"));

        // the points page gets the session through the address it loads
        JiFengWebActivity points = open(JiFengWebActivity.class, tapOpens(my, R.id.tv_wdjf, JiFengWebActivity.class));
        assertEquals("我的积分", points.tv_title.getText().toString());
        assertEquals(Config.URL_JIFENG, Shadows.shadowOf(points.web).getLastLoadedUrl());
        // The love entry appends the session token as the userid query parameter, giving URL_LOVE
        // + "?userid=" + the token.
        Intent love = tapOpens(my, R.id.tv_love, WebMesActivity.class);
        assertEquals(Config.URL_LOVE + "?userid=" + Config.USER_TOKEN, love.getStringExtra("url"));
    }

    @Test
    public void aGuestSeesTheLoginPromptAndIsSentToLogIn() {
        server();
        Fragment my = myTab().fragment_my;

        // With no login, the header shows 未登录 and zero counts, and the bind row is hidden.
        assertEquals("未登录", text(my, R.id.tv_name));
        assertEquals("0", text(my, R.id.tv_tz_num));
        assertEquals("0", text(my, R.id.tv_fs_num));
        assertEquals(View.GONE, view(my, R.id.ll_bind).getVisibility());
        // Each of these seven entries needs an account, so a guest's tap starts the login screen
        // instead.
        for (int entry : new int[]{R.id.rl_tz, R.id.rl_pl, R.id.tv_fav, R.id.tv_wdjf, R.id.tv_love, R.id.tv_yjfk, R.id.tv_dlmh}) {
            tapOpens(my, entry, NewLoginActivity.class);
        }
        // settings and business contact need no account
        tapOpens(my, R.id.tv_setting, SettingActivity.class);
        tapOpens(my, R.id.tv_swhz, WebMesActivity.class);
    }

    @Test
    public void aStoredSessionTheServerRejectsEndsOnTheMyTab() {
        login(USER, PASSWORD);
        // the saved session no longer matches the account (the server answers 999)
        Context app = RuntimeEnvironment.getApplication();
        LoginResultDto saved = SpUtils.getUserInfo(app);
        // Appending one character keeps the stored user but gives it a token the server does not
        // accept.
        saved.setToken(saved.getToken() + "0");
        SpUtils.setUserInfo(app, new Gson().toJson(saved));

        Fragment my = myTab().fragment_my;

        // The my tab's load meets the rejection and logs out: the name falls back to 未登录, USER_ID
        // returns to USER_DEFAULT and the stored user info is removed.
        waitFor("logged out", () -> "未登录".equals(text(my, R.id.tv_name)));
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        assertEquals(null, SpUtils.getUserInfo(app));
        tapOpens(my, R.id.rl_tz, NewLoginActivity.class);
    }

    @Test
    public void theBottomTabsShowTheirScreens() {
        login(USER, PASSWORD);
        // openMain first empties FragmentFactory's cached fragments, so the tab fragments checked
        // here belong to this main screen.
        TotalActivity main = openMain();

        tab(main.tv_gs);
        assertShown(main, main.fragment_gs, "中国信用");
        tab(main.tv_fx);
        assertShown(main, main.fragment_fx, "中国品牌");
        tab(main.tv_mes);
        assertShown(main, main.fragment_mes, "消息");
        tab(main.tv_my);
        assertShown(main, main.fragment_my, "我的");
        tab(main.tv_zk);
        // A null title means the tab hides the top title; the zk and home tabs show none, which
        // assertShown checks as GONE.
        assertShown(main, main.fragment_zk, null);
        tab(main.tv_home);
        assertShown(main, main.fragment_home, null);
        // Back on the home tab, the search bar shows again.
        assertEquals(View.VISIBLE, main.ll_search.getVisibility());
    }

    @Test
    public void aGuestIsSentToLogInFromTheMessagesTab() {
        server();
        TotalActivity main = myTab();
        // Drains any intent already started, so the one read below comes from the messages tab
        // tap.
        nextStarted();

        tab(main.tv_mes);

        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The guest stays at position 4, the my tab, and its fragment remains visible.
        assertEquals(4, main.postion);
        assertTrue(main.fragment_my.isVisible());
    }

    private static void assertShown(TotalActivity main, Fragment tab, String title) {
        settle(500);
        // Every tab fragment but the expected one must be hidden; fragments that have not been
        // created yet are null and are skipped.
        for (Fragment f : new Fragment[]{main.fragment_home, main.fragment_mes, main.fragment_gs, main.fragment_fx,
                main.fragment_my, main.fragment_zk}) {
            if (f != null && f != tab) {
                assertFalse(f.getClass().getSimpleName() + " still shown", f.isVisible());
            }
        }
        assertTrue(tab.isVisible());
        if (title != null) {
            assertEquals(title, main.tv_toptitle.getText().toString());
        }
        // The top title is visible exactly when a title is expected.
        assertEquals(title != null ? View.VISIBLE : View.GONE, main.tv_toptitle.getVisibility());
    }
}
