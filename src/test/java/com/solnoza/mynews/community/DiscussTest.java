/*
 * Tests DiscussMesActivity, a discussion's detail screen: commenting, replying, deleting, liking,
 * and what outsiders and deleted discussions get. Each test logs in a fresh user with
 * Community.newUser, usually joins a commune, opens its topics tab and from there the first
 * discussion. firstDiscussion returns the ActivityController, so a test can destroy the screen and
 * check that the topics list row took over its like. count() parses the comment total shown in
 * tv_pl and is compared before and after each change.
 */
package com.solnoza.mynews.community;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.community.Community.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.DiscussMesActivity;
import com.solnoza.mynews.mywork.fragment.CommuneTopicsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DiscussTest {

    /** The commune's first discussion, opened from its topics list as a member. */
    private static ActivityController<DiscussMesActivity> firstDiscussion(CommuneTopicsFragment topics) {
        // Tapping the time view of row 0 starts the discussion; the started intent builds the
        // activity so it gets the same extras.
        tapIn(topics.recycler_view, 0, R.id.tv_time);
        ActivityController<DiscussMesActivity> c = Robolectric.buildActivity(DiscussMesActivity.class, nextStarted()).setup();
        // Waits for both the comment count and the status; members get "3" here, while the
        // outsider test waits for "1".
        waitFor("comments", () -> !c.get().tv_pl.getText().toString().isEmpty() && "3".equals(c.get().status));
        return c;
    }

    private static int count(DiscussMesActivity d) {
        // parseInt throws NumberFormatException on empty text, so the count is only read after
        // firstDiscussion has seen it filled.
        return Integer.parseInt(d.tv_pl.getText().toString());
    }

    /** A finger held on the view (in a list's row) until it is a long press. */
    private static void longPress(RecyclerView list, View target) {
        // Position relative to the list: the target's window position minus the list's, plus half
        // its size; a 80x40 target at (120,400) in a list at (0,300) gives (160,120).
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share the down time, and the 1000 ms of settling between them outlasts the
        // platform's long-press timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    @Test
    public void aMemberCommentsRepliesAndDeletesAndTheCountFollows() {
        newUser();
        join("306", "绿色发展公社");
        DiscussMesActivity d = firstDiscussion(topics(commune("306", "绿色发展公社"))).get();
        int before = count(d);

        // rl_pl in the header opens the input addressed to the discussion's author.
        d.headView.findViewById(R.id.rl_pl).performClick();
        assertEquals(View.VISIBLE, d.rl_input_container.getVisibility());
        assertEquals("我 回复: " + d.recent.getUserName(), d.et_discuss.getHint().toString());
        // An empty comment is refused with a toast before any request.
        d.btn_submit.performClick();
        assertEquals("评论内容不能为空", latestToast());
        d.et_discuss.setText("绿色金融值得关注");
        d.btn_submit.performClick();
        waitFor("commented", () -> count(d) == before + 1);
        assertEquals("评论成功", latestToast());
        assertEquals(View.GONE, d.rl_input_container.getVisibility());
        // Row 0 is the header, so the newest comment is row 1.
        assertEquals("绿色金融值得关注", text(row(d.recycler_mes, 1), R.id.tv_content));

        // Tapping one's own comment does not start a reply.
        tap(d.recycler_mes, row(d.recycler_mes, 1).findViewById(R.id.tv_content));
        assertEquals("不能自己回复自己", latestToast());
        // a reply to the seeded comment below it
        String other = d.res.get(1).getUserInfoDto().getNickname();
        // The new comment pushed the seeded one from row 1 to row 2, which matches res index 1.
        tap(d.recycler_mes, row(d.recycler_mes, 2).findViewById(R.id.tv_content));
        assertEquals("我 回复: " + other, d.et_discuss.getHint().toString());
        d.et_discuss.setText("同意");
        d.btn_submit.performClick();
        waitFor("replied", () -> count(d) == before + 2);
        // The reply becomes the newest row and its name line ends with the replied-to nickname.
        assertTrue(text(row(d.recycler_mes, 1), R.id.tv_name).endsWith("  回复  " + other));
        // Row 2 now holds the user's first comment, and this long press deletes it, so res index 0
        // stays the reply.
        longPress(d.recycler_mes, row(d.recycler_mes, 2).findViewById(R.id.tv_content));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> count(d) == before + 1);
        // the server agrees once the list reloads
        d.smart.autoRefresh();
        settle(2000);
        assertEquals(before + 1, count(d));
        assertEquals("同意", d.res.get(0).getContent());
    }

    @Test
    public void aLikeTogglesAndTheListRowFollowsWhenTheDiscussionCloses() {
        newUser();
        join("307", "科技创新公社");
        CommuneTopicsFragment topics = topics(commune("307", "科技创新公社"));
        // Taken from the list before opening, so both the screen and the list row can be checked
        // against it plus one.
        int likes = topics.listData.get(0).getFavourNum();
        ActivityController<DiscussMesActivity> c = firstDiscussion(topics);
        DiscussMesActivity d = c.get();

        d.headView.findViewById(R.id.rl_dz).performClick();
        waitFor("liked", () -> d.iv_dianzan.isSelected());
        assertEquals(String.valueOf(likes + 1), d.tv_dz.getText().toString());
        // Destroying the discussion screen is what hands the new like back to the topics list row.
        c.pause().stop().destroy();
        settle(300);
        View first = row(topics.recycler_view, 0);
        assertEquals(String.valueOf(likes + 1), text(first, R.id.tv_dz));
        assertTrue(first.findViewById(R.id.iv_dianzan).isSelected());

        // the list's own heart undoes it
        tapIn(topics.recycler_view, 0, R.id.rl_dz);
        waitFor("unliked in the list", () -> String.valueOf(likes).equals(text(row(topics.recycler_view, 0), R.id.tv_dz)));
        assertFalse(row(topics.recycler_view, 0).findViewById(R.id.iv_dianzan).isSelected());
    }

    @Test
    public void anOutsiderMayNotCommentOrLikeAndAGoneDiscussionIsTold() {
        newUser();
        CommuneTopicsFragment topics = topics(commune("308", "中小企业公社"));
        // Liking from the list is refused for a non-member.
        tapIn(topics.recycler_view, 0, R.id.rl_dz);
        assertEquals("请先加入公社", latestToast());
        tapIn(topics.recycler_view, 0, R.id.tv_time);
        DiscussMesActivity d = open(DiscussMesActivity.class, nextStarted());
        // "1" is the status an outsider gets, under which commenting is refused.
        waitFor("status", () -> "1".equals(d.status));
        d.headView.findViewById(R.id.rl_pl).performClick();
        assertEquals("请先加入公社", latestToast());
        assertEquals(View.GONE, d.rl_input_container.getVisibility());

        // a notice opens a discussion by its id alone, which may be gone
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), DiscussMesActivity.class);
        // With only the id, the screen fetches the discussion itself, and its text must equal the
        // one opened from the list.
        DiscussMesActivity fetched = open(DiscussMesActivity.class, byId.putExtra("discussId", d.discussId));
        waitFor("fetched", () -> d.tv_content.getText().toString().equals(fetched.tv_content.getText().toString()));
        // Id "1" matches no discussion, which the screen reports with a toast.
        open(DiscussMesActivity.class, byId.putExtra("discussId", "1"));
        waitFor("gone", () -> "内容已删除".equals(latestToast()));
    }
}
