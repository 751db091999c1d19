/*
 * Robolectric tests of the activity detail screen and the my-activities tabs, each page opened by
 * id through the activity helper. Each test first starts the server or logs in, as either
 * AppDriver.USER or the fixed USER here, then drives taps and reads the screen's public fields
 * directly. The my-activities helper opens a new MyActivityActivity on every call and reaches the
 * tab fragment's adapter by reflection. As a result, each check sees a fresh load of that tab
 * rather than an earlier screen.
 */
package com.solnoza.mynews.thinktank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;

import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.ActivityMesActivity;
import com.solnoza.mynews.mywork.activity.ActivityQuestionActivity;
import com.solnoza.mynews.mywork.activity.MyActivityActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.SendActivityQuestionActivity;
import com.solnoza.mynews.mywork.adapter.ZkHdAdapter;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An activity (course): its page, collecting it, signing up, its questions, and the lists of "my activities". */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    /**
     * Account used by the collecting, browsing and question tests in place of AppDriver.USER.
     */
    static final String USER = "13800000014";

    /** The activity's page as the think tank lists open it. */
    static ActivityMesActivity activity(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMesActivity.class);
        intent.putExtra("id", id);
        return AppDriver.open(ActivityMesActivity.class, intent);
    }

    /** The adapter of one tab of "my activities", after tapping that tab. */
    static ZkHdAdapter myActivities(int tab) {
        // A new screen is opened on every call, so the tab's list reflects the server state at
        // that moment.
        MyActivityActivity my = AppDriver.open(MyActivityActivity.class);
        my.tablayout.getTabAt(tab).view.performClick();
        AppDriver.settle(1000);
        // The tab's page is taken from the pager adapter's fragments list at the same index as the
        // tab.
        Object page = ((ContentPagerAdapter2) my.viewpager.getAdapter()).fragments.get(tab);
        try {
            // getField finds only a public field, declared or inherited, named noticeAdapter. A
            // page without one ends the test with IllegalStateException.
            return (ZkHdAdapter) page.getClass().getField("noticeAdapter").get(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean lists(ZkHdAdapter adapter, String activityId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Ids are compared as strings, so the numeric id is turned into text by concatenation:
            // 606 becomes "606". An empty adapter gives false.
            if (activityId.equals("" + adapter.getItem(i).getId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anActivityShowsItsDetailsAndRelatedActivities() {
        AppDriver.server();
        // Checks the details of 602 first. On 601, tab 1 shows two related rows and tab 2 six.
        // Tapping the first of those starts another detail page, with that row's activityId as its
        // id extra.
        ActivityMesActivity page = activity("602");
        assertEquals("企业信用管理实务课程", page.tv_name.getText().toString());
        assertEquals("报名费用: 100元", page.tv_price.getText().toString());
        assertTrue(page.tv_place.getText().toString().endsWith("国际会议中心"));
        assertEquals(Config.URL_NEWS_HTML_CONTENT, shadowOf(page.webview).getLastLoadedUrl());

        ActivityMesActivity main = activity("601");
        main.tablayout.getTabAt(1).view.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_cy).getVisibility());
        assertEquals(2, main.adapter.getItemCount());
        main.tablayout.getTabAt(2).view.performClick();
        assertEquals(6, main.adapter.getItemCount());
        String past = "" + main.adapter.getItem(0).getActivityId();
        AppDriver.tapRow(main.recyclerView, 0);
        Intent next = AppDriver.nextStarted();
        assertEquals(ActivityMesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(past, next.getStringExtra("id"));
    }

    @Test
    public void aGuestIsAskedToLogInToCollectOrSignUp() {
        AppDriver.server();
        ActivityMesActivity page = activity("603");
        // As a guest, both collect and sign-up start the login screen, and the collect icon stays
        // unselected.
        AppDriver.click(page, R.id.iv_select);
        AppDriver.follow(NewLoginActivity.class);
        AppDriver.click(page, R.id.tv_bao_ming);
        AppDriver.follow(NewLoginActivity.class);
        assertFalse(page.iv_select.isSelected());
    }

    @Test
    public void signingUpOpensTheBrowserUnlessAlreadyBought() {
        AppDriver.login(AppDriver.USER, AppDriver.PASSWORD);
        ActivityMesActivity open = activity("603");
        AppDriver.click(open, R.id.tv_bao_ming);
        Intent browser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent's URL carries the activity id and the current user token as query
        // parameters.
        assertTrue(browser.getDataString().contains("id=603&t=" + Config.USER_TOKEN));

        // the user's paid order for 601: no sign-up, the video instead of the locked cover
        ActivityMesActivity bought = activity("601");
        // On 601 the sign-up button is gone and the player is shown. The lock is checked on the
        // earlier 603 screen, which stays open.
        assertEquals(View.GONE, bought.tv_bao_ming.getVisibility());
        assertEquals(View.VISIBLE, bought.news_player.getVisibility());
        assertEquals(View.VISIBLE, open.iv_lock.getVisibility());
    }

    @Test
    public void collectingShowsInMyCollectedActivitiesAndTappingAgainUndoesIt() {
        AppDriver.login(USER, AppDriver.PASSWORD);
        ActivityMesActivity page = activity("606");
        AppDriver.click(page, R.id.iv_select);
        assertTrue(page.iv_select.isSelected());
        // Tab 2 of my activities is the collected list. Reopening 606 shows it selected, so the
        // state comes back from the server. The second tap is made on the first screen and undoes
        // the collection.
        assertTrue(lists(myActivities(2), "606"));
        assertTrue(activity("606").iv_select.isSelected());

        AppDriver.click(page, R.id.iv_select);
        assertFalse(page.iv_select.isSelected());
        assertFalse(lists(myActivities(2), "606"));
    }

    @Test
    public void anOpenedActivityTopsTheRecentlyBrowsed() {
        // a guest's visit is recorded for no one
        AppDriver.server();
        // 611 is opened before any login, so it must not appear in the browsed tab. The two later
        // visits are listed newest first: 609, then 610.
        activity("611");
        AppDriver.login(USER, AppDriver.PASSWORD);
        activity("610");
        activity("609");
        ZkHdAdapter browsed = myActivities(3);
        assertEquals(609, browsed.getItem(0).getId());
        assertEquals(610, browsed.getItem(1).getId());
        assertFalse(lists(browsed, "611"));
    }

    @Test
    public void aQuestionIsPostedAndListedWithTheActivitysOthers() {
        AppDriver.login(USER, AppDriver.PASSWORD);
        AppDriver.click(activity("602"), R.id.tv_question);
        ActivityQuestionActivity questions = AppDriver.follow(ActivityQuestionActivity.class);
        AppDriver.waitFor("the questions", () -> questions.myHomeAdapter.getItemCount() > 0);
        // The count taken before posting lets the later wait require exactly one more row. The
        // existing question and its reply are found by their text.
        int before = questions.myHomeAdapter.getItemCount();
        View root = questions.getWindow().getDecorView();
        assertNotNull(AppDriver.findText(root, "适合刚入行的人参加吗？"));
        assertNotNull(AppDriver.findText(root, "适合，课程从基础讲起。"));

        AppDriver.click(questions, R.id.tv_add);
        SendActivityQuestionActivity send = AppDriver.follow(SendActivityQuestionActivity.class);
        // Text made only of spaces is treated as empty and gets the enter-content toast. Real text
        // finishes the send screen.
        AppDriver.type(send, R.id.et_content, "   ");
        AppDriver.click(send, R.id.tv_send);
        assertEquals("请输入内容后再提交!", AppDriver.latestToast());
        AppDriver.type(send, R.id.et_content, "需要自带电脑吗？");
        AppDriver.click(send, R.id.tv_send);
        assertTrue(send.isFinishing());

        // The refresh loads the new question at the top, under this account's name.
        questions.smart.autoRefresh();
        AppDriver.waitFor("the new question", () -> questions.myHomeAdapter.getItemCount() == before + 1);
        assertEquals("需要自带电脑吗？", questions.myHomeAdapter.getItem(0).getQuestionContent());
        assertEquals("刘一鸣", questions.myHomeAdapter.getItem(0).getQuestionName());
        // without an answer the reply block is hidden
        View row = questions.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.tv_answer_content).getVisibility());
        assertNull(AppDriver.findText(row, "客服"));
    }
}
