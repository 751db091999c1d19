/*
 * Robolectric tests of the messages tab, driving the main screen, the chat screen and the tab's
 * session list through two accounts in turn. The first test sends a message as one account. It
 * then switches accounts on the same main screen and checks the session row, the row's unread
 * badge and the main screen's unread tip, both before and after the chat is opened. The second
 * test covers a guest tapping the tab and a session that ends while the tab is showing. Im.close
 * runs after each test.
 */
package com.solnoza.mynews.im;

import static com.solnoza.mynews.AppDriver.findText;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.nextStarted;
import static com.solnoza.mynews.AppDriver.screenshot;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.AppDriver.tapRow;
import static com.solnoza.mynews.im.Im.root;
import static com.solnoza.mynews.im.Im.row;
import static com.solnoza.mynews.im.Im.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.fragment.MesFragment;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.session.SessionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @After
    public void closeMainScreen() {
        Im.close();
    }

    @Test
    public void aMessageReachesTheOtherAccountUnreadUntilItsChatOpens() {
        TotalActivity main = Im.mainScreen();
        Im.loginAs("13800000013");
        // The IM account id differs from the login mobile: this check pairs mobile 13800000013
        // with account 1013, and the chat below is opened toward account 1014.
        assertEquals("1013", NimUIKit.getAccount());
        SessionHelper.startP2PSession(main, "1014");
        ChatActivity chat = follow(ChatActivity.class);
        Im.send(chat, "明天的座谈会几点开始");
        assertNotNull(findText(root(chat), "明天的座谈会几点开始"));

        // This fragment and its recycler view are read again after the account switch below, so
        // the later rows come from the same list, refreshed in place.
        MesFragment mes = Im.messages(main);
        View session = row(mes.recycler_view, 0);
        assertEquals("刘一鸣", text(session, R.id.tv_name));
        assertEquals("明天的座谈会几点开始", text(session, R.id.tv_content));
        // The sender's own message leaves no unread badge, either on its row or on the main
        // screen's tip.
        assertEquals(View.GONE, session.findViewById(R.id.tv_unread).getVisibility());
        assertEquals(View.GONE, main.unreadTipView.getVisibility());

        Im.loginAs("13800000014");
        session = row(mes.recycler_view, 0);
        assertEquals("张小帆", text(session, R.id.tv_name));
        assertEquals("明天的座谈会几点开始", text(session, R.id.tv_content));
        // For the receiving account, the same session now counts one unread message, and the main
        // screen's tip becomes visible.
        assertEquals("1", text(session, R.id.tv_unread));
        assertEquals(View.VISIBLE, main.unreadTipView.getVisibility());
        screenshot(main, "im-messages-tab");

        tapRow(mes.recycler_view, 0);
        ChatActivity received = follow(ChatActivity.class);
        assertNotNull(findText(root(received), "明天的座谈会几点开始"));
        Im.send(received, "下午三点");
        screenshot(received, "im-chat");
        // The wait lets the list take in the reply before row 0 is read again. The reply replaces
        // the preview, and having opened the chat clears both unread markers.
        settle(300);
        session = row(mes.recycler_view, 0);
        assertEquals("下午三点", text(session, R.id.tv_content));
        assertEquals(View.GONE, session.findViewById(R.id.tv_unread).getVisibility());
        assertEquals(View.GONE, main.unreadTipView.getVisibility());
    }

    @Test
    public void aGuestIsSentToLoginAndAnEndedLoginShowsThePrompt() {
        TotalActivity main = Im.mainScreen();
        // A guest tapping the messages tab is sent to the login screen, and the main screen stays
        // at position 0.
        main.tv_mes.performClick();
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, main.postion);

        Im.loginAs("13800000012");
        MesFragment mes = Im.messages(main);
        assertEquals(View.VISIBLE, mes.ll_mes.getVisibility());
        // the server answered 999: the session ends while the tab shows
        LogoutUtil.getInstance().Logout(main);
        // The wait lets the logout reach the tab: the IM account is cleared, and the tab swaps its
        // message panel for the login panel.
        settle(500);
        assertNull(NimUIKit.getAccount());
        assertEquals(View.VISIBLE, mes.ll_login.getVisibility());
        assertEquals(View.GONE, mes.ll_mes.getVisibility());
        // Every pending started intent is drained here, so the assertion below sees only the
        // screen that the tab's own login button starts.
        while (nextStarted() != null) {
            // the login screen that the ended session opened
        }
        mes.getView().findViewById(R.id.tv_login).performClick();
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
