/*
 * Covers the seven pages of the main screen's think tank tab. thinkTank() opens TotalActivity,
 * clicks tv_zk and takes the F6 fragment. page() taps a tab and returns the entry at the same
 * index of zk.fragments, so tab order and fragment order must agree. text() reads a TextView
 * inside a row that is bound on screen. Most tests check counts from the seeded data and then
 * check that tapping an item opens a page showing the same title.
 */
package com.solnoza.mynews.thinktank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.ActivityMesActivity;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.JxnrListActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.NewsContentNextActivity;
import com.solnoza.mynews.mywork.activity.RetisListActivity;
import com.solnoza.mynews.mywork.activity.ZhuanJiaListActivity;
import com.solnoza.mynews.mywork.fragment.Zk2Fragment;
import com.solnoza.mynews.mywork.fragment.ZkList1Fragment;
import com.solnoza.mynews.mywork.fragment.ZkList2Fragment;
import com.solnoza.mynews.mywork.fragment.ZkList3Fragment;
import com.solnoza.mynews.mywork.fragment.ZkList4Fragment;
import com.solnoza.mynews.mywork.fragment.ZkList5Fragment;
import com.solnoza.mynews.mywork.fragment.ZkList6Fragment;
import com.solnoza.mynews.mywork.fragment.ZkListFragment;
import com.solnoza.mynews.mywork.utils.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The think tank tab of the main screen: its seven pages and where their items lead. */
@RunWith(RobolectricTestRunner.class)
public class ThinkTankTabTest {

    /** The main screen (the tab fragments of an earlier test dropped) with the think tank tab chosen. */
    static Zk2Fragment thinkTank() {
        FragmentFactory.mFragments.clear();
        TotalActivity main = AppDriver.open(TotalActivity.class);
        AppDriver.click(main, R.id.tv_zk);
        AppDriver.settle(1500);
        // The cached fragment under F6 is the think tank fragment once tv_zk has been clicked.
        return (Zk2Fragment) FragmentFactory.mFragments.get(FragmentFactory.F6);
    }

