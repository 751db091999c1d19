/*
 * Robolectric tests of list screens reached from a logged-in session. The browsing history starts
 * empty and then lists the article just read first. A rejected token or a banned account ends the
 * session and resets Config.USER_ID to its default value. Two library lists are also tested: a
 * section list whose items open a content page, and a paged library whose video item shows a
 * player with a cover.
 */
package com.solnoza.mynews.news;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.news.NewsScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnoza.mynews.mywork.Dto.NewsRetisListDto;
import com.solnoza.mynews.mywork.activity.HistoryActivity;
import com.solnoza.mynews.mywork.activity.JxnrListActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.activity.RetisListActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    @Test
    public void theHistoryListsTheNewsJustReadFirstAndOpensIt() {
        login("13800000014", PASSWORD);
        HistoryActivity none = open(HistoryActivity.class);
        // The history request gets a fixed settle before the empty placeholder is checked, because
        // there is no adapter count to wait on when the list is empty.
        settle(1000);
        assertEquals(View.VISIBLE, none.empty.getVisibility());
        NewsContentActivity read = newsFromFeed(2);
        HistoryActivity history = open(HistoryActivity.class);
        waitFor("history", () -> history.myHomeAdapter.getItemCount() > 0);
        assertEquals("浏览历史", history.tv_title.getText().toString());
        // The article just opened must head the history list.
        assertEquals(read.id, history.myHomeAdapter.getItem(0).getId());
        assertEquals(View.GONE, history.empty.getVisibility());
        tapRow(history.recyclerView, 0);
        assertEquals(read.id, follow(NewsContentActivity.class).id);
    }

    @Test
    public void anExpiredSessionIsLoggedOutAndSentToLogIn() {
        login(USER, PASSWORD);
        // Replacing the stored token makes the next request fail. The app must then show the
        // generic failure toast, reset USER_ID to USER_DEFAULT and start the login screen.
        Config.USER_TOKEN = "expired";
        open(HistoryActivity.class);
        assertEquals(Constant.FAIL_MES, latestToast());
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        started(NewLoginActivity.class);
    }

    @Test
    public void aBannedAccountIsToldAndLoggedOut() {
        login(BANNED, PASSWORD);
        open(HistoryActivity.class);
        assertEquals("您的账号已被禁用,如有疑问请联系客服", latestToast());
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        // A banned account gets its own toast and is logged out, but unlike an expired session no
        // screen is started.
        assertNull(nextStarted());
    }

    @Test
    public void aLibrarySectionListsItsItemsWhichOpenTheirPage() {
        server();
        // The section is chosen by the "id" extra, and the list's header shows the "title" extra.
        Intent section = new Intent(RuntimeEnvironment.getApplication(), JxnrListActivity.class)
                .putExtra("id", "13").putExtra("title", "课程介绍");
        JxnrListActivity list = open(JxnrListActivity.class, section);
        waitFor("items", () -> list.noticeAdapter.getItemCount() > 0);
        assertEquals("课程介绍", list.tv_title.getText().toString());
        String title = list.noticeAdapter.getItem(0).getTitle();
        tapRow(list.recyclerView, 0);
        NewsContentNextActivity page = follow(NewsContentNextActivity.class);
        waitFor("page", () -> page.newsContentVo != null);
        assertEquals(title, page.tv_name.getText().toString());
    }

    @Test
    public void aLibraryPagesItsItemsAndAVideoItemShowsItsCover() {
        server();
        Intent library = new Intent(RuntimeEnvironment.getApplication(), RetisListActivity.class)
                .putExtra("id", "67").putExtra("title", "政策库");
        RetisListActivity list = open(RetisListActivity.class, library);
        // The first page holds exactly 10 items. After load-more the count is 12, so the second
        // page adds only 2.
        waitFor("first page", () -> list.noticeAdapter.getItemCount() == 10);
        assertEquals("政策库", list.tv_title.getText().toString());
        assertEquals(View.GONE, list.empty.getVisibility());
        assertTrue(list.smart.autoLoadMore());
        waitFor("second page", () -> list.noticeAdapter.getItemCount() == 12);

        int video = -1;
        for (int i = 0; i < 12 && video < 0; i++) {
            // The loop keeps the index of the first item whose activity state is 2 and stops
            // there. The test needs at least one such item among the 12.
            video = list.noticeAdapter.getItem(i).getActivityState() == 2 ? i : -1;
        }
        NewsRetisListDto item = list.noticeAdapter.getItem(video);
        tapRow(list.recyclerView, video);
        NewsContentNextActivity page = follow(NewsContentNextActivity.class);
        waitFor("video", () -> page.newsContentVo != null);
        // Extra settle time lets the player's cover image load before it is checked.
        settle(1500);
        assertEquals(item.getTitle(), page.tv_name.getText().toString());
        assertEquals(View.VISIBLE, page.news_player.getVisibility());
        // The cover is reached as the first child of the player's first child, a FrameLayout. The
        // check depends on that layout of the player view.
        ImageView cover = (ImageView) ((FrameLayout) page.news_player.getChildAt(0)).getChildAt(0);
        assertNotNull(cover.getDrawable());
        assertEquals(View.GONE, page.news_player.getTitleTextView().getVisibility());
    }
}
