/*
 * Checks the launch path. AppDriver.server() starts the server and puts Config back to the guest
 * user, then Start.run() returns the screens it opened. The first must be the welcome screen and
 * the last the main screen. The session must still be the default user, and the home tab must show
 * the "热点" label.
 */
package com.solnoza.mynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.main.activity.WelcomeActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theStartGoesFromTheSplashToTheMainScreen() throws Exception {
        AppDriver.server();
        // Of the returned list, only the first and the last entries are checked, so any screens in
        // between may change without failing this test.
        List<Activity> screens = Start.run();

        assertTrue(screens.get(0) instanceof WelcomeActivity);
        Activity main = screens.get(screens.size() - 1);
        assertTrue(main instanceof TotalActivity);
        assertEquals(Config.USER_DEFAULT, Config.USER_ID);
        // the home tab shows the news the stand-in server lists
        assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), "热点"));
    }
}
