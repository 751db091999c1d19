/*
 * Robolectric tests of the 我的评论 screen and of the comment count in the my tab's header. The first
 * test reads the count, comments on the newest dynamic of user 1002, and checks that both the
 * count and the list grow by one. It then deletes the comment on the dynamic's page through a long
 * press and its confirmation dialog, and checks that the count and the list return to where they
 * were. The second test checks that the first news comment and the first discussion comment each
 * open their own screen with the item's id.
 */
package com.solnoza.mynews.my;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.my.MyDriver.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DynamicCommentDto;
import com.solnoza.mynews.mywork.Dto.MyCommentDto;
import com.solnoza.mynews.mywork.activity.*;
import com.solnoza.mynews.mywork.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own comments (我的评论): on news, dynamics and discussions. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Test
    public void aCommentIsListedUntilItIsDeleted() throws Exception {
        login("13800000013", PASSWORD);
        // Index 1 of counts is the comment count, read from the server and waited for until the
        // header shows it.
        int count = counts(myTab().fragment_my)[1];
        String dynamicId = dynamicOf("1002");
        // System.nanoTime makes the text differ on every run, so the searches below find this
        // comment and not an earlier one with the same words.
        String said = "赞同这个观点 " + System.nanoTime();
        comment(dynamicId, said);
        assertEquals(count + 1, counts(myTab().fragment_my)[1]);

        MyDynamicCommentFragment mine = fragment(open(NewMyCommentActivity.class), MyDynamicCommentFragment.class);
        waitFor("my comments", () -> mine.noticeAdapter.getItemCount() > 0);
        // The newest comment comes first, so item 0 holds the text just sent.
        assertEquals(said, mine.noticeAdapter.getItem(0).getContent());
        tapRow(mine.recyclerView, 0);
        Intent opened = nextStarted();
        // The row starts the dynamic's page with the dynamic's id as the commentId extra; the same
        // intent then opens that page.
        assertEquals(dynamicId, opened.getStringExtra("commentId"));

        // deleted on the dynamic's page (a long press on it), it leaves the list
        CommentMesActivity page = open(CommentMesActivity.class, opened);
        // The index in page.res of the comment with the sent text; if no entry matches, it ends at
        // the list's size.
        int at = 0;
        for (DynamicCommentDto c : page.res) {
            if (said.equals(c.getContent())) {
                break;
            }
            at++;
        }
        // The adapter puts header views before the data rows, so the row position is the header
        // count plus at. For example, one header and at = 2 give row 3.
        longPress(page.recycler_mes, page.commentAdapter.getHeaderLayoutCount() + at);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(1000);
        // A new NewMyCommentActivity loads the list afresh, and no entry in it may still hold the
        // deleted text.
        MyDynamicCommentFragment after = fragment(open(NewMyCommentActivity.class), MyDynamicCommentFragment.class);
        for (MyCommentDto c : after.noticeAdapter.getData()) {
            assertFalse(said.equals(c.getContent()));
        }
        assertEquals(count, counts(myTab().fragment_my)[1]);
    }

    @Test
    public void commentsOnNewsAndDiscussionsOpenWhatTheyAreOn() {
        login(USER, PASSWORD);
        NewMyCommentActivity screen = open(NewMyCommentActivity.class);

        MyNewsCommentFragment news = fragment(screen, MyNewsCommentFragment.class);
        waitFor("news comments", () -> news.noticeAdapter.getItemCount() > 0);
        tapRow(news.recyclerView, 0);
        Intent opened = nextStarted();
        assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
        // A news comment opens NewsContentActivity with the news id under the extra id.
        assertEquals(news.noticeAdapter.getItem(0).getNewsAssociationDto().getId(), opened.getStringExtra("id"));

        // Page 2 of the pager holds discussion comments, whose rows pass the id as discussId
        // instead.
        screen.viewpager.setCurrentItem(2);
        MyDiscussCommentFragment discuss = fragment(screen, MyDiscussCommentFragment.class);
        waitFor("discussion comments", () -> discuss.noticeAdapter.getItemCount() > 0);
        tapRow(discuss.recyclerView, 0);
        opened = nextStarted();
        assertEquals(DiscussMesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(discuss.noticeAdapter.getItem(0).getNewsAssociationDto().getId(), opened.getStringExtra("discussId"));
    }

    /** A finger held on a list row. */
    private static void longPress(RecyclerView list, int position) {
        View row = row(list, position);
        // The touch lands at the row's centre in the list's coordinates, since getX and getY are
        // measured within the parent.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 800 ms pause between DOWN and UP at the same point holds the finger long enough for
        // a long click rather than a tap.
        settle(800);
        // The UP event reuses the DOWN time as its downTime, so both events belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }
}
