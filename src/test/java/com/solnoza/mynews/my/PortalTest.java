/*
 * Drives the first-run portal and interest picker (MenHuActivity) and the later "my portal" picker
 * reached from the My tab. firstStart opens the welcome screen, accepts its first-run dialog and
 * follows the app to the next activity. The tests choose rows by position and then check three
 * things: the portal saved under the "menhu-1012" preference key, where the main screen lands (its
 * postion field and top title), and which interests the server's interests page marks as checked.
 * FragmentFactory's cached fragments are cleared before the main screen is followed, so that it
 * builds new ones for the current choice.
 */
package com.solnoza.mynews.my;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.my.MyDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.main.activity.WelcomeActivity;
import com.solnoza.mynews.mywork.activity.MenHuActivity;
import com.solnoza.mynews.mywork.activity.MyMenHuActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.FragmentFactory;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portal (门户) and interests: first start, and the "my portal" entry. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    @Test
    public void theFirstStartAsksForAPortalAndInterests() throws Exception {
        login(USER, PASSWORD);
        MenHuActivity menhu = firstStart(MenHuActivity.class);

        // Row 1 is the portal whose name is asserted as the saved value below.
        tap(menhu.recyclerView, row(menhu.recyclerView, 1).findViewById(R.id.radioTitle)); // 中国品牌
        click(menhu, R.id.next);
        // With a portal chosen, "next" moves on to the interests panel.
        assertEquals(View.VISIBLE, menhu.rl_hobby.getVisibility());
        // Interest rows 3 and 5 are expected to be stored as values "4" and "6" on the interests
        // page, their position plus one.
        tap(menhu.recyclerView_hobby, row(menhu.recyclerView_hobby, 3).findViewById(R.id.tv_hobby)); // 信用建设
        tap(menhu.recyclerView_hobby, row(menhu.recyclerView_hobby, 5).findViewById(R.id.tv_hobby)); // 科技创新
        // With at least one interest selected, the button reads "确定"; the next test shows its
        // other text when nothing is selected.
        assertEquals("确定", menhu.sure.getText().toString());
        click(menhu, R.id.sure);

        assertEquals("中国品牌", SpUtils.getValue(menhu, "menhu-1012"));
        FragmentFactory.mFragments.clear();
        TotalActivity main = follow(TotalActivity.class);
        // The saved portal picks main-screen position 3 here; the "my portal" test expects 5 for
        // its own choice.
        assertEquals(3, main.postion);
        assertEquals("中国品牌", main.tv_toptitle.getText().toString());
        // the interests page shows what was chosen
        String interests = fetch(Config.URL_LOVE + "?userid=" + Config.USER_TOKEN);
        assertTrue(interests.contains("value=\"4\" checked"));
        assertTrue(interests.contains("value=\"6\" checked"));
        // Value "1" was not tapped, so it must not be checked: only the chosen interests are
        // stored.
        assertFalse(interests.contains("value=\"1\" checked"));
    }

    @Test
    public void aPortalAndAnInterestAreNeededToGoOn() {
        login(USER, PASSWORD);
        MenHuActivity menhu = firstStart(MenHuActivity.class);

        click(menhu, R.id.next);
        // "next" without a chosen portal only shows a toast and leaves the portal panel up.
        assertEquals("请先选择", latestToast());
        assertEquals(View.VISIBLE, menhu.rl_mh.getVisibility());
        // skipping the portal goes on to the interests
        click(menhu, R.id.tiao);
        assertEquals(View.VISIBLE, menhu.rl_hobby.getVisibility());
        View hobby = row(menhu.recyclerView_hobby, 0).findViewById(R.id.tv_hobby);
        // Tapping the same interest twice selects it and then deselects it, leaving no interest
        // chosen.
        tap(menhu.recyclerView_hobby, hobby);
        tap(menhu.recyclerView_hobby, hobby);
        assertEquals("至少选择一个兴趣", menhu.sure.getText().toString());
        click(menhu, R.id.sure);
        // With no interest chosen, the button starts no activity.
        assertNull(nextStarted());
        // "shang" returns from the interests panel to the portal panel.
        click(menhu, R.id.shang);
        assertEquals(View.VISIBLE, menhu.rl_mh.getVisibility());
        // skipping the interests too leaves without a portal
        click(menhu, R.id.tiao);
        click(menhu, R.id.tiao);
        assertTrue(menhu.isFinishing());
        // An empty preference value means that no portal was stored.
        assertEquals("", SpUtils.getValue(menhu, "menhu-1012"));
    }

    @Test
    public void theChosenPortalOpensTheMainScreenFromNowOn() {
        login(USER, PASSWORD);
        // tapOpens taps the portal entry on the My tab and returns the intent it produced, which
        // open() then starts.
        MyMenHuActivity mine = open(MyMenHuActivity.class, tapOpens(myTab().fragment_my, R.id.tv_dlmh, MyMenHuActivity.class));

        click(mine, R.id.next);
        assertEquals("请先选择", latestToast());
        tap(mine.recyclerView, row(mine.recyclerView, 3).findViewById(R.id.radioTitle)); // 智库
        click(mine, R.id.next);
        assertTrue(mine.isFinishing());

        // Starting again through the welcome screen now lands on the chosen portal: postion 5,
        // with fragment_zk shown.
        TotalActivity main = firstStart(TotalActivity.class);
        assertEquals(5, main.postion);
        assertTrue(main.fragment_zk.isVisible());
    }

    /** Starts the app, agreeing to the first-run terms, and follows it past the splash. */
    private static <T extends Activity> T firstStart(Class<T> next) {
        // The welcome screen is expected to show the first-run terms dialog; its positive button
        // is pressed to accept.
        open(WelcomeActivity.class);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the splash time to start the next activity before follow() looks for it.
        settle(500);
        // Cached fragments from earlier screens are dropped, so the next screen creates fresh
        // ones.
        FragmentFactory.mFragments.clear();
        return follow(next);
    }
}
