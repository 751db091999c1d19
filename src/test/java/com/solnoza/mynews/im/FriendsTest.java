/*
 * Robolectric tests of friend and group requests through the IM, driven by the Im helpers that log
 * in seeded users and switch between them on one main screen. The first test has one user find
 * another, ask for friendship and see it accepted, after which both can reach each other. The
 * second test has requests rejected and checks that they leave neither a friendship nor a group
 * membership. After each test the main screen is destroyed, because Im keeps it in a static field.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.netease.nim.uikit.mywork.AdvancedTeamJoinActivity;
import com.netease.nim.uikit.mywork.FriendsListActivity;
import com.netease.nim.uikit.mywork.SystemMessageActivity;
import com.netease.nim.uikit.mywork.UserProfileActivity;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.main.helper.SystemMessageUnreadManager;
import com.solnoza.mynews.mywork.activity.AddFriendActivity;
import com.solnoza.mynews.mywork.fragment.MesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void closeMainScreen() {
        // Destroying the main screen clears Im's static controller, so the next test's mainScreen
        // builds a fresh one.
        Im.close();
    }

    @Test
    public void aFoundUserAcceptsTheFriendRequestAndBothSidesListTheFriend() {
        TotalActivity main = Im.mainScreen();
        // A seeded mobile maps to its IM account by "10" plus its last two digits: 13800000013
        // gives 1013.
        Im.loginAs("13800000013");
        MesFragment mes = Im.messages(main);
        mes.getView().findViewById(R.id.tv_add_friend).performClick();
        AddFriendActivity add = follow(AddFriendActivity.class);
        type(add, R.id.et_search, "刘一鸣");
        settle(1500);
        // Searching the name finds exactly one user.
        assertEquals(1, add.zhaoRenAdapter.getItemCount());
        tapRow(add.recycler_zhaoren, 0);
        UserProfileActivity profile = follow(UserProfileActivity.class);
        assertEquals("刘一鸣", text(root(profile), R.id.tv_name));
        // The chat button stays hidden on the profile of someone who is not yet a friend.
        assertEquals(View.GONE, profile.tv_chat.getVisibility());
        profile.tv_add.performClick();
        settle(300);
        assertEquals("好友请求已发送", latestToast());

        Im.loginAs("13800000014");
        // Switching to the receiver shows the request as one unread system message, and opening
        // the list of system messages clears the count to 0.
        assertEquals(1, SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount());
        mes.getView().findViewById(R.id.tv_contacts).performClick();
        FriendsListActivity friends = follow(FriendsListActivity.class);
        // Before accepting, the receiver's friend list shows its empty-state text.
        assertNotNull(findText(root(friends), "暂无好友"));
        click(friends, R.id.tv_new);
        SystemMessageActivity system = follow(SystemMessageActivity.class);
        assertEquals(0, SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount());
        assertNotNull(findText(root(system), "张小帆"));
        assertNotNull(findText(root(system), "请求添加你为好友"));
        findText(root(system), "同意").performClick();
        settle(300);
        assertNotNull(findText(root(system), "已同意"));
        // Agreeing replaces the button with a note that the request was accepted, so the button's
        // text is no longer found.
        assertNull(findText(root(system), "同意"));
        screenshot(system, "im-system-messages");

        Im.loginAs("13800000013");
        mes.getView().findViewById(R.id.tv_contacts).performClick();
        friends = follow(FriendsListActivity.class);
        // Back as the requester, the new friend appears in the friend list and a tap opens a chat
        // with them.
        Im.tapList(Im.first(root(friends), ListView.class), "刘一鸣");
        ChatActivity chat = follow(ChatActivity.class);
        assertNotNull(findText(root(chat), "刘一鸣"));
    }

    @Test
    public void rejectedRequestsMakeNeitherFriendNorMember() {
        TotalActivity main = Im.mainScreen();
        Im.loginAs("13800000012");
        // 1012 is the account of the logged-in mobile, so this is the user's own profile, with
        // both the add and the chat button hidden.
        UserProfileActivity.start(main, "1012");
        UserProfileActivity self = follow(UserProfileActivity.class);
        assertEquals(View.GONE, self.tv_add.getVisibility());
        assertEquals(View.GONE, self.tv_chat.getVisibility());
        // A friend request to account 1001 and a request to join group 7301 both wait for
        // 13800000001, which is account 1001.
        UserProfileActivity.start(main, "1001", "林观澜");
        follow(UserProfileActivity.class).tv_add.performClick();
        settle(300);
        AdvancedTeamJoinActivity.start(main, "7301");
        follow(AdvancedTeamJoinActivity.class).tv_join.performClick();
        settle(300);

        Im.loginAs("13800000001");
        SystemMessageActivity.start(main);
        SystemMessageActivity system = follow(SystemMessageActivity.class);
        assertNotNull(findText(root(system), "申请加入群 营商环境交流群"));
        // The first reject answers one request and the second answers the other; after both, no
        // reject button is left.
        findText(root(system), "拒绝").performClick();
        settle(300);
        findText(root(system), "拒绝").performClick();
        settle(300);
        assertNull(findText(root(system), "拒绝"));

        Im.loginAs("13800000012");
        UserProfileActivity.start(main, "1001");
        UserProfileActivity profile = follow(UserProfileActivity.class);
        // After the rejection the add button is still offered, and the group screen still offers
        // to apply.
        assertEquals(View.VISIBLE, profile.tv_add.getVisibility());
        AdvancedTeamJoinActivity.start(main, "7301");
        assertEquals("申请加入", text(root(follow(AdvancedTeamJoinActivity.class)), R.id.tv_join));
    }
}
