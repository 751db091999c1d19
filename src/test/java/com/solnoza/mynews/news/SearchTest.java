/*
 * Robolectric tests of the search screen. A query is typed and submitted with the keyboard's
 * search action. Then each tab is checked: the combined tab (news and people), the per-kind news
 * tabs, and the topic tab. Every returned title or discussion must contain the query words. A
 * search word is also expected to appear among the ranking tab's hot words, which is read from a
 * freshly built main screen. Guests who tap into a person or a topic are sent to log in.
 */
package com.solnoza.mynews.news;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.news.NewsScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DiscussDto;
import com.solnoza.mynews.mywork.Dto.HotwordDto;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.fragment.ChartFragment;
import com.solnoza.mynews.mywork.homefragment.ManyFragment;
import com.solnoza.mynews.mywork.homefragment.TopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Firing IME_ACTION_SEARCH on the input has the same effect as the keyboard's search key. The
     * fixed settle then gives the first results time to arrive.
     */
    private static HomeSearchActivity search(String words) {
        HomeSearchActivity search = open(HomeSearchActivity.class);
        type(search, R.id.et_content, words);
        ((EditText) search.findViewById(R.id.et_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1500);
        return search;
    }

    /**
     * Fails on an empty result as well as on any title that lacks the words. The failing title is
     * used as the assertion message.
     */
    private static void allMatch(List<NewsDto> found, String words) {
        assertFalse(found.isEmpty());
        for (NewsDto n : found) {
            assertTrue(n.getTitle(), n.getTitle().contains(words));
        }
    }

    @Test
    public void aSearchShowsMatchingNewsAndPeopleAndItsWordJoinsTheRankingsHotWords() {
        server();
        HomeSearchActivity search = search("老字号");
        ManyFragment many = search.manyFragment;
        waitFor("news found", () -> many.myHomeAdapter.getItemCount() > 0);
        allMatch(many.myHomeAdapter.getData(), "老字号");
        // No person matches this query, so the people block stays hidden.
        assertEquals(View.GONE, many.rl_dav.getVisibility());
        tapRow(many.recycler_zx, 0);
        assertEquals(many.myHomeAdapter.getItem(0).getId(), follow(NewsContentActivity.class).id);

        // ranking() switches the home pager to its last tab and waits until every ranking list has
        // data. That is where the search word is looked for among the hot words.
        ChartFragment chart = ranking(main());
        boolean listed = false;
        for (HotwordDto word : chart.hotWordAdapter.getData()) {
            // OR-ing across the loop records whether any hot word equals the query, wherever it
            // appears in the list.
            listed |= "老字号".equals(word.getHotWord());
        }
        assertTrue(listed);
    }

    @Test
    public void peopleFoundOpenTheirProfileOnceLoggedIn() {
        server();
        HomeSearchActivity search = search("林观澜");
        ManyFragment many = search.manyFragment;
        waitFor("people found", () -> many.daVAdapter.getItemCount() > 0);
        assertEquals(View.VISIBLE, many.rl_dav.getVisibility());
        assertEquals("林观澜", text(row(many.recycler_dav, 0), R.id.tv_name));
        tapRow(many.recycler_dav, 0);
        // A guest tapping a found person is sent to log in. The same search is then repeated while
        // logged in.
        started(NewLoginActivity.class);

        login(USER, PASSWORD);
        search = search("林观澜");
        ManyFragment mine = search.manyFragment;
        waitFor("people found", () -> mine.daVAdapter.getItemCount() > 0);
        tapRow(mine.recycler_dav, 0);
        started(DaVProfileActivity.class);
        tapRow(mine.recycler_dav, mine.daVAdapter.getItemCount() - 1);
        // The last row of the people list does not open a profile; it moves the search pager to
        // page 7.
        assertEquals(7, search.viewpager.getCurrentItem());
    }

    @Test
    public void anEmptySearchIsRefused() {
        server();
        HomeSearchActivity search = search("   ");
        assertEquals("请输入搜索内容", latestToast());
        // A whitespace-only query is refused, and the content the screen reports afterwards is the
        // empty string.
        assertEquals("", search.getContent());
    }

    @Test
    public void eachTabSearchesItsOwnKindOfNews() {
        server();
        HomeSearchActivity search = search("深圳");
        search.setPos(1);
        // The tab is ready only once its content field holds the query and its adapter has rows.
        // Waiting on the count alone could pass on rows left from before.
        waitFor("news tab", () -> "深圳".equals(search.zxFragment1.content) && search.zxFragment1.myHomeAdapter.getItemCount() > 0);
        settle(500);
        allMatch(search.zxFragment1.myHomeAdapter.getData(), "深圳");

        search.setPos(2);
        waitFor("video tab", () -> "深圳".equals(search.zxFragment2.content));
        settle(1000);
        allMatch(search.zxFragment2.myHomeAdapter.getData(), "深圳");
        for (NewsDto n : search.zxFragment2.myHomeAdapter.getData()) {
            // The video tab returns only types 3 and 4, and the picture tab only type 2.
            assertTrue(n.getType() == 3 || n.getType() == 4);
        }

        search.setPos(3);
        waitFor("picture tab", () -> "深圳".equals(search.zxFragment3.content));
        settle(1000);
        allMatch(search.zxFragment3.myHomeAdapter.getData(), "深圳");
        for (NewsDto n : search.zxFragment3.myHomeAdapter.getData()) {
            assertEquals(2, n.getType());
        }
        tapRow(search.zxFragment3.recyclerView, 0);
        // loaded() does not fire the page-finished callback for types 2 to 4, so a picture news is
        // taken as loaded as soon as its data is in.
        assertEquals(2, loaded(follow(NewsContentActivity.class)).newsContentVo.getType());
    }

    @Test
    public void theTopicTabPagesTheDiscussionsFoundAndSendsAGuestToLogIn() {
        server();
        HomeSearchActivity search = search("政策");
        search.setPos(5);
        TopicFragment topics = search.topicFragment;
        // The first page of discussions holds exactly 10 before load-more is triggered.
        waitFor("topics", () -> "政策".equals(topics.content) && topics.topicListAdapter.getItemCount() == 10);
        settle(500);
        assertTrue(topics.smart.autoLoadMore());
        waitFor("page 2", () -> topics.topicListAdapter.getItemCount() > 10);
        Set<String> ids = new HashSet<>();
        for (DiscussDto d : topics.topicListAdapter.getData()) {
            assertTrue(d.getTopicName().contains("政策") || d.getDiscussContent().contains("政策"));
            ids.add(d.getId());
        }
        // After one load-more there are 20 rows and 20 distinct ids, so the second page repeats no
        // discussion from the first.
        assertEquals(20, ids.size());
        assertEquals(20, topics.topicListAdapter.getItemCount());
        tap(topics.recycler_view, row(topics.recycler_view, 0).findViewById(R.id.tv_content));
        started(NewLoginActivity.class);
    }
}
