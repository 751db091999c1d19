/*
 * Robolectric tests of the discover tab of the main screen. It shows banners, a row of recommended
 * big Vs, and a paged feed of dynamics that supports likes, comments, shares and deletion. The tab
 * is also where new dynamics are posted, as text, pictures or a recorded video. Guests can view
 * pictures, but every action that needs an account sends them to log in. State that must outlive
 * the screen is checked again by rebuilding the tab with discover().
 */
package com.solnoza.mynews.people;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.people.People.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.view.ImagePreviewActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.SendActionActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.recordlibrary.RecordVideoActivity;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** The discover tab: banners, recommended big Vs, the dynamics feed, and posting a dynamic. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void theTabShowsBannersBigVsAndTheFeed() {
        server();
        View fx = tab(discover());
        RecyclerView bigVs = fx.findViewById(R.id.recycler_dav);
        // The big-V row holds 5 entries, and the feed's first page holds 10.
        assertEquals(5, bigVs.getAdapter().getItemCount());
        assertEquals("大V俱乐部", text(row(bigVs, 4), R.id.tv_name));
        assertEquals(10, ((RecyclerView) fx.findViewById(R.id.recycler_dongtai)).getAdapter().getItemCount());
        // banner 1 is a web page, banner 2 a news column
        press(fx, R.id.image1);
        assertEquals("品牌故事征集", started(WebAdvActivity.class).getStringExtra("name"));
        press(fx, R.id.image2);
        // The second banner leads away from the tab, so the tab stops being shown.
        assertFalse(fx.isShown());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        server();
        TotalActivity main = discover();
        RecyclerView feed = feed(main);
        String first = text(row(feed, 0), R.id.tv_content);
        ((SmartRefreshLayout) tab(main).findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more brings the feed to 20 rows, two pages of 10. The first row is unchanged, so
        // the new page was appended.
        waitFor("page 2", () -> feed.getAdapter().getItemCount() == 20);
        assertEquals(first, text(row(feed, 0), R.id.tv_content));
        settle(1000);
        // tapping the tab again refreshes it
        click(main, R.id.tv_fx);
        // Tapping the tab button again refreshes the feed back to its first page of 10.
        waitFor("page 1 again", () -> feed.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aGuestSeesPicturesButIsSentToLogInForWhatNeedsAnAccount() {
        server();
        TotalActivity main = discover();
        View fx = tab(main);
        RecyclerView feed = feed(main);
        int i = 0;
        // Scans forward for the first row whose photo is visible. The feed must contain at least
        // one such row.
        while (!row(feed, i).findViewById(R.id.iv_photo).isShown()) {
            i++;
        }
        tap(feed, row(feed, i).findViewById(R.id.iv_photo));
        started(ImagePreviewActivity.class);
        tap(feed, row(feed, 0).findViewById(R.id.iv_dianzan));
        started(NewLoginActivity.class);
        tapRow(fx.findViewById(R.id.recycler_dav), 0);
        started(NewLoginActivity.class);
        // Both search buttons of the tab lead a guest to the login screen.
        for (int button : new int[]{R.id.iv_search_person, R.id.iv_search_project}) {
            press(fx, button);
            started(NewLoginActivity.class);
        }
        click(main, R.id.iv_add);
        started(NewLoginActivity.class);
    }

    @Test
    public void aLikeCountsAndASecondTapTakesItBack() throws Exception {
        newUser();
        post(Config.USER_TOKEN, "点赞测试动态");
        RecyclerView feed = feed(discover());
        tap(feed, row(feed, 0).findViewById(R.id.iv_dianzan));
        // The like count shows "1" at once, without waiting for a reload.
        assertEquals("1", text(row(feed, 0), R.id.tv_dz));
        // the server keeps it: a fresh start shows it liked
        feed = feed(discover());
        assertEquals("1", text(row(feed, 0), R.id.tv_dz));
        assertTrue(row(feed, 0).findViewById(R.id.iv_dianzan).isSelected());
        tap(feed, row(feed, 0).findViewById(R.id.iv_dianzan));
        // The second tap removes the like: the count goes back to "0" and the button is no longer
        // selected.
        assertEquals("0", text(row(feed, 0), R.id.tv_dz));
        assertFalse(row(feed, 0).findViewById(R.id.iv_dianzan).isSelected());
    }

    @Test
    public void aCommentFromTheFeedShowsInItsPreview() throws Exception {
        newUser();
        post(Config.USER_TOKEN, "评论测试动态");
        View fx = tab(discover());
        RecyclerView feed = fx.findViewById(R.id.recycler_dongtai);
        tap(feed, row(feed, 0).findViewById(R.id.rl_pl));
        // Tapping a row's comment area opens the tab's shared input bar, and submitting it empty
        // is refused.
        assertEquals(View.VISIBLE, fx.findViewById(R.id.rl_input_container).getVisibility());
        press(fx, R.id.btn_submit);
        assertEquals("评论内容不能为空", latestToast());
        type(fx, R.id.et_discuss, "沙发");
        press(fx, R.id.btn_submit);
        settle(1000);
        assertEquals("评论成功", latestToast());
        assertEquals("1", text(row(feed, 0), R.id.tv_pl));
        // The row's preview list is nested inside the feed row, and the new comment heads it.
        assertEquals("沙发", text(row(row(feed, 0).findViewById(R.id.recycler_mes), 0), R.id.tv_content));
    }

    @Test
    public void theSharePopupEndsInEachChannelsOwnMessage() throws Exception {
        newUser();
        RecyclerView feed = feed(discover());
        int[] channels = {R.id.tv_wx, R.id.tv_qq, R.id.tv_ppping};
        // The in-app channel has no toast (null), so only the first two channels are checked for a
        // message. Because it is tried last, the activity the app started afterwards is the
        // friends list.
        String[] messages = {"您还未安装微信客户端", "您还未安装QQ客户端", null};
        for (int i = 0; i < channels.length; i++) {
            tap(feed, row(feed, 0).findViewById(R.id.tv_share));
            press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), channels[i]);
            if (messages[i] != null) {
                assertEquals(messages[i], latestToast());
            }
        }
        // in-app: to a friend or group of one's own
        assertEquals("timelines", started(FriendsListNewActivity.class).getStringExtra("type"));
    }

    /** The post screen, opened with the discover tab's add button. */
    static SendActionActivity compose(TotalActivity main) {
        // compose() and sent() are shared by the posting tests. sent() waits for the post screen
        // to finish, then checks the success toast and that the new text is at the top of the
        // feed.
        click(main, R.id.iv_add);
        return follow(SendActionActivity.class);
    }

    static View sent(TotalActivity main, SendActionActivity s, String text) {
        type(s, R.id.et_content, text);
        click(s, R.id.tv_send);
        waitFor("the post", s::isFinishing);
        settle(1500);
        assertEquals("发布成功", latestToast());
        RecyclerView feed = feed(main);
        assertEquals(text, text(row(feed, 0), R.id.tv_content));
        return row(feed, 0);
    }

    @Test
    public void aTextPostHeadsTheFeedAndOnlyOnesOwnCanBeDeleted() throws Exception {
        newUser();
        TotalActivity main = discover();
        SendActionActivity s = compose(main);
        click(s, R.id.tv_send);
        assertEquals("动态内容不能为空", latestToast());
        RecyclerView feed = feed(main);
        // Only one's own post shows a delete button: row 0 is the new post and has one, while row
        // 1 belongs to someone else and its button is gone.
        tap(feed, sent(main, s, "我的第一条动态").findViewById(R.id.tv_delete));
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.tv_delete).getVisibility());
        confirm();
        assertNotEquals("我的第一条动态", text(row(feed, 0), R.id.tv_content));
        // A rebuilt tab no longer shows the post either, so the deletion happened on the server.
        assertNotEquals("我的第一条动态", text(row(feed(discover()), 0), R.id.tv_content));
    }

    @Test
    public void picturesFromTheGalleryAreUploadedWithThePost() throws Exception {
        newUser();
        TotalActivity main = discover();
        SendActionActivity s = compose(main);
        RecyclerView grid = s.findViewById(R.id.recyclerView_photo);
        tapRow(grid, 0);
        sheet("从相册选择");
        // Three gallery pictures plus the add tile make 4 grid items.
        shadowOf(s).receiveResult(nextStarted(), Activity.RESULT_OK, picked(3));
        settle(300);
        assertEquals(4, grid.getAdapter().getItemCount());
        // one is taken out again; the add tile stays last
        tap(grid, row(grid, 2).findViewById(R.id.iv_delete_pic));
        assertEquals(3, grid.getAdapter().getItemCount());

        RecyclerView photos = sent(main, s, "带图动态").findViewById(R.id.recycler_photo);
        // After one picture is removed, the post carries the remaining 2.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void aRecordedVideoIsPostedWithItsCover() throws Exception {
        newUser();
        TotalActivity main = discover();
        SendActionActivity s = compose(main);
        tapRow(s.findViewById(R.id.recyclerView_photo), 0);
        sheet("录制");
        Intent record = started(RecordVideoActivity.class);
        // The recorder is given an output path in its intent. The test writes a few bytes there
        // and registers a 640 by 360 frame for that file with the shadow retriever, so a cover can
        // be taken from it.
        File video = new File(record.getStringExtra("outFilePath"));
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        shadowOf(s).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));
        settle(300);
        // Once the video is attached, the grid holds a single item.
        assertEquals(1, ((RecyclerView) s.findViewById(R.id.recyclerView_photo)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, sent(main, s, "视频动态").findViewById(R.id.video_item_player).getVisibility());
    }

    @Test
    public void aBannedAccountIsStoppedAtPosting() {
        login(BANNED, PASSWORD);
        SendActionActivity s = open(SendActionActivity.class);
        type(s, R.id.et_content, "违规内容");
        click(s, R.id.tv_send);
        settle(1000);
        assertEquals("您的账号已被禁用,如有疑问请联系客服", latestToast());
        // A banned account's post is refused with the disabled-account toast, and the screen stays
        // open with its send button still enabled.
        assertTrue(s.findViewById(R.id.tv_send).isEnabled());
        assertFalse(s.isFinishing());
    }
}
