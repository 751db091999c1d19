/*
 * Robolectric tests of the main screen's messages tab through the IM. One test creates a
 * discussion group from the tab, relaying the contact selector's result back to the main screen by
 * hand, and then checks the other member's unread count. The other test checks that of the custom
 * notifications delivered, only one of kind 2 with valid JSON produces a toast. The main screen is
 * destroyed after each test because Im keeps it in a static field.
 */
package com.solnoza.mynews.im;

import static com.solnoza.mynews.AppDriver.findText;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.latestToast;
import static com.solnoza.mynews.AppDriver.nextStarted;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.im.Im.root;
import static com.solnoza.mynews.im.Im.row;
import static com.solnoza.mynews.im.Im.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.fragment.MesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void closeMainScreen() {
        Im.close();
    }

    @Test
    public void aGroupChatStartedFromTheMessagesTabHoldsTheChosenFriend() {
        TotalActivity main = Im.mainScreen();
        // befriend ends logged in as the second mobile, so the group is created by account 1014
        // with its new friend chosen.
        Im.befriend(main, "13800000013", "13800000014");
        MesFragment mes = Im.messages(main);
        mes.getView().findViewById(R.id.tv_create_team).performClick();
        // The selector is built from the intent the tab started, and its result code and intent
        // are handed back to the main screen through receiveResult.
        Intent select = nextStarted();
        ContactSelectActivity selector = open(ContactSelectActivity.class, select);
        Im.tapList(Im.first(root(selector), ListView.class), "张小帆");
        findText(root(selector), "确定").performClick();
        shadowOf(main).receiveResult(select, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        settle(500);
        assertEquals("创建讨论组成功", latestToast());
        ChatActivity chat = follow(ChatActivity.class);
        // The group's chat screen shows the members' names joined by an enumeration comma.
        assertNotNull(findText(root(chat), "刘一鸣、张小帆"));
        Im.send(chat, "讨论组建好了");

        // Back as the invited friend, the group is at the top of the conversation list with one
        // unread message, the one just sent.
        Im.loginAs("13800000013");
        assertEquals("刘一鸣、张小帆", text(row(mes.recycler_view, 0), R.id.tv_name));
        assertEquals("1", text(row(mes.recycler_view, 0), R.id.tv_unread));
    }

    @Test
    public void onlyACustomNotificationOfKind2IsShown() {
        TotalActivity main = Im.mainScreen();
        Im.loginAs("13800000012");
        // A notification whose JSON has id 2 is toasted with the sender's account in brackets
        // followed by its content.
        NimCloud.get().deliverCustomNotification("1012", new CustomNotification("1012", SessionTypeEnum.P2P, "1001",
                "{\"id\":2,\"content\":\"今晚八点直播\"}", null));
        settle(300);
        assertEquals("自定义消息[1001]：今晚八点直播", latestToast());
        // The toast count is taken here, so the id-1 notice and the non-JSON notice that follow
        // are proved to add no toast.
        int shown = ShadowToast.shownToastCount();
        NimCloud.get().deliverCustomNotification("1012", new CustomNotification("1012", SessionTypeEnum.P2P, "1001",
                "{\"id\":1,\"content\":\"别的通知\"}", null));
        NimCloud.get().deliverCustomNotification("1012", new CustomNotification("1012", SessionTypeEnum.P2P, "1001",
                "不是JSON", null));
        settle(300);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
