/*
 * Follows a questionnaire from the My tab's list into FeedBackActivity and checks its WebView
 * bridge in both directions. The Robolectric shadow WebView only records the URLs it is given, so
 * the test calls onPageFinished itself and expects the app to pass the session token in through a
 * javascript: URL. The "app" JsToJava interface is then handed the server's replies for posts with
 * a wrong and a right token; the page stays open after the first reply and finishes after the
 * second. A second test checks that a banned account is logged out once the list loads.
 */
package com.solnoza.mynews.my;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.my.MyDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.FeedBackActivity;
import com.solnoza.mynews.mywork.activity.MyQuestionActivity;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The questionnaires and their answer page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Test
    public void aQuestionnaireIsAnsweredOnItsPage() throws Exception {
        login(USER, PASSWORD);
        MyQuestionActivity list = open(MyQuestionActivity.class, tapOpens(myTab().fragment_my, R.id.tv_wjdc, MyQuestionActivity.class));
        TextView name = row(list.recyclerView, 0).findViewById(R.id.tv_title);
        assertEquals("用户满意度调查", name.getText().toString());

        tapRow(list.recyclerView, 0);
        FeedBackActivity page = follow(FeedBackActivity.class);
        assertEquals("问卷调查", page.tv_title.getText().toString());
        String url = shadowOf(page.web).getLastLoadedUrl();
        // Row 0 is the questionnaire with id 1, and the page is loaded with that id as a query
        // parameter.
        assertEquals(Config.URL_QUESTION + "?id=1", url);
        assertTrue(fetch(url).contains("您多久使用一次本应用？"));
        // once loaded, the page is handed the session
        shadowOf(page.web).getWebViewClient().onPageFinished(page.web, url);
        assertEquals("javascript:getparms({\"content\":\"" + Config.USER_TOKEN + "\"})", shadowOf(page.web).getLastLoadedUrl());

        // the page posts the answers and hands the server's answer back to the app
        FeedBackActivity.JsToJava app = (FeedBackActivity.JsToJava) shadowOf(page.web).getJavascriptInterface("app");
        // Appending "0" gives a token the server rejects; the app shows the server's message as a
        // toast and keeps the page open.
        app.closeWebView(submit(Config.USER_TOKEN + "0"));
        settle(300);
        assertEquals("请先登录", latestToast());
        assertFalse(page.isFinishing());
        // With the real token, the server accepts the answers, and the app shows the success toast
        // and finishes the page.
        app.closeWebView(submit(Config.USER_TOKEN));
        settle(300);
        assertEquals("提交成功", latestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBannedAccountIsLoggedOutByTheList() {
        login(BANNED, PASSWORD);
        open(MyQuestionActivity.class);

        // Polls until USER_ID falls back to USER_DEFAULT, the id used when nobody is logged in.
        waitFor("logged out", () -> Config.USER_DEFAULT.equals(Config.USER_ID));
        assertEquals("您的账号已被禁用,如有疑问请联系客服", latestToast());
    }

    /** What the page's script posts for these answers, and the server's answer text. */
    private static String submit(String token) throws Exception {
        // The answers array is itself JSON text inside the JSON body, which is why its quotes are
        // escaped twice.
        return post(Config.BASE_URL + "web/question/submit",
                "{\"id\":\"1\",\"token\":\"" + token + "\",\"answers\":\"[\\\"每天\\\",\\\"要闻\\\",\\\"满意\\\"]\"}").toString();
    }
}
