/*
 * Robolectric tests that drive the news detail screen the way a user would. Each test first calls
 * server() or logs in, then opens an article through newsFromFeed. That helper rebuilds the main
 * screen, taps a row of the hot feed and waits until the article has loaded. Checks read the
 * activity's public fields and adapters directly. Popup choices go through the most recent popup
 * window, and other screens are checked through the intent the app started last. The tests cover
 * the article and its comment tree, a guest being sent to log in, the like and collect toggles,
 * sharing, font size, activity tags, and picture and video news.
 */
package com.solnoza.mynews.news;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.news.NewsScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.ActivityMesActivity;
import com.solnoza.mynews.mywork.activity.FavActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.JuBaoActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.homefragment.VideoNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsContentTest {

    /** A tap on a view of the page (ids like tv_favour recur in the comment rows). */
    private static void press(View v) {
        // The view is clicked directly rather than looked up by id on the activity, and
        // settle(500) then lets the click's follow-up work run before the caller checks anything.
        v.performClick();
        settle(500);
    }

    @Test
    public void theDetailShowsTheArticleItsRelatedNewsAndItsCommentsWithTheirReplies() {
        server();
        NewsContentActivity news = newsFromFeed(1);
        // The header must match the loaded article: its title, and its view count followed by the
        // read-count suffix.
        assertEquals(news.newsContentVo.getTitle(), news.tv_name.getText().toString());
        assertEquals(news.newsContentVo.getViewsNum() + "阅读量", news.tv_readnum.getText().toString());
        assertEquals(View.VISIBLE, news.fl_recommend.getVisibility());
        assertTrue(news.commentOneAdapter.getItemCount() > 0);
        // A reply row is drawn as "replier 回复 replied-to", so finding this text shows that replies
        // are nested under their comments.
        assertNotNull(findText(news.recyclerView, "郑雨桐 回复 王启航"));

        tapRow(news.recyclerView_recommend, 0);
        // Tapping the first related item opens a new detail page whose id is that item's id.
        assertEquals(news.myHomeAdapter.getItem(0).getId(), follow(NewsContentActivity.class).id);
    }

    @Test
    public void aGuestIsSentToLogInToLikeCollectCommentOrShare() {
        server();
        NewsContentActivity news = newsFromFeed(2);
        // Each of the four actions (like, collect, comment, share) must start the login screen
        // when nobody is logged in, and the loop checks them one after another.
        for (View v : new View[]{news.tv_favour, news.tv_collect, news.findViewById(R.id.tv_pl), news.findViewById(R.id.iv_share)}) {
            press(v);
            started(NewLoginActivity.class);
        }
        // Tapping a row of the member list also requires an account.
        tapRow(news.recycler_member, 0);
        started(NewLoginActivity.class);
    }

    @Test
    public void likeAndCollectUndoThemselvesAndTheCollectionListsWhatIsCollected() {
        login("13800000013", PASSWORD);
        NewsContentActivity news = newsFromFeed(3);
        String title = news.newsContentVo.getTitle();
        int likes = news.newsContentVo.getFavourNum();
        press(news.tv_favour);
        // The like count shown is the article's count plus one while liked. For example, 5 likes
        // reads "6" with the view selected, and a second press brings it back to "5".
        waitFor("liked", () -> news.tv_favour.isSelected() && news.tv_favour.getText().toString().equals("" + (likes + 1)));
        press(news.tv_favour);
        waitFor("unliked", () -> !news.tv_favour.isSelected() && news.tv_favour.getText().toString().equals("" + likes));

        press(news.tv_collect);
        waitFor("collected", () -> news.tv_collect.isSelected());
        FavActivity fav = open(FavActivity.class);
        assertNotNull(findText(fav.recyclerView, title));

        // Un-collecting is reached through the overflow popup's entry, not through tv_collect
        // again. The collection list is then reopened to check that the title has left it.
        click(news, R.id.iv_pop);
        choose(R.id.tv_select);
        waitFor("uncollected", () -> !news.tv_collect.isSelected());
        fav = open(FavActivity.class);
        assertNull(findText(fav.recyclerView, title));
    }

    @Test
    public void aCommentAndAReplyJoinTheTreeAndCanBeLikedAndDeleted() {
        login(USER, PASSWORD);
        NewsContentActivity news = newsFromFeed(4);
        click(news, R.id.tv_pl);
        assertEquals("请写评论", news.etPl.getHint().toString());
        // A comment made only of spaces is refused with the empty-comment toast, so whitespace
        // counts as empty.
        type(news, R.id.et_pl, "  ");
        click(news, R.id.tv_submit);
        assertEquals("评论内容不能为空", latestToast());
        type(news, R.id.et_pl, "写得很清楚");
        click(news, R.id.tv_submit);
        waitFor("my comment", () -> findText(news.recyclerView, "写得很清楚") != null);
        // The new comment is expected at row 0, the top of the list.
        View mine = row(news.recyclerView, 0);

        tap(news.recyclerView, mine.findViewById(R.id.tv_reply));
        // Tapping reply on a comment changes the input hint to a reply aimed at that comment's
        // author.
        assertEquals("我 回复 李想", news.etPl.getHint().toString());
        type(news, R.id.et_pl, "补充一点");
        click(news, R.id.tv_submit);
        // The logged-in user is replying to their own comment here, so the reply row shows the
        // same name on both sides.
        waitFor("my reply", () -> findText(news.recyclerView, "李想 回复 李想") != null);

        tap(news.recyclerView, row(news.recyclerView, 0).findViewById(R.id.tv_favour));
        // Rows are fetched again each time because the list may rebind after a change; the like
        // count goes from "0" to "1" and back.
        waitFor("comment liked", () -> "1".equals(text(row(news.recyclerView, 0), R.id.tv_favour)));
        tap(news.recyclerView, row(news.recyclerView, 0).findViewById(R.id.tv_favour));
        waitFor("comment unliked", () -> "0".equals(text(row(news.recyclerView, 0), R.id.tv_favour)));

        tap(news.recyclerView, row(news.recyclerView, 0).findViewById(R.id.tv_delete));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete dialog's positive button is pressed. Deleting the comment must also take away
        // its reply, which the next line checks.
        waitFor("comment gone", () -> findText(news.recyclerView, "写得很清楚") == null);
        assertNull(findText(news.recyclerView, "补充一点"));
    }

    @Test
    public void theSharePanelReachesTheAppsFriendsAndReport() {
        login(USER, PASSWORD);
        NewsContentActivity news = newsFromFeed(7);
        click(news, R.id.iv_share);
        choose(R.id.tv_qq);
        // Without the QQ or WeChat app installed, each channel ends in its own toast instead of
        // sharing.
        assertEquals("您还未安装QQ客户端", latestToast());
        click(news, R.id.iv_share);
        choose(R.id.tv_wx);
        assertEquals("您还未安装微信客户端", latestToast());
        click(news, R.id.iv_share);
        choose(R.id.tv_ppping);
        // The in-app share passes the article's id, the type "news", its title and its first image
        // URL to the friends list.
        Intent friends = started(FriendsListNewActivity.class);
        assertEquals(news.id, friends.getStringExtra("ID"));
        assertEquals("news", friends.getStringExtra("type"));
        assertEquals(news.newsContentVo.getTitle(), friends.getStringExtra("title"));
        assertEquals(news.newsContentVo.getImageUrl().get(0), friends.getStringExtra("image"));

        click(news, R.id.iv_pop);
        choose(R.id.tv_nrjb);
        // Reporting is reached from the overflow popup and hands over the article id as contentId.
        Intent report = started(JuBaoActivity.class);
        assertEquals(news.id, report.getStringExtra("contentId"));
        assertEquals("内容举报", report.getStringExtra("title"));
    }

    @Test
    public void theFontSliderResizesTheArticle() {
        login(USER, PASSWORD);
        NewsContentActivity news = newsFromFeed(8);
        click(news, R.id.iv_pop);
        choose(R.id.tv_size);
        // The font-size choice opens a second popup whose content holds the slider bar.
        View bar = popup().getContentView().findViewById(R.id.sliderbar);
        slide(bar, 0);
        // The far-left end of the slider maps to size 14 and the far-right end to 22. The test
        // reads the javascript: URL last loaded into the web view.
        assertEquals("javascript:changeSize(14)", shadowOf(news.webview).getLastLoadedUrl());
        slide(bar, bar.getWidth());
        assertEquals("javascript:changeSize(22)", shadowOf(news.webview).getLastLoadedUrl());
    }

    /**
     * Sends a down event and then an up event 50 ms later, both at the same x and at y = 10. The
     * bar receives them as a tap at that horizontal position.
     */
    private static void slide(View bar, float x) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void theActivityTagsAndRecommendationsOpenTheirPages() {
        server();
        NewsContentActivity news = newsFromFeed(9);
        // This article carries activity tags in a flow layout. Tapping the first tag opens a page
        // titled with the tag's text.
        assertEquals(View.VISIBLE, news.ll_zhiku.getVisibility());
        android.widget.TextView tag = (android.widget.TextView) news.id_flowlayout1.getChildAt(0);
        tag.performClick();
        NewsContentNextActivity page = follow(NewsContentNextActivity.class);
        waitFor("activity page", () -> page.newsContentVo != null);
        assertEquals(tag.getText().toString(), page.tv_name.getText().toString());

        news.tt1.performClick();
        // tt1 starts a page for the first entry of data1, and its id is passed under "id".
        assertEquals(news.data1.get(0).getNewsActivityId(), nextStarted().getStringExtra("id"));
        news.findViewById(R.id.tv_bm).performClick();
        Intent signUp = started(ActivityMesActivity.class);
        // The sign-up button passes updateData's id to the sign-up screen.
        assertEquals(news.updateData.getId(), signUp.getStringExtra("id"));
    }

    @Test
    public void aPictureNewsPagesThroughItsPictures() {
        server();
        NewsContentActivity news = newsFromFeed(4);
        // Feed row 4 is a picture news (type 2), shown in a pager of 3 pages whose first caption
        // starts with "1/3".
        assertEquals(2, news.newsContentVo.getType());
        assertEquals(View.VISIBLE, news.vp.getVisibility());
        assertEquals(3, news.vp.getAdapter().getCount());
        assertTrue(text(news.vp.getChildAt(0), R.id.tv_title).startsWith("1/3  "));
    }

    @Test
    public void aVideoNewsPlaysInThePlayerAtTheChosenSpeed() {
        server();
        HomeSearchActivity search = open(HomeSearchActivity.class);
        // Position 2 of the search screen is the video tab. Its row 1 is opened, and the content
        // field of the loaded article is the URI of the player's current item.
        search.setPos(2);
        VideoNewsFragment videos = search.zxFragment2;
        waitFor("videos", () -> videos.myHomeAdapter.getItemCount() > 0);
        tapRow(videos.recyclerView, 1);
        NewsContentActivity news = loaded(follow(NewsContentActivity.class));
        assertEquals(View.VISIBLE, news.mPlayerView.getVisibility());
        assertEquals(news.newsContentVo.getContent(),
                news.mPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        click(news, R.id.exo_bs);
        choose(R.id.tv_bs_3);
        assertEquals("1.5X", news.exo_bs.getText().toString());
        // Picking the 1.5x entry changes both the speed label and the player's playback speed,
        // compared within 0.001.
        assertEquals(1.5f, news.mPlayer.getPlaybackParameters().speed, 0.001f);
    }
}
