package com.solnoza.mynews.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.JsonParser;
import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.fragment.FxFragment;
import com.solnoza.mynews.mywork.fragment.MyFragment;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.FragmentFactory;
import com.solnoza.mynews.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Helpers of the people-area tests: fresh accounts, the discover tab, dialogs and rows. */
final class People {
    private static ActivityController<TotalActivity> main;

    private People() {
    }

    /** Setup by a request to the server as this token: GET, or the fields (name, value, ...) as JSON. */
    static JsonObject call(String token, String url, String... fields) throws Exception {
        Request.Builder b = new Request.Builder().url(url).addHeader("token", token);
        if (fields.length > 0) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < fields.length; i += 2) {
                o.addProperty(fields[i], fields[i + 1]);
            }
            b.post(RequestBody.create(MediaType.parse("application/json"), o.toString()));
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            String body = r.body().string();
            return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : null;
        }
    }

    /** Registers a fresh account (captcha, SMS code, register): {mobile, user id, token}. */
    static String[] register() throws Exception {
        AppDriver.server();
        String mobile = "177" + String.format("%08d", (long) (Math.random() * 1e8));
        String uuid = UUID.randomUUID().toString();
        call("", Config.NEW_URL_IMAGE_GET + "?uuid=" + uuid);
        call("", Config.NEW_URL_SMS_GET, "uuid", uuid, "imgCode", StandInServer.captchaCode(uuid), "mobile", mobile, "type", "1");
        JsonObject u = call("", Config.NEW_URL_REGIST, "mobile", mobile, "code", StandInServer.smsCode(mobile, 1),
                "password", AppDriver.PASSWORD).getAsJsonObject("data");
        return new String[]{mobile, u.get("id").getAsString(), u.get("token").getAsString()};
    }

    /** Registers a fresh account and logs in with it through the login screen; returns its id. */
    static String newUser() throws Exception {
        AppDriver.login(register()[0], AppDriver.PASSWORD);
        return Config.USER_ID;
    }

    /** Posts a dynamic as the user of this token; returns its id. */
    static String post(String token, String content) throws Exception {
        call(token, Config.NEW_DYNAMIC_INSERT, "content", content);
        JsonObject feed = call(token, Config.NEW_DYNAMIC_LIST, "page", "1").getAsJsonObject("data");
        return feed.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The main screen on its discover tab, as after a fresh start (the last one is closed). */
    static TotalActivity discover() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        FragmentFactory.mFragments.clear();
        main = Robolectric.buildActivity(TotalActivity.class).setup();
        AppDriver.settle(1000);
        AppDriver.click(main.get(), R.id.tv_fx);
        AppDriver.waitFor("the feed", () -> feed(main.get()).getAdapter().getItemCount() > 0);
        AppDriver.settle(500);
        while (AppDriver.nextStarted() != null) {
            // what the start and the login opened before is not under test here
        }
        return main.get();
    }

    /** The discover tab's own view (other tabs hold views with the same ids). */
    static View tab(TotalActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(FxFragment.class.getName()).getView();
    }

    /** The "my" tab's view, shown. */
    static View myTab(TotalActivity main) {
        AppDriver.click(main, R.id.tv_my);
        AppDriver.settle(1000);
        return main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
    }

    static RecyclerView feed(TotalActivity main) {
        return tab(main).findViewById(R.id.recycler_dongtai);
    }

    /** The activity the app started last, checked to be of this type. */
    static Intent started(Class<?> type) {
        Intent next = AppDriver.nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the item with this text in the latest dialog (an action sheet). */
    static void sheet(String item) {
        View v = AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), item);
        assertNotNull("no item " + item, v);
        v.performClick();
        AppDriver.settle(300);
    }

    /** Confirms the latest alert dialog. */
    static void confirm() {
        ((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(1000);
    }

    /** Clicks the view with this id under root. */
    static void press(View root, int id) {
        root.findViewById(id).performClick();
        AppDriver.settle(500);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.settle(200);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", h);
        return h.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** What the gallery hands over when this many pictures (files in the app's storage) are picked. */
    static Intent picked(int count) throws Exception {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3366cc);
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pick" + i + ".png");
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType("image/png");
            list.add(m);
        }
        return PictureSelector.putIntentResult(list);
    }
}
