/*
 * Robolectric tests of sharing a news item to a group or to a friend through the friend-list share
 * screen. Each test opens that screen with fixed extras, taps a target and expects the success
 * toast. It then switches to a receiving account and checks the messages tab's top session row and
 * the news title inside the chat.
 */
package com.solnoza.mynews.im;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.findText;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.latestToast;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.screenshot;
import static com.solnoza.mynews.AppDriver.tapRow;
import static com.solnoza.mynews.im.Im.root;
import static com.solnoza.mynews.im.Im.row;
import static com.solnoza.mynews.im.Im.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.FriendsListNewActivity;
import com.solnoza.mynews.mywork.fragment.MesFragment;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The shared title: receivers see it as the row preview after a [分享] prefix, and as text
     * inside the chat.
     */
    private static final String TITLE = "县域特色农产品品牌打造";

    @After
    public void closeMainScreen() {
        Im.close();
    }

    /** The share screen as the news page opens it for "share to friends". */
    private static FriendsListNewActivity shareScreen(TotalActivity main) {
        Intent intent = new Intent(main, FriendsListNewActivity.class);
        // The extras give the item's id, image address, title and the type news; the card the
        // receivers see carries this title.
        intent.putExtra("ID", "5");
        intent.putExtra("image", Config.BASE_URL + "img/news-2-1-0.png");
        intent.putExtra("title", TITLE);
        intent.putExtra("type", "news");
        return open(FriendsListNewActivity.class, intent);
    }

    @Test
    public void aNewsSharedToAGroupReachesItsMembersAsACard() {
        TotalActivity main = Im.mainScreen();
        Im.loginAs("13800000013");
        FriendsListNewActivity share = shareScreen(main);
        // The group tab lists groups in groupFragment's list. Tapping a group shares at once,
        // shows the toast and finishes the share screen.
        click(share, R.id.tv_qunliao);
        Im.tapList(share.groupFragment.lvContacts, "营商环境交流群");
        assertEquals("分享成功", latestToast());
        assertTrue(share.isFinishing());

        // For this receiving account, the group's session tops the list, and its preview is the
        // title prefixed with [分享].
        Im.loginAs("13800000004");
        MesFragment mes = Im.messages(main);
        assertEquals("营商环境交流群", text(row(mes.recycler_view, 0), R.id.tv_name));
        assertEquals("[分享]" + TITLE, text(row(mes.recycler_view, 0), R.id.tv_content));
        tapRow(mes.recycler_view, 0);
        ChatActivity chat = follow(ChatActivity.class);
        assertNotNull(findText(root(chat), TITLE));
        screenshot(chat, "im-news-card");
    }

    @Test
    public void aNewsSharedToAFriendShowsOnBothSides() {
        TotalActivity main = Im.mainScreen();
        Im.befriend(main, "13800000013", "13800000014");
        FriendsListNewActivity share = shareScreen(main);
        // Without switching tabs, the first ListView in the share screen's view tree holds
        // friends, and tapping a name shares to that friend.
        Im.tapList(Im.first(root(share), ListView.class), "张小帆");
        assertEquals("分享成功", latestToast());

        // The other side sees one unread message on the top row, and opening it shows the title in
        // the chat.
        Im.loginAs("13800000013");
        MesFragment mes = Im.messages(main);
        assertEquals("刘一鸣", text(row(mes.recycler_view, 0), R.id.tv_name));
        assertEquals("1", text(row(mes.recycler_view, 0), R.id.tv_unread));
        tapRow(mes.recycler_view, 0);
        assertNotNull(findText(root(follow(ChatActivity.class)), TITLE));
    }
}
