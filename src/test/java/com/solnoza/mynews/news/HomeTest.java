package com.solnoza.mynews.news;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.news.NewsScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.DynamicResultDto;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.activity.MyFocusActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.fragment.ChartFragment;
import com.solnoza.mynews.mywork.fragment.HomeFocusFragment;
import com.solnoza.mynews.mywork.fragment.HomeFragment;
import com.solnoza.mynews.mywork.fragment.MyHomeFragment;
import com.solnoza.mynews.mywork.fragment.ReDianFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The feed's rows as n (news) and A (ad). */
    private static String ads(List<NewsDto> feed) {
        StringBuilder at = new StringBuilder();
        for (NewsDto n : feed) {
            // Type 66 marks an ad. For example, ten news items with an ad after the fifth give
            // "nnnnnAnnnnn".
            at.append(n.getType() == 66 ? "A" : "n");
        }
        return at.toString();
    }

    @Test
    public void theHomeTabShowsTheServersColumnsAndTheHotTabItsNewsWithAnAdEveryFiveItems() {
        server();
        TotalActivity main = main();
        // The columns come from the server in this order, and the pager opens on index 1, "热点".
        assertEquals(Arrays.asList("关注", "热点", "要闻", "政策", "品牌", "信用", "信用排行"), home(main).listTitles);
        assertEquals(1, home(main).viewpager.getCurrentItem());
        ReDianFragment hot = hot(main);
        // The pinned list has ten items, and its first row carries the "置顶" label.
        assertEquals(10, hot.myHomeAdapter.getItemCount());
        assertEquals("置顶", text(row(hot.recyclerView, 0), R.id.tv_top2));
        // The feed holds 11 rows: an ad at index 5 after five news items, then five more news
        // items.
        assertEquals("nnnnnAnnnnn", ads(hot.myHomeAdapter2.getData()));
        // The ad row carries the "✕ 不感兴趣" control that the removal test taps.
        assertNotNull(findText(row(hot.recyclerView2, 5), "✕ 不感兴趣"));

        // "tv_all_gs" on the hot page switches the bottom bar to the tv_gs tab.
        hot.getView().findViewById(R.id.tv_all_gs).performClick();
        settle(500);
        assertTrue(main.tv_gs.isSelected());
    }

    @Test
    public void feedRowsOpenTheirNewsAndAnAdOpensItsPage() {
        server();
        ReDianFragment hot = hot(main());
        // In the 11-row layout, row 1 is news and row 5 is the ad.
        NewsDto news = hot.myHomeAdapter2.getItem(1);
        tapRow(hot.recyclerView2, 1);
        assertEquals(news.getTitle(), loaded(follow(NewsContentActivity.class)).tv_name.getText().toString());

        NewsDto ad = hot.myHomeAdapter2.getItem(5);
        tapRow(hot.recyclerView2, 5);
        WebAdvActivity page = follow(WebAdvActivity.class);
        assertEquals(ad.getTitle(), text(page.getWindow().getDecorView(), R.id.tv_title));
        // The ad opens its adviseUrl in the ad page's WebView.
        assertEquals(ad.getAdviseUrl(), org.robolectric.Shadows.shadowOf(page.web).getLastLoadedUrl());

        tapRow(hot.recyclerView, 0);
        // A pinned row opens its news by passing the item id in the "id" extra.
        assertEquals(hot.myHomeAdapter.getItem(0).getId(), nextStarted().getStringExtra("id"));
    }

    @Test
    public void notInterestedTakesTheAdOutOfTheFeed() {
        server();
        ReDianFragment hot = hot(main());
        NewsDto ad = hot.myHomeAdapter2.getItem(5);
        // The delete control removes the ad without opening anything, taking the feed from 11 rows
        // to 10.
        tap(hot.recyclerView2, row(hot.recyclerView2, 5).findViewById(R.id.delete_ad));
        assertNull(nextStarted());
        assertEquals(10, hot.myHomeAdapter2.getItemCount());
        assertFalse(hot.myHomeAdapter2.getData().contains(ad));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRelaysTheAdsWhileRefreshGoesBackToPageOne() {
        server();
        ReDianFragment hot = hot(main());
        String firstTitle = hot.myHomeAdapter2.getItem(0).getTitle();
        assertTrue(hot.refreshLayout.autoLoadMore());
        // Page 1 gave 11 rows, so any larger count means page 2 has arrived.
        waitFor("page 2", () -> hot.myHomeAdapter2.getItemCount() > 11);
        // The 20 news items are laid out again with an ad after every five (23 rows), and the
        // first item keeps its place.
        assertEquals("nnnnnAnnnnnAnnnnnAnnnnn", ads(hot.myHomeAdapter2.getData()));
        assertEquals(firstTitle, hot.myHomeAdapter2.getItem(0).getTitle());
        assertEquals(2, hot.page);

        // Lets the page-2 load finish before the refresh starts.
        settle(1000);
        assertTrue(hot.refreshLayout.autoRefresh());
        // A refresh goes back to the single first page of 11 rows and resets page to 1.
        waitFor("page 1 again", () -> hot.myHomeAdapter2.getItemCount() == 11);
        assertEquals(1, hot.page);
        assertEquals(firstTitle, hot.myHomeAdapter2.getItem(0).getTitle());
    }

    @Test
    public void theBannerTurnsWithItsDotAndOpensItsNews() {
        server();
        ReDianFragment hot = hot(main());
        int shown = hot.vp.getCurrentItem();
        // The banner advances by itself; the test waits for the next page index.
        waitFor("the next banner", () -> hot.vp.getCurrentItem() == shown + 1);
        int dots = hot.ll_container.getChildCount();
        // The enabled dot is the page index modulo the dot count: with 3 dots, moving from page 2
        // to page 3 enables dot 0 and disables dot 2.
        assertTrue(hot.ll_container.getChildAt((shown + 1) % dots).isEnabled());
        assertFalse(hot.ll_container.getChildAt(shown % dots).isEnabled());
        // The title is read from the same child view that is clicked, so the check does not depend
        // on which banner is in front.
        View page = hot.vp.getChildAt(0);
        String title = text(page, R.id.tv_title);
        page.findViewById(R.id.iv_banner).performClick();
        NewsContentActivity news = loaded(follow(NewsContentActivity.class));
        assertEquals(title, news.tv_name.getText().toString());
    }

    @Test
    public void aColumnTabListsItsNewsAndLoadsTheRest() {
        server();
        HomeFragment home = home(main());
        home.viewpager.setCurrentItem(2);
        // Tab 2 is a column page whose id is expected to be 1.
        MyHomeFragment column = (MyHomeFragment) home.fragments.get(2);
        waitFor("column news", () -> column.myHomeAdapter.getItemCount() == 10);
        assertEquals(1, column.id);
        assertTrue(column.refreshLayout.autoLoadMore());
        // Page 2 adds only 4 items (10 + 4 = 14); after that, autoLoadMore reports that no further
        // load starts.
        waitFor("page 2", () -> column.myHomeAdapter.getItemCount() == 14);
        settle(500);
        assertFalse(column.refreshLayout.autoLoadMore());

        NewsDto last = column.myHomeAdapter.getItem(13);
        tapRow(column.recyclerView, 13);
        // The last row opens the news whose id the news screen holds in its id field.
        assertEquals(last.getId(), follow(NewsContentActivity.class).id);
    }

    @Test
    public void theFollowTabIsEmptyForAGuestAndFillsWithTheFollowedPeopleOnLogIn() {
        server();
        HomeFragment home = home(main());
        home.viewpager.setCurrentItem(0);
        HomeFocusFragment focus = (HomeFocusFragment) home.fragments.get(0);
        // A guest has nothing to show, so after the load settles the empty view is up and the list
        // has no items.
        settle(1000);
        assertEquals(View.VISIBLE, focus.empty.getVisibility());
        assertEquals(0, focus.dongTaiListAdapter.getItemCount());

        login(USER, PASSWORD);
        // Logging in fills the fragment that is already open, without opening it again.
        waitFor("followed dynamics", () -> focus.dongTaiListAdapter.getItemCount() > 0);
        assertEquals(View.GONE, focus.empty.getVisibility());
        // Four people plus a final "全部关注" row, which opens the full follow list; the other rows
        // open a profile.
        assertEquals(5, focus.focusAdapter.getItemCount());
        assertEquals("全部关注", text(row(focus.recycler_dav_person, 4), R.id.tv_name));

        tapRow(focus.recycler_dav_person, 4);
        started(MyFocusActivity.class);
        tapRow(focus.recycler_dav_person, 0);
        Intent profile = started(DaVProfileActivity.class);
        assertEquals(focus.focusAdapter.getItem(0).getId(), profile.getStringExtra("id"));
    }

    private static HomeFocusFragment focusOf(String mobile) {
        login(mobile, PASSWORD);
        HomeFragment home = home(main());
        home.viewpager.setCurrentItem(0);
        HomeFocusFragment focus = (HomeFocusFragment) home.fragments.get(0);
        // Waits for more than three dynamics, so the rows the tests use exist.
        waitFor("followed dynamics", () -> focus.dongTaiListAdapter.getItemCount() > 3);
        return focus;
    }

    @Test
    public void likingAFollowedDynamicTwiceUndoesTheLikeAndItsCommentsOpen() {
        HomeFocusFragment focus = focusOf(USER);
        int before = Integer.parseInt(text(row(focus.recycler_view, 1), R.id.tv_dz));
        tap(focus.recycler_view, row(focus.recycler_view, 1).findViewById(R.id.iv_dianzan));
        // Each tap on like changes the count by one and toggles the icon's selected state; the
        // second tap brings both back.
        waitFor("liked", () -> String.valueOf(before + 1).equals(text(row(focus.recycler_view, 1), R.id.tv_dz)));
        assertTrue(row(focus.recycler_view, 1).findViewById(R.id.iv_dianzan).isSelected());
        tap(focus.recycler_view, row(focus.recycler_view, 1).findViewById(R.id.iv_dianzan));
        waitFor("unliked", () -> String.valueOf(before).equals(text(row(focus.recycler_view, 1), R.id.tv_dz)));
        assertFalse(row(focus.recycler_view, 1).findViewById(R.id.iv_dianzan).isSelected());

        tap(focus.recycler_view, row(focus.recycler_view, 1).findViewById(R.id.rl_pl));
        Intent comments = started(CommentMesActivity.class);
        // The comments screen gets the whole DynamicResultDto as a serializable "data" extra.
        assertEquals(focus.resultsDongTai.get(1).getId(), ((DynamicResultDto) comments.getSerializableExtra("data")).getId());
    }

    @Test
    public void aDynamicsPicturesOpenThePreviewAtTheTappedOneAndItsShareReachesTheApps() {
        HomeFocusFragment focus = focusOf("13800000013");
        int multi = -1;
        // Finds the first dynamic with more than one image; the loop stops as soon as multi is
        // set.
        for (int i = 0; i < focus.resultsDongTai.size() && multi < 0; i++) {
            if (focus.resultsDongTai.get(i).getImages() != null && focus.resultsDongTai.get(i).getImages().size() > 1) {
                multi = i;
            }
        }
        RecyclerView photos = row(focus.recycler_view, multi).findViewById(R.id.recycler_photo);
        // Tapping the second photo (index 1) must open the preview at index 1, showing that
        // image's URL.
        tap(focus.recycler_view, photos.getChildAt(1));
        Intent preview = started(ImagePreviewActivity.class);
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.EXTRA_INDEX, -1));
        assertEquals(focus.resultsDongTai.get(multi).getImages().get(1).getUrl(),
                preview.getStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES).get(1));

        View share = row(focus.recycler_view, 0).findViewById(R.id.tv_share);
        tap(focus.recycler_view, share);
        // Without QQ installed, choosing QQ only shows a toast; each share opens a new sheet,
        // which is why tv_share is tapped again.
        choose(R.id.tv_qq);
        assertEquals("您还未安装QQ客户端", latestToast());
        tap(focus.recycler_view, row(focus.recycler_view, 0).findViewById(R.id.tv_share));
        choose(R.id.tv_wx);
        assertEquals("您还未安装微信客户端", latestToast());
        tap(focus.recycler_view, row(focus.recycler_view, 0).findViewById(R.id.tv_share));
        choose(R.id.tv_ppping);
        // The in-app share opens the friends list with the dynamic's id and the type "timelines".
        Intent friends = started(FriendsListNewActivity.class);
        assertEquals(focus.resultsDongTai.get(0).getId(), friends.getStringExtra("ID"));
        assertEquals("timelines", friends.getStringExtra("type"));
    }

    @Test
    public void theRankingTabRanksWhatIsStoredAndOpensItsNews() {
        server();
        ChartFragment chart = ranking(main());
        List<NewsDto> ranks = chart.myHomeAdapter.getData();
        // Each pair of neighbouring items is checked, so the whole list must be in descending
        // order of views.
        for (int i = 1; i < ranks.size(); i++) {
            assertTrue(ranks.get(i - 1).getViewsNum() >= ranks.get(i).getViewsNum());
        }
        assertEquals(chart.datas.get(0).getTitle(), chart.tv_news_one.getText().toString());
        assertEquals(10, ranks.size());

        chart.tv_news_one.performClick();
        assertEquals(chart.datas.get(0).getId(), nextStarted().getStringExtra("id"));
        tapRow(chart.ry_rank_news, 0);
        assertEquals(ranks.get(0).getId(), nextStarted().getStringExtra("id"));
    }

    @Test
    public void followingABigVFromTheRankingTabUndoesItself() {
        login(USER, PASSWORD);
        ChartFragment mine = ranking(main());
        String id = mine.hotDaVAdapter.getItem(0).getId();
        // A focus status of 1 means already followed, which decides which toast each tap should
        // show.
        boolean followed = mine.hotDaVAdapter.getItem(0).getFocusStatus() == 1;
        tap(mine.recycler_dav, row(mine.recycler_dav, 0).findViewById(R.id.tv_guanzhu));
        assertEquals(followed ? "已取消关注" : "关注成功", latestToast());
        // After the change is stored the list may reorder, so the row is found again by id before
        // the second tap.
        waitFor("follow stored", () -> status(mine, id) == (followed ? 0 : 1));
        int at = 0;
        while (!mine.hotDaVAdapter.getItem(at).getId().equals(id)) {
            at++;
        }
        tap(mine.recycler_dav, row(mine.recycler_dav, at).findViewById(R.id.tv_guanzhu));
        assertEquals(followed ? "关注成功" : "已取消关注", latestToast());
        waitFor("follow undone", () -> status(mine, id) == (followed ? 1 : 0));
    }

    /**
     * Returns -1 when the id is absent; that value matches neither 0 nor 1, so a caller's wait
     * keeps polling.
     */
    private static int status(ChartFragment chart, String id) {
        for (int i = 0; i < chart.hotDaVAdapter.getItemCount(); i++) {
            if (chart.hotDaVAdapter.getItem(i).getId().equals(id)) {
                return chart.hotDaVAdapter.getItem(i).getFocusStatus();
            }
        }
        return -1;
    }

    @Test
    public void theCreditTabsRankingPictureAndTheBrandTabsColumnPictureOpenThoseHomeTabs() {
        server();
        TotalActivity main = main();
        HomeFragment home = home(main);
        main.tv_gs.performClick();
        settle(1500);
        // The credit tab's picture jumps to the home tab and selects the "信用排行" column.
        main.fragment_gs.getView().findViewById(R.id.image2).performClick();
        settle(500);
        assertTrue(main.tv_home.isSelected());
        assertEquals("信用排行", home.listTitles.get(home.viewpager.getCurrentItem()));

        main.tv_fx.performClick();
        settle(1500);
        // The brand tab's picture jumps to the home tab's "品牌" column.
        main.fragment_fx.getView().findViewById(R.id.image2).performClick();
        settle(500);
        assertEquals("品牌", home.listTitles.get(home.viewpager.getCurrentItem()));
    }

    @Test
    public void aNewsLinkOpensThatNews() {
        server();
        NewsDto news = hot(main()).myHomeAdapter2.getItem(2);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), TotalActivity.class)
                .setData(Uri.parse("mynews://newsId=" + news.getId()));
        open(TotalActivity.class, link);
        // started() returns the intent that TotalActivity fired, open() starts it, and loaded()
        // waits for the content.
        NewsContentActivity page = loaded(open(NewsContentActivity.class, started(NewsContentActivity.class)));
        assertEquals(news.getTitle(), page.tv_name.getText().toString());
    }
}
