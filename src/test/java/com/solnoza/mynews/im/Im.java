package com.solnoza.mynews.im;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.findText;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.nextStarted;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.AppDriver.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.mywork.SystemMessageActivity;
import com.netease.nim.uikit.mywork.UserProfileActivity;
import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.fragment.MesFragment;
import com.solnoza.mynews.mywork.utils.FragmentFactory;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The IM tests' way through the app: the main screen, logins of seeded users, chats and lists. */
final class Im {
    private static ActivityController<TotalActivity> main;

    private Im() {
    }

    /** The IM started as after the first-run consent, and the main screen as a guest sees it. */
    static TotalActivity mainScreen() {
        AppDriver.server();
        NimApplication.getInstance().initNimSdk();
        // the main screen of an earlier test is never destroyed, and its fragments are cached
        FragmentFactory.mFragments.clear();
        main = Robolectric.buildActivity(TotalActivity.class).setup();
        settle(500);
        return main.get();
    }

    /** Destroys the main screen, as leaving the app does (it unregisters its observers). */
    static void close() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** The IM account of a seeded mobile 138000000NN: the user id 10NN. */
    static String account(String mobile) {
        return "10" + mobile.substring(9);
    }

    /**
     * Logs in through the login screen (switching from the last account it offers to the password
     * login); the main screen then logs in to the IM with the account the server gives.
     */
    static void loginAs(String mobile) {
        AppDriver.server();
        NewLoginActivity login = open(NewLoginActivity.class);
        if (login.ll_last.getVisibility() == View.VISIBLE) {
            click(login, R.id.iv_pwd);
        }
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_pwd, AppDriver.PASSWORD);
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login);
        waitFor("IM login", () -> account(mobile).equals(NimUIKit.getAccount()));
        settle(300);
        while (nextStarted() != null) {
            // the login screen's own start of the main screen
        }
    }

    /** from asks to, found by account on the profile screen, and to agrees in its system messages. */
    static void befriend(TotalActivity total, String fromMobile, String toMobile) {
        loginAs(fromMobile);
        UserProfileActivity.start(total, account(toMobile));
        UserProfileActivity profile = follow(UserProfileActivity.class);
        profile.tv_add.performClick();
        settle(300);
        loginAs(toMobile);
        SystemMessageActivity.start(total);
        findText(root(follow(SystemMessageActivity.class)), "同意").performClick();
        settle(300);
    }

    static MesFragment messages(TotalActivity total) {
        total.tv_mes.performClick();
        settle(500);
        return (MesFragment) total.fragment_mes;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into the chat screen and presses its send button. */
    static void send(Activity chat, String text) {
        first(root(chat), EditText.class).setText(text);
        findText(root(chat), "发送").performClick();
        settle(500);
    }

    /** The row view at this position of a list. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** A tap on the shown row of a ListView that holds this text. */
    static void tapList(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (findText(child, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                settle(500);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
