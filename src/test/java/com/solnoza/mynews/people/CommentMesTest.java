/*
 * Robolectric tests of the detail screen of a dynamic, a feed post with comments. Each test first
 * builds its data through direct calls: a new author posts and comments, and then a fresh user
 * becomes current. The detail is opened either from the discover feed or straight from its id. The
 * tests check that comments and replies are added, that only one's own comment can be deleted with
 * a long press, and that the like toggles. Counts are read from the detail's header view, and
 * comment rows start at list position 1.
 */
package com.solnoza.mynews.people;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.people.People.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.CommentMesActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A dynamic's detail: its comments and replies, deleting one's own, the like. */
@RunWith(RobolectricTestRunner.class)
public class CommentMesTest {

    /** A long press on a view inside a list, as a finger gives it. */
    static void longPress(RecyclerView list, View target) {
        // The target's centre is converted into the list's own coordinates. For example, a target
        // at window (100, 400) that is 200 by 60, in a list at (0, 300), gives x = 200 and y =
        // 130.
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down event is held for a second of settled time before the up event, so the gesture
        // counts as a long press and not a tap.
        settle(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /** Someone else's dynamic with their comment on it; the current user is a fresh account. */
    static String othersDynamic() throws Exception {
        // The author's third field is what the post and call helpers are given as its token.
        String[] author = register();
        String id = post(author[2], "详情测试动态");
        call(author[2], Config.NEW_DYNAMIC_COMMENT_SEND, "targetId", id, "content", "作者的评论");
        // newUser() runs last, so the current session belongs to someone other than the author.
        newUser();
        return id;
    }

    /** The detail as a notice opens it: by the dynamic's id alone. */
    static CommentMesActivity detail(String id) {
        return open(CommentMesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentMesActivity.class).putExtra("commentId", id));
    }

    @Test
    public void aRowOfTheFeedOpensTheDetailWhereACommentAndAReplyAreAdded() throws Exception {
        othersDynamic();
        RecyclerView feed = feed(discover());
        tap(feed, row(feed, 0).findViewById(R.id.tv_content));
        // The intent the app started is launched by hand with buildActivity, which keeps a
        // controller so the screen can be closed later in the test.
        ActivityController<CommentMesActivity> shown = Robolectric.buildActivity(CommentMesActivity.class,
                started(CommentMesActivity.class)).setup();
        settle(1000);
        CommentMesActivity detail = shown.get();
        RecyclerView list = detail.findViewById(R.id.recycler_mes);
        assertEquals("详情测试动态", text(detail.headView, R.id.tv_content));
        assertEquals("作者的评论", text(row(list, 1), R.id.tv_content));

        click(detail, R.id.tv_add);
        type(detail, R.id.et_discuss, "我的评论");
        click(detail, R.id.btn_submit);
        settle(1000);
        assertEquals("评论成功", latestToast());
        // The header's comment count reaches 2: the author's comment plus the new one. The newest
        // comment sits at position 1.
        assertEquals("2", text(detail.headView, R.id.tv_pl));
        assertEquals("我的评论", text(row(list, 1), R.id.tv_content));

        // a tap on the author's comment replies to it; one's own cannot be replied to
        tapRow(list, 1);
        // Position 1 now holds one's own comment, so tapping it is refused. Position 2 is the
        // author's comment, and tapping it opens a reply.
        assertEquals("不能自己回复自己", latestToast());
        tapRow(list, 2);
        type(detail, R.id.et_discuss, "回复作者");
        click(detail, R.id.btn_submit);
        settle(1000);
        assertEquals("回复作者", text(row(list, 1), R.id.tv_content));
        // The reply takes position 1, and its name line joins the two names with the reply marker.
        assertTrue(text(row(list, 1), R.id.tv_name).contains("  回复  "));

        // back in the feed, the row shows the new count
        shown.pause().stop().destroy();
        settle(500);
        // The feed row counts all three entries: the author's comment, one's own comment and the
        // reply.
        assertEquals("3", text(row(feed, 0), R.id.tv_pl));
    }

    @Test
    public void aLongPressDeletesOnlyOnesOwnComment() throws Exception {
        String id = othersDynamic();
        // The current user's comment is sent straight to the server before the detail opens, so it
        // appears at position 1 above the author's.
        call(Config.USER_TOKEN, Config.NEW_DYNAMIC_COMMENT_SEND, "targetId", id, "content", "要删的评论");
        CommentMesActivity detail = detail(id);
        RecyclerView list = detail.findViewById(R.id.recycler_mes);
        assertEquals("详情测试动态", text(detail.headView, R.id.tv_content));
        assertEquals("2", text(detail.headView, R.id.tv_pl));
        Dialog before = latestDialog();
        longPress(list, row(list, 2));
        // A long press on the author's comment opens no dialog, which is shown by the latest
        // dialog staying the same object.
        assertSame(before, latestDialog());
        longPress(list, row(list, 1));
        confirm();
        // Confirming the deletion drops the count to 1 and leaves the author's comment at the top.
        assertEquals("1", text(detail.headView, R.id.tv_pl));
        assertEquals("作者的评论", text(row(list, 1), R.id.tv_content));
    }

    @Test
    public void theLikeTogglesAndAGuestIsSentToLogIn() throws Exception {
        String id = othersDynamic();
        CommentMesActivity detail = detail(id);
        press(detail.headView, R.id.rl_dz);
        // Each press on the like area flips the count between "0" and "1".
        assertEquals("1", text(detail.headView, R.id.tv_dz));
        press(detail.headView, R.id.rl_dz);
        assertEquals("0", text(detail.headView, R.id.tv_dz));

        server();
        click(detail(id), R.id.tv_add);
        // From server() on, the test expects guest behaviour, so the add-comment button leads to
        // the login screen.
        started(NewLoginActivity.class);
    }
}
