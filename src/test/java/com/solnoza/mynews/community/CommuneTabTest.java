/*
 * Covers the commune tab of the main screen: its paged list, opening a commune, the two top
 * images, and the retry shown without a network. communeTab switches TotalActivity to the tab and
 * waits until GsFragment's list has rows. The tests then read rows and check started intents
 * through the Community helpers. The network test removes the active network through Robolectric's
 * ConnectivityManager shadow and puts the saved one back before the retry.
 */
package com.solnoza.mynews.community;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.community.Community.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.WebAdvActivity;
import com.solnoza.mynews.mywork.fragment.GsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommuneTabTest {

    private static GsFragment communeTab(TotalActivity total) {
        total.tv_gs.performClick();
        GsFragment tab = (GsFragment) total.fragment_gs;
        // The list is null until the fragment's view is built and empty until the first page
        // arrives, so both are checked.
        waitFor("communes", () -> tab.recyclerView != null && tab.recyclerView.getAdapter().getItemCount() > 0);
        return tab;
    }

    @Test
    public void theCommuneTabListsTheCommunesPageByPageAndOpensOne() {
        TotalActivity total = mainScreen();
        GsFragment tab = communeTab(total);

        // A page holds 10 rows; loading more adds the last 2, for 12 in all.
        assertEquals(10, rows(tab.recyclerView));
        assertEquals("营商环境公社", text(row(tab.recyclerView, 0), R.id.tv_name));
        loadMore(tab.smart);
        assertEquals(12, rows(tab.recyclerView));
        assertEquals("民生保障公社", text(row(tab.recyclerView, 11), R.id.tv_name));

        // Row 1 is the second commune, so its screen should get its name and the id "302".
        tapRow(tab.recyclerView, 1);
        GsActivity gs = follow(GsActivity.class);
        assertEquals("信用建设公社", gs.tv_title.getText().toString());
        assertEquals("302", gs.communeId);
    }

    @Test
    public void theTopImagesComeFromTheCreditFileAndOpenTheirTargets() {
        TotalActivity total = mainScreen();
        GsFragment tab = communeTab(total);
        // The images stay hidden until the request for them answers; the second one is waited on,
        // and the first is checked once it shows.
        waitFor("top images", () -> tab.image2.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.image1.getVisibility());

        tab.image1.performClick();
        Intent web = started(WebAdvActivity.class);
        assertEquals("诚信宣传月", web.getStringExtra("name"));
        assertTrue(web.getStringExtra("url").endsWith("web/about.html"));

        // the second one is the ranking, on the home tab
        tab.image2.performClick();
        settle(500);
        // postion 0 is the home tab, which the second image switches to instead of starting a
        // screen.
        assertEquals(0, total.postion);
        assertTrue(total.fragment_home.isVisible());
    }

    @Test
    public void withoutANetworkTheTabOffersARetryThatLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the test can restore connectivity for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the tab shows the retry view and loads nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        TotalActivity total = mainScreen();
        total.tv_gs.performClick();
        // A fixed wait, since there is no load to poll for when offline.
        settle(1500);
        GsFragment tab = (GsFragment) total.fragment_gs;
        assertEquals(View.VISIBLE, tab.fl_no_intent.getVisibility());
        assertEquals(0, rows(tab.recyclerView));

        // The network must be back before the tap, or the retry fails again.
        shadowOf(cm).setActiveNetworkInfo(online);
        tab.fl_no_intent.performClick();
        waitFor("communes", () -> rows(tab.recyclerView) == 10);
        assertEquals(View.GONE, tab.fl_no_intent.getVisibility());
        // The retry view stays enabled after a load, so it can be used again.
        assertTrue(tab.fl_no_intent.isEnabled());
    }
}
