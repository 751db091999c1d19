/*
 * Exercises the project screens: the list with paging, refresh and search, the detail page,
 * collecting into my projects, the share and "more" popups, the search screen's project tab and
 * the home ranking. It also covers how my projects handles a bad token or a banned account. Most
 * tests reach a detail page through projects(), which builds the intent the brand tab uses, and
 * open(), which taps a row. more() clicks the button each time and asserts that a popup is
 * showing, so each popup action starts from a fresh click. Tests that need no account call
 * AppDriver.server(); the others log in first.
 */
package com.solnoza.mynews.thinktank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.JuBaoActivity;
import com.solnoza.mynews.mywork.activity.MyProjectActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.activity.WebProjectActivity;
import com.solnoza.mynews.mywork.adapter.ProjectAdapter;
import com.solnoza.mynews.mywork.fragment.ChartFragment;
import com.solnoza.mynews.mywork.fragment.HomeFragment;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Projects: the project list and its search, a project's page with collecting and sharing, my projects, the ranking. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    /**
     * A seeded account used by the collecting, sharing and expired-login tests.
     */
    static final String USER = "13800000014";

    /** The project list as the brand tab's "people look for projects" opens it. */
    static WebProjectActivity projects() {
        // The name and url extras are what the list screen reads. The url is BASE_WEB_URL followed
        // by the "lookforsb" path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebProjectActivity.class);
        intent.putExtra("name", "人找项目");
        intent.putExtra("url", Config.BASE_WEB_URL + "lookforsb");
        return AppDriver.open(WebProjectActivity.class, intent);
    }

    /** Opens the project in this row of the list, as a tap does. */
    static WebMesActivity open(WebProjectActivity list, int row) {
        // The row is an adapter position, and the tap is expected to start a WebMesActivity.
        AppDriver.tapRow(list.recycler_view, row);
        return AppDriver.follow(WebMesActivity.class);
    }

    /** The "more" popup of a project page, opened by its button. */
    static View more(WebMesActivity page) {
        AppDriver.click(page, R.id.iv_pop);
        // Robolectric's shadow application tracks the most recently shown popup window. Asserting
        // that it is showing catches a click that opened nothing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Compares ids with equals, so projectId must not be null. An empty adapter gives false, and
     * the scan stops at the first match.
     */
    static boolean lists(ProjectAdapter adapter, String projectId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (projectId.equals(adapter.getItem(i).getProjectId())) {
                return true;
            }
        }
        return false;
    }

    static void search(android.widget.EditText field, String text) {
        // Sets the text and then fires IME_ACTION_SEARCH as the keyboard's search key would. The
        // settle lets the results arrive before the adapter is read.
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(1000);
    }

    @Test
    public void theProjectListPagesAndSearches() {
        AppDriver.server();
        WebProjectActivity list = projects();
        // The first page holds ten rows. Loading more appends the last two for 12, and refreshing
        // goes back to the first ten.
        assertEquals(10, list.projectAdapter.getItemCount());
        list.smart.autoLoadMore();
        AppDriver.settle(1500);
        assertEquals(12, list.projectAdapter.getItemCount());
        list.smart.autoRefresh();
        AppDriver.settle(1500);
        assertEquals(10, list.projectAdapter.getItemCount());

        // Text made only of spaces counts as empty and is rejected with a toast.
        search(list.et_content, "  ");
        assertEquals("请输入搜索内容", AppDriver.latestToast());
        search(list.et_content, "物流");
        assertEquals(1, list.projectAdapter.getItemCount());
        assertEquals("冷链物流枢纽", list.projectAdapter.getItem(0).getProjectName());
        // A search with no result empties the adapter and shows the empty text instead.
        search(list.et_content, "没有这样的项目");
        assertEquals(0, list.projectAdapter.getItemCount());
        assertEquals("暂时没有相关数据", list.tv_empty.getText().toString());
    }

    @Test
    public void aProjectOpensItsPage() {
        AppDriver.server();
        WebProjectActivity list = projects();
        // The id is read before the tap so the loaded URL can be checked as URL_PROJECT_DETAIL
        // plus "?id=" and that id.
        String id = list.projectAdapter.getItem(2).getProjectId();
        WebMesActivity page = open(list, 2);
        assertEquals("项目详情", page.tv_title.getText().toString());
        assertEquals(Config.URL_PROJECT_DETAIL + "?id=" + id, shadowOf(page.web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.iv_pop.getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInToCollectAProject() {
        AppDriver.server();
        WebMesActivity page = open(projects(), 0);
        // A guest gets the login screen from both the collect icon and the more button, and
        // nothing is collected.
        AppDriver.click(page, R.id.iv_select);
        AppDriver.follow(NewLoginActivity.class);
        AppDriver.click(page, R.id.iv_pop);
        AppDriver.follow(NewLoginActivity.class);
    }

    @Test
    public void aCollectedProjectIsInMyProjectsUntilUncollected() {
        AppDriver.login(USER, AppDriver.PASSWORD);
        WebMesActivity page = open(projects(), 3);
        // Row 3 starts uncollected for USER. Collecting through the popup's tv_select marks both
        // the page icon and the popup's pop_collect item when the popup is next opened.
        assertFalse(page.iv_select.isSelected());
        more(page).findViewById(R.id.tv_select).performClick();
        AppDriver.settle(800);
        assertTrue(page.iv_select.isSelected());
        assertTrue(more(page).findViewById(R.id.pop_collect).isSelected());

        MyProjectActivity mine = AppDriver.open(MyProjectActivity.class);
        // The list is polled with waitFor rather than read at once, and the collected project is
        // then expected first.
        AppDriver.waitFor("my projects", () -> lists(mine.myHomeAdapter, page.projectId));
        assertEquals(page.projectId, mine.myHomeAdapter.getItem(0).getProjectId());
        AppDriver.tapRow(mine.recyclerView, 0);
        WebMesActivity again = AppDriver.follow(WebMesActivity.class);
        // Opened from my projects, the page loads URL_PROJECT_DETAIL_MY rather than
        // URL_PROJECT_DETAIL, with the same id parameter.
        assertEquals(Config.URL_PROJECT_DETAIL_MY + "?id=" + page.projectId, shadowOf(again.web).getLastLoadedUrl());
        assertTrue(again.iv_select.isSelected());

        // uncollecting tells my projects to reload
        AppDriver.click(again, R.id.iv_select);
        assertFalse(again.iv_select.isSelected());
        // The my projects screen already open is expected to drop the project without being
        // reopened.
        AppDriver.waitFor("my projects without it", () -> !lists(mine.myHomeAdapter, page.projectId));
    }

    @Test
    public void theSharePopupsSendAProjectToWeChatOrAFriendOrReportIt() {
        AppDriver.login(USER, AppDriver.PASSWORD);
        WebMesActivity page = open(projects(), 1);
        // The share popup's tv_wx item is expected to end in the toast saying the WeChat client is
        // not installed.
        AppDriver.click(page, R.id.iv_share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wx).performClick();
        AppDriver.settle(300);
        assertEquals("您还未安装微信客户端", AppDriver.latestToast());

        // In the more popup, tv_ppping starts FriendsListNewActivity with the project's ID, its
        // title and the type "projects".
        more(page).findViewById(R.id.tv_ppping).performClick();
        Intent share = AppDriver.nextStarted();
        assertEquals(FriendsListNewActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(page.projectId, share.getStringExtra("ID"));
        assertEquals(page.projectTitle, share.getStringExtra("title"));
        assertEquals("projects", share.getStringExtra("type"));

        // tv_nrjb starts JuBaoActivity with the project id as contentId and a fixed title.
        more(page).findViewById(R.id.tv_nrjb).performClick();
        Intent report = AppDriver.nextStarted();
        assertEquals(JuBaoActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(page.projectId, report.getStringExtra("contentId"));
        assertEquals("内容举报", report.getStringExtra("title"));
    }

    @Test
    public void theSearchScreensProjectTabListsAndFilters() {
        AppDriver.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class);
        // The "postion" extra with value 6 opens the search screen on its project tab, which
        // starts with ten projects.
        intent.putExtra("postion", 6);
        HomeSearchActivity search = AppDriver.open(HomeSearchActivity.class, intent);
        assertEquals(10, search.projectFragment.projectAdapter.getItemCount());
        search(search.et_content, "平台");
        assertEquals(2, search.projectFragment.projectAdapter.getItemCount());
        // Row 1 of the two matches opens a page whose title equals that item's name.
        AppDriver.tapRow(search.projectFragment.recycler_view, 1);
        WebMesActivity page = AppDriver.follow(WebMesActivity.class);
        assertEquals(search.projectFragment.projectAdapter.getItem(1).getProjectName(), page.projectTitle);

        // a search made on another tab applies when the project tab is shown again
        search.tablayout.getTabAt(0).view.performClick();
        AppDriver.settle(500);
        search(search.et_content, "物流");
        search.tablayout.getTabAt(6).view.performClick();
        AppDriver.settle(1500);
        assertEquals(1, search.projectFragment.projectAdapter.getItemCount());
        assertEquals("冷链物流枢纽", search.projectFragment.projectAdapter.getItem(0).getProjectName());
    }

    @Test
    public void theRankingListsTheMostViewedProjects() {
        AppDriver.server();
        // Clearing the cached fragments makes TotalActivity create a new HomeFragment, so a
        // fragment from an earlier test is not read from F1.
        FragmentFactory.mFragments.clear();
        AppDriver.open(TotalActivity.class);
        HomeFragment home = (HomeFragment) FragmentFactory.mFragments.get(FragmentFactory.F1);
        // The ranking is the last tab, and its fragment is the last entry of home.fragments. Both
        // indexes rely on that order.
        home.tablayout.getTabAt(home.fragments.size() - 1).view.performClick();
        AppDriver.settle(1500);
        ChartFragment ranking = (ChartFragment) home.fragments.get(home.fragments.size() - 1);
        // Ten most viewed projects are listed. Tapping the first opens a page with that same
        // title.
        assertEquals(10, ranking.hotProjectAdapter.getItemCount());
        assertEquals("文旅融合示范区", ranking.hotProjectAdapter.getItem(0).getProjectName());
        AppDriver.tapRow(ranking.recycler_project, 0);
        WebMesActivity page = AppDriver.follow(WebMesActivity.class);
        assertEquals("文旅融合示范区", page.projectTitle);
    }

    @Test
    public void anExpiredLoginOnMyProjectsLogsOut() {
        AppDriver.login(USER, AppDriver.PASSWORD);
        // Appending a character makes the token invalid. Opening my projects then shows FAIL_MES,
        // resets USER_ID to USER_DEFAULT and leads to login.
        Config.USER_TOKEN = Config.USER_TOKEN + "x";
        AppDriver.open(MyProjectActivity.class);
        assertEquals(Constant.FAIL_MES, AppDriver.latestToast());
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        AppDriver.follow(NewLoginActivity.class);
    }

    @Test
    public void aBannedAccountIsToldOnMyProjects() {
        AppDriver.login(AppDriver.BANNED, AppDriver.PASSWORD);
        AppDriver.open(MyProjectActivity.class);
        // A banned account gets its own message and the USER_ID reset, but this test does not
        // follow a login screen.
        assertEquals("您的账号已被禁用,如有疑问请联系客服", AppDriver.latestToast());
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
    }
}