    /** Taps the page's tab, as a user would; returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Zk2Fragment zk, int index) {
        // The cast is unchecked, so the caller's declared type must match the fragment at that
        // index, or a ClassCastException is thrown at the assignment.
        zk.tablayout.getTabAt(index).view.performClick();
        AppDriver.settle(500);
        return (T) zk.fragments.get(index);
    }

    static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. The
        // assertion message then names the row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row, holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstPageShowsTheBoundNewsAndOpensOne() {
        AppDriver.server();
        Zk2Fragment zk = thinkTank();
        // The pager opens on the page with this tab title, though page(zk, 0) still taps it.
        assertEquals("权威举办", zk.tablayout.getTabAt(zk.viewpager.getCurrentItem()).getText());
        ZkListFragment first = page(zk, 0);
        assertTrue(first.tv_xx.getText().length() > 0);
        assertEquals(2, first.adapter1.getItemCount());
        assertEquals(2, first.adapter2.getItemCount());

        // The row's title is read before the tap so it can be compared with the opened page.
        String title = text(first.recyclerView2, 1, R.id.tv_name);
        AppDriver.tapRow(first.recyclerView2, 1);
        NewsContentNextActivity next = AppDriver.follow(NewsContentNextActivity.class);
        assertEquals(title, next.tv_name.getText().toString());
        // ll_xxnr opens the news page for the headline shown in tv_xx.
        first.view.findViewById(R.id.ll_xxnr).performClick();
        NewsContentNextActivity headline = AppDriver.follow(NewsContentNextActivity.class);
        assertEquals(first.tv_xx.getText().toString(), headline.tv_name.getText().toString());
    }

    @Test
    public void theCertificatePageSplitsItsItemsByType() {
        AppDriver.server();
        // Index 5 is the certificate page.
        ZkList4Fragment page = page(thinkTank(), 5);
        // type 11 (courses) and type 10 (certificates), two of each in the seed
        assertEquals(2, page.zkRzAdapter.getItemCount());
        assertEquals(2, page.rzAdapter.getItemCount());
        // The title only has to be contained in tv_rz1, so the row may add text around it.
        String certificate = text(page.recyclerView_rz, 0, R.id.tv_rz1);
        assertTrue(certificate, certificate.contains(page.rzAdapter.getItem(0).getTitle()));
    }

    @Test
    public void theTeachingPageNamesItsSectionsFromTheActivityFileAndOpensOneInFull() {
        AppDriver.server();
        // Index 3 is the teaching page. Its third section uses tv_study13 for the title and rl_3
        // as the tap target.
        ZkList2Fragment teaching = page(thinkTank(), 3);
        assertEquals("课程安排", teaching.tv_study13.getText().toString());
        assertEquals(2, teaching.adapter3.getItemCount());

        teaching.view.findViewById(R.id.rl_3).performClick();
        Intent intent = AppDriver.nextStarted();
        // The section's title and id "15" travel as extras, and the list screen is opened with
        // exactly that intent.
        assertEquals("课程安排", intent.getStringExtra("title"));
        assertEquals("15", intent.getStringExtra("id"));
        JxnrListActivity list = AppDriver.open(JxnrListActivity.class, intent);
        assertEquals("课程安排", list.tv_title.getText().toString());
        AppDriver.waitFor("the section's items", () -> list.noticeAdapter.getItemCount() > 0);
        // findText searches the full list's views for the first title in the page's preview
        // adapter, which ties the two together.
        assertNotNull(AppDriver.findText(list.getWindow().getDecorView(), teaching.adapter3.getItem(0).getTitle()));
    }

    @Test
    public void theLibrariesPageShowsThreeLibrariesAndOpensOneInFull() {
        AppDriver.server();
        // Index 2 holds the three libraries. Each shows four items in this seed, and the first
        // library's first item has column id 67.
        ZkList6Fragment libraries = page(thinkTank(), 2);
        // the top items of each library, at most 5
        assertEquals(4, libraries.noticeAdapter1.getItemCount());
        assertEquals(4, libraries.noticeAdapter2.getItemCount());
        assertEquals(4, libraries.noticeAdapter3.getItemCount());
        assertEquals(67, libraries.noticeAdapter1.getItem(0).getColumnId());

        // rl_1 opens the first library's full list under its name, and its first page holds ten
        // items.
        libraries.view.findViewById(R.id.rl_1).performClick();
        RetisListActivity policies = AppDriver.follow(RetisListActivity.class);
        assertEquals("政策库", policies.tv_title.getText().toString());
        // the whole library, ten a page
        AppDriver.waitFor("the library", () -> policies.noticeAdapter.getItemCount() > 0);
        assertEquals(10, policies.noticeAdapter.getItemCount());
        AppDriver.tapRow(policies.recyclerView, 0);
        NewsContentNextActivity item = AppDriver.follow(NewsContentNextActivity.class);
        assertEquals(policies.noticeAdapter.getItem(0).getTitle(), item.tv_name.getText().toString());
    }

    @Test
    public void theExpertsPageListsExpertsAndTheirDiscussionsAndAsksGuestsToLogIn() {
        AppDriver.server();
        Zk2Fragment zk = thinkTank();
        // Index 4 is the experts page.
        ZkList3Fragment experts = page(zk, 4);
        // four experts and the "all experts" cell
        assertEquals(5, experts.zhuanJiaAdapter.getItemCount());
        // The all-experts cell sits after the four experts, at position 4.
        assertEquals("全部专家", text(experts.recyclerView_zj, 4, R.id.tv_name));
        // the discussions load even though the experts' answer came first
        assertEquals(10, experts.topicListAdapter.getItemCount());

        // For a guest, both an expert row and the content of the first discussion lead to login.
        AppDriver.tapRow(experts.recyclerView_zj, 0);
        AppDriver.follow(NewLoginActivity.class);
        AppDriver.tap(experts.recyclerView_ht, experts.recyclerView_ht.getChildAt(0).findViewById(R.id.tv_content));
        AppDriver.follow(NewLoginActivity.class);
    }

    @Test
    public void aLoggedInUserOpensAnExpertOrTheListOfAll() {
        AppDriver.login(AppDriver.USER, AppDriver.PASSWORD);
        ZkList3Fragment experts = page(thinkTank(), 4);
        // Logged in, row 1 starts DaVProfileActivity with that expert's id as the "id" extra. Row
        // 4, the all-experts cell, opens ZhuanJiaListActivity.
        AppDriver.tapRow(experts.recyclerView_zj, 1);
        Intent profile = AppDriver.nextStarted();
        assertEquals(DaVProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(experts.zhuanJiaAdapter.getItem(1).getId(), profile.getStringExtra("id"));
        AppDriver.tapRow(experts.recyclerView_zj, 4);
        AppDriver.follow(ZhuanJiaListActivity.class);
    }

    @Test
    public void theActivitiesPageFeaturesTwoAndOpensAnyActivity() {
        AppDriver.server();
        // Index 6 is the activities page. rl2 being visible shows the second featured slot is
        // filled, and 12 activities are listed.
        ZkList5Fragment activities = page(thinkTank(), 6);
        assertEquals(View.VISIBLE, activities.rl2.getVisibility());
        assertTrue(activities.tv_xue1.getText().toString().startsWith("最近在学 "));
        assertEquals(12, activities.zkHdAdapter.getItemCount());

        // The first featured block opens the activity named in tv_name1.
        activities.rl1.performClick();
        ActivityMesActivity featured = AppDriver.follow(ActivityMesActivity.class);
        assertEquals(activities.tv_name1.getText().toString(), featured.tv_name.getText().toString());
        String title = text(activities.recyclerView, 2, R.id.tv_name);
        AppDriver.tapRow(activities.recyclerView, 2);
        ActivityMesActivity listed = AppDriver.follow(ActivityMesActivity.class);
        assertEquals(title, listed.tv_name.getText().toString());
    }

    @Test
    public void offlineAPageShowsTheNoNetworkViewAndATapLoadsItOnceOnline() {
        AppDriver.server();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored. Setting null makes the
        // connectivity manager report no active network.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Index 1 opened offline shows the no-network view.
        ZkList1Fragment objects = page(thinkTank(), 1);
        assertEquals(View.VISIBLE, objects.fl_no_intent.getVisibility());
        // A tap while still offline keeps the view shown and loads nothing.
        objects.fl_no_intent.performClick();
        AppDriver.settle(500);
        assertEquals(View.VISIBLE, objects.fl_no_intent.getVisibility());
        assertEquals(0, objects.noticeAdapter.getItemCount());

        // Once the network is restored, a tap loads the page's two items and hides the view.
        shadowOf(network).setActiveNetworkInfo(online);
        objects.fl_no_intent.performClick();
        AppDriver.waitFor("the page's list", () -> objects.noticeAdapter.getItemCount() == 2);
        assertEquals(View.GONE, objects.fl_no_intent.getVisibility());
    }
}
