/*
 * Tests GsActivity, a commune's screen: its join and leave button, its add button and search, its
 * three tabs, the My Communes list and group creation. Commune screens are opened through
 * Community.commune with an id and a name. page() finds a tab's fragment by class in the
 * activity's fragment manager, and groups() opens the groups tab and waits for its single row.
 * Each test starts as a guest, as a fresh user from newUser, or as the seeded user through login
 * or userWithIm, then checks the iv_status label, toasts and started intents.
 */
package com.solnoza.mynews.community;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.community.Community.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.netease.nim.uikit.mywork.AdvancedTeamJoinActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.CreatGroupActivity;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.LssueTopicActivity;
import com.solnoza.mynews.mywork.activity.MyGsActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.fragment.GsSqFragment;
import com.solnoza.mynews.mywork.fragment.GsTjFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GsActivityTest {

    /** My communes, whose one row is the commune joined here; its status label. */
    private static MyGsActivity myCommunes(String status) {
        MyGsActivity mine = open(MyGsActivity.class);
        // Rows arrive asynchronously, so the list is polled before row 0 is read.
        waitFor("my communes", () -> rows(mine.recyclerView) > 0);
        // Commune 303 is the only one joined by the fresh user that calls this, so it is row 0.
        assertEquals("品牌发展公社", text(row(mine.recyclerView, 0), R.id.tv_name));
        assertEquals(status, text(row(mine.recyclerView, 0), R.id.tv_status));
        return mine;
    }

    private static <T> T page(GsActivity gs, Class<T> type) {
        // findFirst().get() throws NoSuchElementException if the activity has not yet added a
        // fragment of that class.
        return type.cast(gs.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static GsSqFragment groups(String id, String name) {
        GsActivity gs = commune(id, name);
        tab(gs, 2);
        GsSqFragment groups = page(gs, GsSqFragment.class);
        // Each commune used here lists exactly one group.
        waitFor("groups", () -> rows(groups.recycler_view) == 1);
        return groups;
    }

    @Test
    public void aGuestIsSentToLoginToJoinOrToPost() {
        server();
        GsActivity gs = commune("301", "营商环境公社");
        assertEquals("加入", gs.iv_status.getText().toString());

        // A guest's join tap opens the login with isWeb set, so the login returns here.
        gs.iv_status.performClick();
        Intent login = started(NewLoginActivity.class);
        assertTrue(login.getBooleanExtra("isWeb", false));
        // The add button acts on the topics tab, so that tab is selected first.
        tab(gs, 0);
        gs.iv_add.performClick();
        started(NewLoginActivity.class);
        gs.iv_search_all.performClick();
        Intent search = started(HomeSearchActivity.class);
        // The search screen gets postion 6 from the commune screen.
        assertEquals(6, search.getIntExtra("postion", 0));
    }

    @Test
    public void joiningWaitsForApprovalAndLeavingAsksFirst() {
        newUser();
        GsActivity gs = commune("303", "品牌发展公社");
        assertEquals("加入", gs.iv_status.getText().toString());
        gs.iv_status.performClick();
        waitFor("pending", () -> "审核中".contentEquals(gs.iv_status.getText()));
        // a pending request has nothing more to do
        gs.iv_status.performClick();
        settle(500);
        assertEquals("审核中", gs.iv_status.getText().toString());
        myCommunes("审核中");

        // Opening the screen again is what turns the pending request into membership.
        GsActivity again = commune("303", "品牌发展公社");
        waitFor("member", () -> "退社".contentEquals(again.iv_status.getText()));
        // The label now counts days since joining, 0 for a join made today.
        tapRow(myCommunes("已加入0天").recyclerView, 0);
        assertEquals("303", started(GsActivity.class).getStringExtra("communeId"));

        again.iv_status.performClick();
        AlertDialog ask = (AlertDialog) latestDialog();
        // The negative button cancels, so the membership label must stay.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(500);
        assertEquals("退社", again.iv_status.getText().toString());
        again.iv_status.performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("left", () -> "加入".contentEquals(again.iv_status.getText()));
        assertEquals("退出公社成功", latestToast());
        MyGsActivity mine = open(MyGsActivity.class);
        // Leaving the only commune empties My Communes and shows its empty view.
        assertEquals(0, rows(mine.recyclerView));
        assertEquals(View.VISIBLE, mine.empty.getVisibility());
    }

    @Test
    public void theAddButtonFollowsTheTabAndTheMembership() {
        // The seeded user is a member of 302 and not of 301.
        login(USER, PASSWORD);
        GsActivity outsider = commune("301", "营商环境公社");
        tab(outsider, 0);
        outsider.iv_add.performClick();
        assertEquals("请先加入公社", latestToast());

        GsActivity member = commune("302", "信用建设公社");
        // The add button is hidden on the screen's first tab and shown on the topics tab.
        assertEquals(View.GONE, member.iv_add.getVisibility());
        tab(member, 0);
        assertEquals(View.VISIBLE, member.iv_add.getVisibility());
        member.iv_add.performClick();
        Intent post = started(LssueTopicActivity.class);
        assertEquals("302", post.getStringExtra("communeId"));
    }

    @Test
    public void theGroupsTabKnowsTheJoinedTeamAndOpensItsChatOrTheJoinScreen() {
        // The main screen sets up the IM that the chat and team screens below need.
        mainScreen();
        GsSqFragment guest = groups("302", "信用建设公社");
        // A guest's tap on a group row opens the login.
        tapRow(guest.recycler_view, 0);
        started(NewLoginActivity.class);

        // Logs in while the guest's groups tab stays open.
        userWithIm();
        // the login reaches the open list too
        waitFor("joined", () -> "已加入".equals(text(row(guest.recycler_view, 0), R.id.tv_join)));
        assertEquals("信用建设交流群", text(row(guest.recycler_view, 0), R.id.tv_name));
        tapRow(guest.recycler_view, 0);
        Intent chat = started(ChatActivity.class);
        // The chat session id is the team's own id.
        assertEquals("7302", chat.getStringExtra(ChatActivity.EXTRA_SESSION_ID));

        // The seeded user is not in 301's group, so its row opens the join screen.
        GsSqFragment other = groups("301", "营商环境公社");
        assertEquals("加入", text(row(other.recycler_view, 0), R.id.tv_join));
        tapRow(other.recycler_view, 0);
        AdvancedTeamJoinActivity join = follow(AdvancedTeamJoinActivity.class);
        waitFor("team", () -> "营商环境交流群".contentEquals(join.tv_name.getText()));
        join.tv_join.performClick();
        waitFor("applied", () -> "申请已发送，等待群主同意".equals(latestToast()));
    }

    @Test
    public void theRecommendationsTabListsTheCommunesProjects() {
        server();
        GsActivity gs = commune("302", "信用建设公社");
        // The recommendations fragment exists as soon as the screen opens, with no tab selected.
        GsTjFragment projects = page(gs, GsTjFragment.class);
        waitFor("projects", () -> rows(projects.recycler_view) == 3);
        String first = projects.data.get(0).getProjectName();
        assertEquals(first, text(row(projects.recycler_view, 0), R.id.tv_title));
        tapRow(projects.recycler_view, 0);
        Intent detail = started(WebMesActivity.class);
        assertEquals(first, detail.getStringExtra("projectTitle"));
        // The detail url is built from the project's id.
        assertTrue(detail.getStringExtra("url").endsWith("?id=" + projects.data.get(0).getProjectId()));
    }

    @Test
    public void creatingAGroupNeedsANameThenMakesTheCommunesTeam() {
        userWithIm();
        GsActivity member = commune("302", "信用建设公社");
        // On the groups tab the add button opens group creation.
        tab(member, 2);
        member.iv_add.performClick();
        CreatGroupActivity create = follow(CreatGroupActivity.class);
        // Creating with no name is refused with a toast before anything is started.
        create.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入群名称", latestToast());

        // The suffix changes the name from run to run, so the team lookup below can find this
        // run's team by name.
        String name = "信用修复互助群" + System.nanoTime() % 1000;
        create.et_title.setText(name);
        create.et_content.setText("交流信用修复的办理经验");
        create.findViewById(R.id.tv_send).performClick();
        // Creation goes through a contact picker started for a result.
        ShadowActivity.IntentForResult select = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        ContactSelectActivity selector = open(ContactSelectActivity.class, select.intent);
        findText(selector.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The picker's result is passed back to the creating screen by hand through receiveResult.
        shadowOf(create).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        settle(500);
        assertEquals("创建成功", latestToast());
        assertTrue(create.isFinishing());

        // The team's extension carries the commune id and its introduction the typed description.
        Team made = NIMClient.getService(TeamService.class).queryTeamListBlock().stream()
                .filter(t -> name.equals(t.getName())).findFirst().get();
        assertEquals("302", made.getExtension());
        assertEquals("交流信用修复的办理经验", made.getIntroduce());
    }
}
