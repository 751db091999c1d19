package com.solnoza.mynews.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as the host starts the app: the stand-in server of stubs/server on this machine (at
 * Config.BASE_URL), then Robolectric creates NimApplication and launches the manifest's launcher
 * activity. The splash countdown runs (the first-run consent dialog is agreed to), each activity
 * that the app starts is followed to the main screen (TotalActivity), and each screen reached is
 * saved as target/screens/N-Name.png with the texts it shows printed.
 *
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        run();
    }

    /** Starts the app and follows it to the main screen; returns the screens reached, in order. */
    public static List<Activity> run() throws Exception {
        StandInServer.start(URI.create(Config.BASE_URL).getPort());
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 60_000;
        while (next != null && System.currentTimeMillis() < deadline) {
            if (!screens.isEmpty()) {
                save(screens.size(), screens.get(screens.size() - 1));
            }
            Activity current = launch(next);
            screens.add(current);
            next = null;
            while (next == null && !isMainScreen(current) && System.currentTimeMillis() < deadline) {
                settle(500);
                agreeToDialog();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        settle(3000);
        save(screens.size(), screens.get(screens.size() - 1));
        return screens;
    }

    private static boolean isMainScreen(Activity activity) {
        return activity.getClass().getName().equals("com.solnoza.mynews.activity.TotalActivity");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[start] " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for this much clock time, giving the network threads real time too. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Agrees to a dialog that waits for an answer (the first-run consent). */
    private static void agreeToDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static void save(int number, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, number + "-" + activity.getClass().getSimpleName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[screen] " + file + ": " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
