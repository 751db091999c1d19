/*
 * Exercises the notices screen by logging in, reading the unread count from the My tab, opening
 * NoticeActivity and inspecting rows of its platform or system fragment. The first test has a
 * second account comment on a dynamic so that its author gets a fresh notice. The other tests find
 * a row by its data (type "discuss", or isView 0) and tap it. A tap is expected to start the
 * matching screen, which opened() checks, and to mark the notice read; the read state shows as the
 * row's status text and as an unread count one lower. Counts are read before each action, so the
 * assertions hold whatever notices already exist.
 */
package com.solnoza.mynews.my;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.my.MyDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NoticeDto;
import com.solnoza.mynews.mywork.activity.*;
import com.solnoza.mynews.mywork.fragment.NoticeFragment;
import com.solnoza.mynews.mywork.fragment.NoticeSystemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The notices: platform (others' actions on the user's content) and system. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    /**
     * The account that writes the comment; it must differ from EXPERT so that the comment notifies
     * someone else.
     */
    private static final String OTHER = "13800000013";

    @Test
    public void anotherUsersCommentIsNoticedUntilTheAuthorReadsIt() throws Exception {
        login(EXPERT, PASSWORD);
        // Element 0 of counts() is used as the unread notice count; it is taken before anything
        // changes so that later checks are relative, not fixed numbers.
        int unread = counts(myTab().fragment_my)[0];
        String dynamicId = dynamicOf("1001");

        loginAs(OTHER);
        // The nanoTime suffix makes the text unique to this run, so the content assertion cannot
        // match a comment left by an earlier run.
        String said = "很受启发 " + System.nanoTime();
        comment(dynamicId, said);

        // 1001 is told, unread, and reading it opens the dynamic and lowers the count
        loginAs(EXPERT);
        // Exactly one new unread notice: if the count was 2 before the comment, it must now be 3.
        assertEquals(unread + 1, counts(myTab().fragment_my)[0]);
        NoticeFragment notices = fragment(open(NoticeActivity.class), NoticeFragment.class);
        // Row 0 is expected to be the newest notice, which is this comment.
        View row = row(notices.recyclerView, 0);
        assertEquals("张小帆 评论了你的动态", shown(row, R.id.tv_name));
        assertEquals(said, shown(row, R.id.tv_content));
        assertEquals("未读", shown(row, R.id.tv_status));
        tapRow(notices.recyclerView, 0);
        // The started intent carries the dynamic's id under the "commentId" key.
        assertEquals(dynamicId, opened(CommentMesActivity.class).getStringExtra("commentId"));
        // Marking a notice read happens asynchronously, so the test polls row 0 until its status
        // text changes rather than asserting at once.
        waitFor("read", () -> "已读".equals(shown(row(notices.recyclerView, 0), R.id.tv_status)));
        assertEquals(unread, counts(myTab().fragment_my)[0]);
    }

    @Test
    public void aNoticeOnADiscussionOpensTheDiscussion() {
        login(EXPERT, PASSWORD);
        NoticeFragment notices = fragment(open(NoticeActivity.class), NoticeFragment.class);
        // The returned row is discarded; the call makes the list load and lay out before the
        // adapter's data is read.
        row(notices.recyclerView, 0);
        List<NoticeDto> data = notices.noticeAdapter.getData();
        int at = 0;
        // Walks to the first notice of type "discuss"; if there is none, get() runs past the end
        // and the test fails with an exception.
        while (!"discuss".equals(data.get(at).getType())) {
            at++;
        }

        tapRow(notices.recyclerView, at);

        assertEquals(data.get(at).getTargetId(), opened(DiscussMesActivity.class).getStringExtra("discussId"));
    }

    @Test
    public void readingASystemNoticeIsKept() throws Exception {
        login("13800000014", PASSWORD);
        int unread = counts(myTab().fragment_my)[0];
        NoticeActivity screen = open(NoticeActivity.class);
        // Page 1 of the view pager holds the system notices; selecting it lets that fragment be
        // created before fragment() looks it up.
        screen.viewpager.setCurrentItem(1);
        NoticeSystemFragment system = fragment(screen, NoticeSystemFragment.class);
        assertEquals("系统将于本周日凌晨进行维护，届时部分功能暂停使用。", shown(row(system.recyclerView, 1), R.id.tv_content));
        List<NoticeDto> data = system.noticeAdapter.getData();
        int at = 0;
        // Picks the first row whose isView is 0, the one the test expects to turn read and lower
        // the count by one.
        while (data.get(at).getIsView() != 0) {
            at++;
        }
        String content = data.get(at).getContent();

        tapRow(system.recyclerView, at);

        // The lambda below needs an effectively final copy of the index.
        int read = at;
        waitFor("read", () -> "已读".equals(shown(row(system.recyclerView, read), R.id.tv_status)));
        // Opening the screen again reloads the list, so these checks pass only if the read state
        // was stored, not just changed on screen.
        NoticeSystemFragment again = fragment(open(NoticeActivity.class), NoticeSystemFragment.class);
        assertEquals(content, shown(row(again.recyclerView, read), R.id.tv_content));
        assertEquals("已读", shown(row(again.recyclerView, read), R.id.tv_status));
        assertEquals(unread - 1, counts(myTab().fragment_my)[0]);
    }

    /**
     * Assumes the view with this id is a TextView; any other view type throws a
     * ClassCastException.
     */
    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent and fails unless it targets the given activity class.
     */
    private static Intent opened(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
