/*
 * Robolectric tests of a commune's topics tab and of a topic's screen, using seeded data for
 * commune 302. They check the top-topic slots and paging of the discussion list, a topic's counts
 * and its two orderings, the login wall for guests, and an author's profile with paging and a like
 * that toggles. Commune screens and topic screens are reached through the static helpers of
 * AppDriver and Community.
 */
package com.solnoza.mynews.community;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.community.Community.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DiscussDto;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.fragment.CommuneTopicsFragment;
import com.solnoza.mynews.mywork.fragment.TopicGoodFragment;
import com.solnoza.mynews.mywork.fragment.TopicNewFragment;
import com.solnoza.mynews.mywork.fragment.TopicsPersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    @Test
    public void theTopicsTabShowsTheTopTopicsAndPagesThroughTheDiscussions() {
        server();
        CommuneTopicsFragment f = topics(commune("302", "信用建设公社"));
        // Three top topics are seeded, so the first and third slots show while the fourth stays
        // hidden.
        waitFor("top topics", () -> f.topic1.isShown());
        assertEquals("信用建设政策解读", f.topic1.getText().toString());
        assertTrue(f.topic3.isShown());
        assertFalse(f.fl_topic4.isShown());

        // The first page holds ten discussions; one loadMore brings the remaining two of the
        // twelve seeded ones.
        assertEquals(10, rows(f.recycler_view));
        loadMore(f.smart);
        // three topics with four discussions each, every one once
        assertEquals(12, rows(f.recycler_view));
        // Twelve distinct ids among twelve rows proves the second page repeated no row of the
        // first.
        assertEquals(12, f.topicListAdapter.getData().stream().map(DiscussDto::getId).distinct().count());
    }

    @Test
    public void aTopicShowsItsCountsAndItsDiscussionsByLikesAndByTime() {
        server();
        CommuneTopicsFragment f = topics(commune("302", "信用建设公社"));
        TopicMesActivity topic = firstTopic(f);
        // contentEquals compares the TextView's CharSequence directly, without converting it to a
        // String first.
        waitFor("topic", () -> "信用建设政策解读".contentEquals(topic.tv_topic_title.getText()));
        // The participation count of 4 matches the four discussions seeded for the topic.
        assertEquals("参与: 4", topic.tv_cy.getText().toString());
        assertTrue(topic.tv_click.getText().toString().startsWith("阅读: "));

        // Fragment 0 orders by likes and fragment 1 by creation time.
        TopicGoodFragment good = (TopicGoodFragment) topic.getSupportFragmentManager().getFragments().get(0);
        TopicNewFragment fresh = (TopicNewFragment) topic.getSupportFragmentManager().getFragments().get(1);
        waitFor("both orders", () -> rows(good.recycler_view) == 4 && rows(fresh.recycler_view) == 4);
        // i runs from 1 to 3, checking the pairs (0,1), (1,2) and (2,3); ties pass because both
        // checks allow equality.
        for (int i = 1; i < 4; i++) {
            assertTrue(good.listData.get(i - 1).getFavourNum() >= good.listData.get(i).getFavourNum());
            assertTrue(fresh.listData.get(i - 1).getGmtCreate().compareTo(fresh.listData.get(i).getGmtCreate()) >= 0);
        }
    }

    @Test
    public void aGuestOpensATopicButIsSentToLoginForADiscussion() {
        server();
        CommuneTopicsFragment f = topics(commune("302", "信用建设公社"));
        // Tapping a row's time needs a login, so a guest is sent to the login screen.
        tapIn(f.recycler_view, 0, R.id.tv_time);
        started(NewLoginActivity.class);
        // The title opens the topic even for a guest, passing the topic's id and the commune's id
        // as extras.
        tapIn(f.recycler_view, 0, R.id.tv_title);
        Intent topic = started(TopicMesActivity.class);
        assertEquals(f.listData.get(0).getTopicId(), topic.getStringExtra("topicId"));
        assertEquals("302", topic.getStringExtra("commune_id"));
    }

    @Test
    public void anAuthorsProfileListsHisDiscussionsAndALikeThereToggles() {
        // A logged-in user is needed for the like at the end, which a guest cannot give.
        login(USER, PASSWORD);
        CommuneTopicsFragment topics = topics(commune("302", "信用建设公社"));
        String author = topics.listData.get(0).getUserId();
        tapIn(topics.recycler_view, 0, R.id.iv_head);
        DaVProfileActivity profile = follow(DaVProfileActivity.class);
        TopicsPersonFragment his = profile.topicsPersonFragment;
        // The fragment's recycler_view stays null until its view is created, hence the null check
        // before counting rows.
        waitFor("his discussions", () -> his.recycler_view != null && rows(his.recycler_view) > 0);
        int total = his.topicListData.getTotal();
        // A total above ten means the list needs a second page, which makes the following loadMore
        // meaningful.
        assertTrue(total > 10);
        loadMore(his.smart);
        // After one loadMore every discussion is listed once and all belong to the author whose
        // head was tapped.
        assertEquals(total, rows(his.recycler_view));
        assertEquals(total, his.topicListAdapter.getData().stream().map(DiscussDto::getId).distinct().count());
        assertTrue(his.topicListAdapter.getData().stream().allMatch(d -> author.equals(d.getUserId())));

        int likes = his.listData.get(0).getFavourNum();
        tapIn(his.recycler_view, 0, R.id.rl_dz);
        // A like raises the shown count by one and selects the heart icon; a second tap returns
        // both to their previous state.
        waitFor("liked", () -> String.valueOf(likes + 1).equals(text(row(his.recycler_view, 0), R.id.tv_dz)));
        assertTrue(row(his.recycler_view, 0).findViewById(R.id.iv_dianzan).isSelected());
        tapIn(his.recycler_view, 0, R.id.rl_dz);
        waitFor("unliked", () -> String.valueOf(likes).equals(text(row(his.recycler_view, 0), R.id.tv_dz)));
        assertFalse(row(his.recycler_view, 0).findViewById(R.id.iv_dianzan).isSelected());
    }
}
