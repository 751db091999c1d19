/*
 * Robolectric tests of the profile screen and of the focus, fans and black lists reached from it,
 * run against accounts made with the People helpers. Several tests set up the other side directly
 * over HTTP with register, call and post, using index 1 of register's result as the user id and
 * index 2 as the token. They then log in as a second account and check what the screens show. Each
 * change made on a profile is checked again on a freshly opened screen or on a reloaded list.
 */
package com.solnoza.mynews.people;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.people.People.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.netease.nim.uikit.mywork.UserProfileActivity;
import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.DaVGuShiActivity;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.MyBlackActivity;
import com.solnoza.mynews.mywork.activity.MyFansActivity;
import com.solnoza.mynews.mywork.activity.MyFocusActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.SettingActivity;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** A user's or big V's profile: follow, block, chat or add friend, their dynamics, one's own cover. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Starts the profile for a user id through the id extra, the same extra that the tests read
     * from the intents list rows start.
     */
    static DaVProfileActivity profile(String id) {
        return open(DaVProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DaVProfileActivity.class).putExtra("id", id));
    }

    @Test
    public void aFollowShowsInMyFocusListUntilItIsUndoneFromThere() throws Exception {
        // The account is new, so after following the first big V from the discover strip the my
        // tab's follow counter must read exactly 1.
        newUser();
        TotalActivity main = discover();
        tapRow(tab(main).findViewById(R.id.recycler_dav), 0);
        DaVProfileActivity vip = follow(DaVProfileActivity.class);
        String name = text(vip, R.id.tv_name);
        click(vip, R.id.tv_focus);
        assertEquals("关注成功", latestToast());
        assertEquals("已关注", text(vip, R.id.tv_focus));

        View header = myTab(main);
        assertEquals("1", text(header, R.id.tv_gz_num));
        press(header, R.id.rl_gz);
        MyFocusActivity focus = follow(MyFocusActivity.class);
        RecyclerView list = focus.findViewById(R.id.recyclerView);
        assertEquals(name, text(row(list, 0), R.id.tv_name));

        // unfollowed from the profile opened from the list, which then reloads
        tapRow(list, 0);
        // Building the activity from the started intent keeps its controller, so this second
        // profile can later be paused, stopped and destroyed like a back press. The focus list is
        // checked only after that teardown.
        ActivityController<DaVProfileActivity> again = Robolectric.buildActivity(DaVProfileActivity.class,
                started(DaVProfileActivity.class)).setup();
        settle(1000);
        assertEquals("已关注", text(again.get(), R.id.tv_focus));
        click(again.get(), R.id.tv_focus);
        assertEquals("已取消关注", latestToast());
        again.pause().stop().destroy();
        settle(1000);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, focus.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void myFansListShowsWhoFollowsMe() throws Exception {
        String[] fan = register();
        String[] me = register();
        call(fan[2], Config.NEW_VIP_UPDATE, "targetId", me[1], "status", "1");
        login(me[0], PASSWORD);
        View header = myTab(discover());
        assertEquals("1", text(header, R.id.tv_fs_num));
        press(header, R.id.rl_fs);
        MyFansActivity fans = follow(MyFansActivity.class);
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        // A new account's default name is the prefix plus the mobile from index 7. The mobile is
        // "177" plus 8 digits, 11 characters in all, so 17712345678 gives 5678.
        assertEquals("用户" + fan[0].substring(7), text(row(list, 0), R.id.tv_name));
        tapRow(list, 0);
        assertEquals(fan[1], follow(DaVProfileActivity.class).id);
    }

    @Test
    public void aBlockHidesTheirDynamicsUntilItIsLiftedInTheBlackList() throws Exception {
        String[] other = register();
        // The other account posts before this user exists, so the post is newest and row 0's
        // avatar opens their profile. After the block, a fresh discover screen must not show the
        // post first. After the block is lifted in the black list, the post tops the feed again.
        post(other[2], "被拉黑者的动态");
        newUser();
        RecyclerView feed = feed(discover());
        tap(feed, row(feed, 0).findViewById(R.id.iv_head));
        DaVProfileActivity p = follow(DaVProfileActivity.class);
        assertEquals("个人资料", text(p, R.id.tv_title));
        click(p, R.id.fl_black);
        assertEquals("屏蔽成功", latestToast());
        assertTrue(p.findViewById(R.id.iv_black).isSelected());
        feed = feed(discover());
        assertNotEquals("被拉黑者的动态", text(row(feed, 0), R.id.tv_content));

        click(open(SettingActivity.class), R.id.tv_black);
        MyBlackActivity black = follow(MyBlackActivity.class);
        RecyclerView list = black.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, row(list, 0).findViewById(R.id.iv_clear));
        assertEquals("解除成功", latestToast());
        assertEquals(View.VISIBLE, black.findViewById(R.id.empty).getVisibility());
        feed = feed(discover());
        assertEquals("被拉黑者的动态", text(row(feed, 0), R.id.tv_content));
    }

    @Test
    public void aCancelledAccountIsLoggedOutAndShowsAsGone() throws Exception {
        String id = newUser();
        // Cancels the account over the API with its own token. The next screen that needs a login
        // then shows the expired toast, starts the login screen and resets USER_ID to the default.
        call(Config.USER_TOKEN, Config.NEW_LOGOUT);
        open(MyFocusActivity.class);
        assertEquals("登录已失效,请重新登录", latestToast());
        started(NewLoginActivity.class);
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        // A profile opened for the cancelled id shows the cancelled marker.
        assertEquals(View.VISIBLE, profile(id).findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void aFriendRequestGoesThroughTheImProfileAndAFriendIsChattedWith() throws Exception {
        String[] other = register();
        String[] me = register();
        login(me[0], PASSWORD);
        DaVProfileActivity p = profile(other[1]);
        // The first tap on a stranger's add button opens the IM user profile, and the request is
        // sent from there.
        click(p, R.id.tv_add);
        click(follow(UserProfileActivity.class), R.id.tv_add);
        assertEquals("好友请求已发送", latestToast());

        // the other side accepts (on their device)
        NimCloud.get().login(new LoginInfo(other[1], other[2]));
        // The IM session switches to the other account to accept the request, then back to me. The
        // profile opened next shows its add button selected, and tapping it now starts a chat.
        NimCloud.get().ackAddFriendRequest(me[1], true);
        NimCloud.get().login(new LoginInfo(me[1], me[2]));
        p = profile(other[1]);
        assertTrue(p.findViewById(R.id.tv_add).isSelected());
        click(p, R.id.tv_add);
        assertEquals(other[1], started(ChatActivity.class).getStringExtra(ChatActivity.EXTRA_SESSION_ID));

        // a big V is messaged straight away, and tells their story
        p = profile("1003");
        // Profile 1003 is opened without any friendship, yet connect still starts a chat with that
        // id.
        click(p, R.id.tv_connect);
        assertEquals("1003", started(ChatActivity.class).getStringExtra(ChatActivity.EXTRA_SESSION_ID));
        click(p, R.id.tv_story);
        DaVGuShiActivity story = follow(DaVGuShiActivity.class);
        assertTrue(story.content.startsWith("<p>陈晓岚"));
        // The story screen keeps its HTML in content and loads it into the web view under the
        // shared news HTML URL.
        assertEquals(Config.URL_NEWS_HTML_CONTENT, shadowOf(story.webview).getLastLoadedUrl());
    }

    @Test
    public void theDynamicsTabListsTheirDynamics() throws Exception {
        String[] other = register();
        post(other[2], "他的第一条");
        post(other[2], "他的第二条");
        newUser();
        DaVProfileActivity p = profile(other[1]);
        // Pager page 1 holds the dynamics tab. The two posts are listed newest first, so the
        // second post is at row 0.
        p.viewpager.setCurrentItem(1);
        settle(500);
        RecyclerView list = p.dongTaiPersonFragment.getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("他的第二条", text(row(list, 0), R.id.tv_content));
        // Liking row 0 sets its count to 1. Tapping row 1's text opens the detail screen, whose
        // header shows the first post.
        tap(list, row(list, 0).findViewById(R.id.iv_dianzan));
        assertEquals("1", text(row(list, 0), R.id.tv_dz));
        tap(list, row(list, 1).findViewById(R.id.tv_content));
        CommentMesActivity detail = follow(CommentMesActivity.class);
        assertEquals("他的第一条", text(detail.headView, R.id.tv_content));
    }

    @Test
    public void onesOwnCoverIsUploadedFromTheGallery() throws Exception {
        DaVProfileActivity mine = profile(newUser());
        // On one's own profile the add button is gone. The gallery choice is handed back as the
        // result for the intent the sheet started, with one 800 by 600 picture filled with
        // 0xff3366cc.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_add).getVisibility());
        click(mine, R.id.iv_cover);
        sheet("从相册选择");
        shadowOf(mine).receiveResult(nextStarted(), Activity.RESULT_OK, picked(1));
        settle(1500);
        assertEquals("封面上传成功", latestToast());
        // shown again from the server: the picked picture's blue
        View cover = profile(Config.USER_ID).findViewById(R.id.iv_cover);
        settle(1000);
        // Draws the cover of a freshly opened profile into a bitmap and reads its centre pixel.
        // The tolerance is under 8 per channel: blue 0xcc is 204, so 197 to 211 pass, and red 0x33
        // is 51, so 44 to 58 pass.
        Bitmap shown = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        cover.draw(new Canvas(shown));
        int pixel = shown.getPixel(cover.getWidth() / 2, cover.getHeight() / 2);
        assertTrue(Math.abs(Color.blue(pixel) - 0xcc) < 8 && Math.abs(Color.red(pixel) - 0x33) < 8);
    }
}
