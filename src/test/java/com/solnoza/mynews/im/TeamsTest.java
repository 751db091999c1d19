/*
 * Robolectric tests of finding and joining groups. The first test follows an application through
 * three account switches on one main screen. The applicant searches the find-group screen and
 * applies; the owner's account approves the request in the system messages; the applicant then
 * reopens the group card by id to enter its chat, and also finds the group in the contacts' group
 * list. The second test checks a search with no match, the switch to the find-people tab with an
 * empty key, and a card opened for a group id that does not exist.
 */
package com.solnoza.mynews.im;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.findText;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.latestToast;
import static com.solnoza.mynews.AppDriver.screenshot;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.AppDriver.tapRow;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.im.Im.root;
import static com.solnoza.mynews.im.Im.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.netease.nim.uikit.mywork.AdvancedTeamJoinActivity;
import com.netease.nim.uikit.mywork.FriendsListActivity;
import com.netease.nim.uikit.mywork.SystemMessageActivity;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.AddFriendActivity;
import com.solnoza.mynews.mywork.fragment.MesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    @After
    public void closeMainScreen() {
        Im.close();
    }

    @Test
    public void aFoundGroupsOwnerPassesTheApplicationAndTheApplicantChatsInIt() {
        TotalActivity main = Im.mainScreen();
        Im.loginAs("13800000013");
        MesFragment mes = Im.messages(main);
        mes.getView().findViewById(R.id.tv_find_group).performClick();
        AddFriendActivity add = follow(AddFriendActivity.class);
        type(add, R.id.et_search, "信用建设");
        // The group search gets a 1.5 s wait before its results are read; the key 信用建设 matches
        // exactly one group.
        settle(1500);
        assertEquals(1, add.zhaoQunAdapter.getItemCount());
        tapRow(add.recycler_zhaoqun, 0);
        AdvancedTeamJoinActivity join = follow(AdvancedTeamJoinActivity.class);
        assertEquals("信用建设交流群", text(root(join), R.id.tv_name));
        // The member count reads 4人 before the approval and 5人 after the applicant has joined.
        assertEquals("4人", text(root(join), R.id.tv_member));
        screenshot(join, "im-team-join");
        // Applying shows a waiting toast and turns the button into a disabled 已申请, so the card
        // offers no second application.
        join.tv_join.performClick();
        settle(300);
        assertEquals("申请已发送，等待群主同意", latestToast());
        assertEquals("已申请", join.tv_join.getText().toString());
        assertFalse(join.tv_join.isEnabled());

        // Account 13800000003 receives the application as a system message, and tapping 同意
        // replaces the button with 已同意.
        Im.loginAs("13800000003");
        SystemMessageActivity.start(main);
        SystemMessageActivity system = follow(SystemMessageActivity.class);
        assertNotNull(findText(root(system), "申请加入群 信用建设交流群"));
        findText(root(system), "同意").performClick();
        settle(300);
        assertNotNull(findText(root(system), "已同意"));

        Im.loginAs("13800000013");
        // Group 7302 is the one applied for. Reopened by id after the approval, its button reads
        // 进入群聊, and tapping it opens the chat and finishes the card.
        AdvancedTeamJoinActivity.start(main, "7302");
        join = follow(AdvancedTeamJoinActivity.class);
        assertEquals("5人", text(root(join), R.id.tv_member));
        assertEquals("进入群聊", text(root(join), R.id.tv_join));
        join.tv_join.performClick();
        assertTrue(join.isFinishing());
        assertNotNull(findText(root(follow(ChatActivity.class)), "信用建设交流群"));

        // The joined group also appears in the contact list's group tab, and its row opens the
        // same chat.
        mes.getView().findViewById(R.id.tv_contacts).performClick();
        FriendsListActivity friends = follow(FriendsListActivity.class);
        click(friends, R.id.tv_qunliao);
        Im.tapList(friends.groupFragment.lvContacts, "信用建设交流群");
        assertNotNull(findText(root(follow(ChatActivity.class)), "信用建设交流群"));
    }

    @Test
    public void noGroupFoundAndAMissingGroupClosesItsCard() {
        TotalActivity main = Im.mainScreen();
        Im.loginAs("13800000012");
        Im.messages(main).getView().findViewById(R.id.tv_find_group).performClick();
        AddFriendActivity add = follow(AddFriendActivity.class);
        // Before any key is typed, the find-group list already holds 12 groups.
        assertEquals(12, add.zhaoQunAdapter.getItemCount());
        type(add, R.id.et_search, "没有这个群");
        settle(1500);
        assertEquals(0, add.zhaoQunAdapter.getItemCount());
        // A key with no match empties the adapter and shows the empty view.
        assertEquals(View.VISIBLE, add.empty.getVisibility());
        // the other tab starts again with an empty key: everybody
        click(add, R.id.tv_zhaoren);
        settle(1000);
        assertEquals("", add.et_search.getText().toString());
        assertEquals(View.GONE, add.empty.getVisibility());
        assertTrue(add.zhaoRenAdapter.getItemCount() > 10);

        // Id 7999 names no group, so the card shows the toast 该群不存在 and finishes itself.
        AdvancedTeamJoinActivity.start(main, "7999");
        AdvancedTeamJoinActivity join = follow(AdvancedTeamJoinActivity.class);
        assertEquals("该群不存在", latestToast());
        assertTrue(join.isFinishing());
    }
}
