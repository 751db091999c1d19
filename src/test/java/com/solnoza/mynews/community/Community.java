package com.solnoza.mynews.community;

import static com.solnoza.mynews.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.fragment.CommuneTopicsFragment;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DeviceUtil;
import com.solnoza.mynews.mywork.utils.FragmentFactory;
import com.solnoza.mynews.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The community tests' way through the app: the main screen, a fresh user, a commune and its lists. */
final class Community {
    private static final AtomicInteger SERIAL = new AtomicInteger();

    private Community() {
    }

    /** The main screen after the first-run consent (the IM started), as a guest. */
    static TotalActivity mainScreen() {
        server();
        NimApplication.getInstance().initNimSdk();
        FragmentFactory.mFragments.clear();
        TotalActivity total = Robolectric.buildActivity(TotalActivity.class).setup().get();
        settle(500);
        return total;
    }

    /** Logs in a new account (SMS login of a mobile nobody uses) on the login screen. */
    static String newUser() {
        server();
        String mobile = String.format("137%04d%04d", (System.currentTimeMillis() / 1000) % 10000, SERIAL.incrementAndGet());
        NewLoginActivity login = open(NewLoginActivity.class);
        String captcha = "mynews.standin.captcha." + DeviceUtil.getUuid(RuntimeEnvironment.getApplication());
        System.clearProperty(captcha);
        click(login, R.id.iv_dx);
        type(login, R.id.et_login_name, mobile);
        waitFor("captcha", () -> System.getProperty(captcha) != null);
        type(login, R.id.et_tu_login, System.getProperty(captcha));
        click(login, R.id.tv_login);
        waitFor("SMS code", () -> StandInServer.smsCode(mobile, 3) != null);
        type(login, R.id.et_yzm, StandInServer.smsCode(mobile, 3));
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login);
        waitFor("login", () -> !Config.USER_DEFAULT.equals(Config.USER_ID));
        settle(500);
        while (nextStarted() != null) {
            // what the login screen started
        }
        return Config.USER_ID;
    }

    /** The seeded plain user, logged in to the app and, through the main screen, to the IM. */
    static TotalActivity userWithIm() {
        TotalActivity total = mainScreen();
        login(AppDriver.USER, AppDriver.PASSWORD);
        waitFor("IM login", () -> Config.USER_ID.equals(NimUIKit.getAccount()));
        while (nextStarted() != null) {
            // what the login screen started
        }
        return total;
    }

    /** A commune's screen as its lists open it. */
    static GsActivity commune(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GsActivity.class);
        return open(GsActivity.class, intent.putExtra("name", name).putExtra("communeId", id));
    }

    /** Joins the commune on its screen; the request is approved when the screen is opened again. */
    static GsActivity join(String id, String name) {
        GsActivity gs = commune(id, name);
        gs.iv_status.performClick();
        waitFor("pending", () -> "审核中".contentEquals(gs.iv_status.getText()));
        GsActivity again = commune(id, name);
        waitFor("member", () -> "退社".contentEquals(again.iv_status.getText()));
        return again;
    }

    /** Shows this tab of the commune screen (0 topics, 1 recommendations, 2 groups). */
    static void tab(GsActivity gs, int position) {
        gs.tablayout.getTabAt(position).select();
        settle(800);
    }

    /** The commune's topics tab once its discussions are shown. */
    static CommuneTopicsFragment topics(GsActivity gs) {
        tab(gs, 0);
        CommuneTopicsFragment f = gs.communeTopicsFragment;
        waitFor("discussions", () -> f.recycler_view != null && rows(f.recycler_view) > 0);
        return f;
    }

    /** The topics tab's first top topic, opened. */
    static TopicMesActivity firstTopic(CommuneTopicsFragment topics) {
        waitFor("top topics", () -> topics.topic1.isShown());
        topics.fl_topic1.performClick();
        return follow(TopicMesActivity.class);
    }

    /** The screen the app started last, which must be of this type. */
    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on this view of a list row. */
    static void tapIn(RecyclerView list, int position, int id) {
        tap(list, row(list, position).findViewById(id));
    }

    /** Pulls the list up for its next page, as a finger does at its end. */
    static void loadMore(SmartRefreshLayout smart) {
        smart.autoLoadMore();
        settle(2000);
    }
}
