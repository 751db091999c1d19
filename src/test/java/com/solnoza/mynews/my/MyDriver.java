package com.solnoza.mynews.my;

import static com.solnoza.mynews.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.FragmentFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers of the "my" tab's tests. */
final class MyDriver {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private MyDriver() {
    }

    /** Logs in through the login screen, also when it offers the last account (a second login). */
    static void loginAs(String mobile) {
        server();
        NewLoginActivity login = open(NewLoginActivity.class);
        if (login.iv_pwd.getVisibility() == View.VISIBLE) {
            click(login, R.id.iv_pwd);
        }
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.tv_xy);
        click(login, R.id.tv_login);
        waitFor("login", () -> !Config.USER_DEFAULT.equals(Config.USER_ID));
        settle(500);
        nextStarted();
    }

    /**
     * A new main screen. Its tab fragments are cached in a static map that only the end of the
     * previous main screen empties; the tests' main screens are never ended, so it is emptied here.
     */
    static TotalActivity openMain() {
        FragmentFactory.mFragments.clear();
        return open(TotalActivity.class);
    }

    /** A new main screen on its "my" tab. */
    static TotalActivity myTab() {
        TotalActivity main = openMain();
        tab(main.tv_my);
        return main;
    }

    /**
     * Taps a bottom tab (by its view: the tabs' ids recur in the rows of the tabs' lists, which
     * come first in the window).
     */
    static void tab(View bottomTab) {
        bottomTab.performClick();
        settle(500);
    }

    static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /** The header's counts (notices, comments, focus, fans), once they show the server's. */
    static int[] counts(Fragment my) throws IOException {
        JsonObject c = post(Config.NEW_URL_COMMENT_NUM, "{}").getAsJsonObject("data");
        int[] n = {c.get("noticeNum").getAsInt(), c.get("commentNum").getAsInt(), c.get("focusNum").getAsInt(),
                c.get("fansNum").getAsInt()};
        int[] ids = {R.id.tv_tz_num, R.id.tv_pl_num, R.id.tv_gz_num, R.id.tv_fs_num};
        for (int i = 0; i < n.length; i++) {
            int k = i;
            waitFor("count shown", () -> text(my, ids[k]).equals(String.valueOf(n[k])));
        }
        return n;
    }

    /** Taps a view of the fragment and returns the screen it asked to open. */
    static Intent tapOpens(Fragment fragment, int id, Class<?> screen) {
        nextStarted();
        view(fragment, id).performClick();
        settle(300);
        Intent next = nextStarted();
        assertNotNull("nothing opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A row of a list, once the list has it. */
    static View row(RecyclerView list, int position) {
        waitFor("rows", () -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The newest dynamic of this user (its id). */
    static String dynamicOf(String uid) throws IOException {
        return post(Config.NEW_DYNAMIC_TARGET_LIST, "{\"page\":1,\"limit\":1,\"targetId\":\"" + uid + "\"}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Comments on a dynamic through its page. */
    static void comment(String dynamicId, String said) {
        CommentMesActivity page = open(CommentMesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentMesActivity.class).putExtra("commentId", dynamicId));
        click(page, R.id.tv_add);
        type(page, R.id.et_discuss, said);
        click(page, R.id.btn_submit);
        waitFor("sent", () -> "评论成功".equals(latestToast()));
    }

    /** What a web page or file at this address holds, as the web view would load it. */
    static String fetch(String url) throws IOException {
        try (Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** The envelope the server answers to this POST for the current session. */
    static JsonObject post(String url, String json) throws IOException {
        Request request = new Request.Builder().url(url).header("token", Config.USER_TOKEN)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response r = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
