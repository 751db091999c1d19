/*
 * Robolectric tests that drive the people lists through the app's own screens. Each test first
 * signs in a fresh account or starts the server through AppDriver, then opens a list from the
 * discover tab, the my tab or directly, and checks paging, searching, filtering and which screen a
 * tapped row starts. Searches go through the local search helper, which fires the keyboard's
 * search action instead of pressing a button. Filter choices go through pick, which needs the
 * option picker to be showing already. Started screens are checked with started or follow, so each
 * check relies on the order in which the app starts activities.
 */
package com.solnoza.mynews.people;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.people.People.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.DaVListActivity;
import com.solnoza.mynews.mywork.activity.DaVProfileActivity;
import com.solnoza.mynews.mywork.activity.FindPeopleActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.JuBaoActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.WebProjectActivity;
import com.solnoza.mynews.mywork.activity.ZhuanJiaListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lists of people: the big-V club, all experts, user search, find people; and the report form. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest {

    /**
     * Sets the text and sends IME_ACTION_SEARCH to the box itself, so the screen's editor-action
     * handling runs as if the keyboard's search key were pressed. The 1500 ms settle gives the
     * request and the list update time to finish before the caller reads the adapter.
     */
    static void search(EditText box, String text) {
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1500);
    }

    /** Picks this row in the option picker that is showing, and confirms. */
    static void pick(FindPeopleActivity screen, String option) {
        // Searches only under the activity root, so the picker must already be attached there. The
        // cast on the next lines throws ClassCastException if the found text's parent is not the
        // ListView of options.
        View panel = screen.findViewById(R.id.activity_rootview);
        View item = findText(panel, option);
        ListView options = (ListView) item.getParent();
        // performItemClick with the row's own position goes through the list's item-click path;
        // the id argument is passed as 0.
        options.performItemClick(item, options.getPositionForView(item), 0);
        // The confirm button is found by its label, and the choice is applied only after this
        // press; the settle then waits for the reloaded list.
        findText(panel, "确定").performClick();
        settle(1500);
    }

    /**
     * Row 4 of the discover tab's big-V strip opens the club. Its first page has 10 entries and
     * loading more brings the count to 11, so exactly one entry is expected on page 2. A search
     * for a known name narrows the list to one row whose profile starts with id 1002, and a search
     * with no match shows the empty view.
     */
    @Test
    public void theBigVClubPagesSearchesAndOpensAProfile() throws Exception {
        newUser();
        tapRow(tab(discover()).findViewById(R.id.recycler_dav), 4);
        DaVListActivity club = follow(DaVListActivity.class);
        RecyclerView list = club.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) club.findViewById(R.id.smart)).autoLoadMore();
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 11);
        search(club.findViewById(R.id.et_content), "苏明远");
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals("1002", started(DaVProfileActivity.class).getStringExtra("id"));
        search(club.findViewById(R.id.et_content), "无此人");
        assertEquals(View.VISIBLE, club.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void allExpertsListOpensAProfile() {
        server();
        ZhuanJiaListActivity experts = open(ZhuanJiaListActivity.class);
        RecyclerView list = experts.findViewById(R.id.recyclerView);
        // The list loads asynchronously after the screen opens, so the count is read only after
        // waitFor sees a first row.
        waitFor("the experts", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(11, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals("1001", started(DaVProfileActivity.class).getStringExtra("id"));
    }

    @Test
    public void theUsersTabOfTheSearchListsMatchingBigVs() throws Exception {
        server();
        HomeSearchActivity search = open(HomeSearchActivity.class);
        search(search.findViewById(R.id.et_content), "陈晓岚");
        // Page 7 of the search pager holds the users results in vipFragment. No account is logged
        // in here, so tapping a result starts the login screen instead of a profile.
        search.viewpager.setCurrentItem(7);
        settle(1500);
        RecyclerView list = search.vipFragment.getView().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("陈晓岚", text(row(list, 0), R.id.tv_name));
        tapRow(list, 0);
        started(NewLoginActivity.class);
    }

    @Test
    public void findPeopleFiltersByLabelsAndNameAndContactsThem() throws Exception {
        newUser();
        View fx = tab(discover());
        press(fx, R.id.iv_search_project);
        // The project search icon starts a web screen identified by its name extra. The person
        // icon then opens FindPeopleActivity, whose first page holds 10 people.
        assertEquals("人找项目", started(WebProjectActivity.class).getStringExtra("name"));
        press(fx, R.id.iv_search_person);
        FindPeopleActivity find = follow(FindPeopleActivity.class);
        RecyclerView list = find.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        click(find, R.id.tv_hy);
        pick(find, "金融");
        assertEquals("金融", text(find, R.id.tv_hy));
        // Each shown row's job text must begin with the chosen industry. row scrolls each position
        // into view so that its holder exists before it is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(text(row(list, i), R.id.tv_zw).startsWith("金融"));
        }
        click(find, R.id.tv_city);
        pick(find, "北京");
        // With a city filter added on top of the industry, the expected person is first. Tapping
        // their connect button starts a chat whose session id is theirs.
        assertEquals("陈晓岚", text(row(list, 0), R.id.tv_name));
        tap(list, row(list, 0).findViewById(R.id.tv_connect));
        assertEquals("1003", started(ChatActivity.class).getStringExtra(ChatActivity.EXTRA_SESSION_ID));

        // A name search while the industry and city filters are both set finds no one. Resetting
        // only the city to its all option brings back exactly one match, so the search and the
        // remaining filter apply together.
        search(find.findViewById(R.id.et_content), "吴清和");
        assertEquals(View.VISIBLE, find.findViewById(R.id.empty).getVisibility());
        click(find, R.id.tv_city);
        pick(find, "全部");
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals("1007", started(DaVProfileActivity.class).getStringExtra("id"));
    }

    @Test
    public void feedbackIsSentFromTheMyTab() throws Exception {
        newUser();
        press(myTab(discover()), R.id.tv_yjfk);
        JuBaoActivity form = follow(JuBaoActivity.class);
        assertEquals("意见反馈", text(form, R.id.tv_title));
        // Sending with an empty box only shows the fill-in toast and leaves the form open. After
        // text is typed, send reports success and the form finishes.
        click(form, R.id.tv_send);
        assertEquals("请填写内容", latestToast());
        type(form, R.id.et_content, "希望增加夜间模式");
        click(form, R.id.tv_send);
        settle(1000);
        assertEquals("发布成功", latestToast());
        assertTrue(form.isFinishing());
    }
}
