/*
 * Robolectric test of the message search screen, reached from the messages tab. It befriends two
 * accounts and sends one message. It then types keys into the search field, checks the result
 * counts on the friend, group and message pages of the view pager, and checks that tapping a hit
 * on each page opens the matching chat or message screen. An empty key at the end empties the
 * friend and group lists and brings up the friend page's empty view.
 */
package com.solnoza.mynews.im;

import static com.solnoza.mynews.AppDriver.findText;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.screenshot;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.AppDriver.tapRow;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.im.Im.root;
import static com.solnoza.mynews.im.Im.row;
import static com.solnoza.mynews.im.Im.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.MesSearchActivity;
import com.solnoza.mynews.session.SessionHelper;
import com.solnoza.mynews.session.search.DisplayMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void closeMainScreen() {
        Im.close();
    }

    @Test
    public void theSearchFindsGroupsMessagesAndFriendsAndOpensWhatIsTapped() {
        TotalActivity main = Im.mainScreen();
        Im.befriend(main, "13800000013", "13800000014");
        SessionHelper.startP2PSession(main, "1013");
        Im.send(follow(ChatActivity.class), "品牌发展规划初稿已发你");

        Im.messages(main).getView().findViewById(R.id.tv_search).performClick();
        MesSearchActivity search = follow(MesSearchActivity.class);
        // Each typed key is followed by a wait before the counts are read. The key 发展 matches no
        // friend but two groups.
        type(search, R.id.et_search, "发展");
        settle(1000);
        assertEquals(0, search.searchFriendFragment.SearchFriendAdapter.getItemCount());
        assertEquals(2, search.searchTeamFragment.SearchTeamAdapter.getItemCount());
        // Page 2 of the pager holds message hits; page 1 holds groups and page 0 holds friends, as
        // the later setCurrentItem calls show.
        search.viewpager.setCurrentItem(2);
        settle(300);
        View hit = row(search.searchMesFragment.recycler_view, 0);
        assertEquals("张小帆", text(hit, R.id.contacts_item_name));
        assertEquals("品牌发展规划初稿已发你", text(hit, R.id.contacts_item_desc));
        screenshot(search, "im-search");
        // Tapping the message hit opens a screen titled with the peer's name that shows the
        // message, and its chat button leads on into the chat.
        tapRow(search.searchMesFragment.recycler_view, 0);
        DisplayMessageActivity found = follow(DisplayMessageActivity.class);
        assertEquals("张小帆", text(root(found), R.id.tv_title));
        assertNotNull(findText(root(found), "品牌发展规划初稿已发你"));
        screenshot(found, "im-found-message");
        found.findViewById(R.id.tv_chat).performClick();
        assertNotNull(findText(root(follow(ChatActivity.class)), "品牌发展规划初稿已发你"));

        search.viewpager.setCurrentItem(1);
        settle(300);
        // The first group row opens that group's chat, whose screen shows the group name.
        tapRow(search.searchTeamFragment.recycler_view, 0);
        assertNotNull(findText(root(follow(ChatActivity.class)), "品牌发展交流群"));

        // A one-character name key finds a friend but not the sent message, so the message adapter
        // is empty while the friend page's first row opens a chat with that friend.
        type(search, R.id.et_search, "张");
        settle(1000);
        search.viewpager.setCurrentItem(0);
        settle(300);
        assertEquals(0, search.searchMesFragment.SearchMesAdapter.getItemCount());
        tapRow(search.searchFriendFragment.recycler_view, 0);
        assertNotNull(findText(root(follow(ChatActivity.class)), "张小帆"));

        // Clearing the key empties the friend and group lists rather than listing everything, and
        // the friend page then shows its empty view.
        type(search, R.id.et_search, "");
        settle(300);
        assertEquals(0, search.searchFriendFragment.SearchFriendAdapter.getItemCount());
        assertEquals(0, search.searchTeamFragment.SearchTeamAdapter.getItemCount());
        assertEquals(View.VISIBLE, search.searchFriendFragment.empty.getVisibility());
    }
}
