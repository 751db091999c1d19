/*
 * Robolectric tests of posting a discussion from the post screen (LssueTopicActivity) and of who
 * may post. They cover a member posting with pictures and both the commune list and the my-topics
 * list showing it, joining an existing topic with its name locked, form and membership checks, and
 * guests and outsiders being turned away. pickPicture stands in for the gallery picker by writing
 * a real PNG and returning it as the picker's result intent. Users, communes and screens come from
 * the static helpers of AppDriver and Community.
 */
package com.solnoza.mynews.community;

import static com.solnoza.mynews.AppDriver.*;
import static com.solnoza.mynews.community.Community.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DiscussDto;
import com.solnoza.mynews.mywork.activity.GsActivity;
import com.solnoza.mynews.mywork.activity.LssueTopicActivity;
import com.solnoza.mynews.mywork.activity.MyTopicActivity;
import com.solnoza.mynews.mywork.activity.NewLoginActivity;
import com.solnoza.mynews.mywork.activity.TopicMesActivity;
import com.solnoza.mynews.mywork.fragment.CommuneTopicsFragment;
import com.solnoza.mynews.mywork.fragment.TopicNewFragment;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /** A picture picked in the gallery (the picker's result), as the post screen gets it. */
    private static void pickPicture(LssueTopicActivity post) throws Exception {
        // nanoTime in the name gives each pick its own file, so a second pick in one test writes a
        // new picture instead of overwriting the first.
        File file = new File(post.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Thread.sleep(900); // the picker ignores a second call within 800 ms
        // Row 0 of the photo list opens the dialog of picture sources, and its gallery entry
        // starts the picker for a result.
        tapRow(post.recyclerView_photo, 0);
        findText(latestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // Robolectric hands out started-for-result intents oldest first, so intents queued by
        // earlier screens are drained until request code 188 turns up; if none matches, gallery
        // becomes null and the loop throws.
        ShadowActivity.IntentForResult gallery = shadowOf(post).getNextStartedActivityForResult();
        while (gallery.requestCode != 188) { // the screens started before
            gallery = shadowOf(post).getNextStartedActivityForResult();
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The selection goes back as an ArrayList of LocalMedia under
        // PictureConfig.EXTRA_RESULT_SELECTION, the key the screen reads its picks from.
        shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        settle(300);
    }

    @Test
    public void aMemberPostsADiscussionWithAPictureAndTheListsShowIt() throws Exception {
        // A fresh user joins commune 304, so the my-topics check further down can expect exactly
        // one row.
        newUser();
        GsActivity gs = join("304", "数字经济公社");
        CommuneTopicsFragment topics = topics(gs);
        gs.iv_add.performClick();
        LssueTopicActivity post = follow(LssueTopicActivity.class);
        // The nanoTime suffix makes the content unique, so the list checks match this post and not
        // one left over from an earlier run.
        String content = "公共数据开放的第一批清单已经公布 " + System.nanoTime();
        post.et_title.setText("数据要素市场");
        post.et_content.setText(content);
        pickPicture(post);
        // Deleting the first picture brings the list down to one row, and the second pick brings
        // it back up to two.
        tapIn(post.recyclerView_photo, 0, R.id.iv_delete_pic);
        assertEquals(1, rows(post.recyclerView_photo));
        pickPicture(post);
        assertEquals(2, rows(post.recyclerView_photo));

        post.tv_send.performClick();
        waitFor("posted", post::isFinishing);
        assertEquals("发布成功", latestToast());
        // the commune's list reloads on the post's event
        waitFor("new discussion", () -> content.equals(topics.listData.get(0).getDiscussContent()));
        DiscussDto mine = topics.listData.get(0);
        assertEquals("数据要素市场", mine.getTopicName());
        // The picture URL must lie under the server's images path, which shows the file was
        // uploaded before the discussion was saved.
        assertTrue(mine.getImageUrl().get(0).getUrl().startsWith(Config.BASE_URL + "jrcm/images/"));
        assertEquals(View.VISIBLE, row(topics.recycler_view, 0).findViewById(R.id.iv_photo).getVisibility());

        MyTopicActivity myTopics = open(MyTopicActivity.class);
        waitFor("my topics", () -> rows(myTopics.recyclerView) == 1);
        // My topics shows the topic name wrapped in # marks, followed by a trailing space.
        assertEquals("#数据要素市场# ", text(row(myTopics.recyclerView, 0), R.id.tv_title));
    }

    @Test
    public void joiningATopicKeepsItsNameAndTheTopicListsReload() {
        newUser();
        join("305", "乡村振兴公社");
        // The commune is reopened after joining, so the topics tab loads with the new membership.
        CommuneTopicsFragment topics = topics(commune("305", "乡村振兴公社"));
        waitFor("top topics", () -> topics.topic1.isShown());
        String name = topics.topic1.getText().toString();
        topics.fl_topic1.performClick();
        TopicMesActivity topic = follow(TopicMesActivity.class);
        // Fragment 1 of the topic screen is the newest-first list; fragment 0 is the by-likes
        // list.
        TopicNewFragment fresh = (TopicNewFragment) topic.getSupportFragmentManager().getFragments().get(1);
        // The seeded topic has four discussions, so a successful post makes five, with the new one
        // at the top.
        waitFor("discussions", () -> rows(fresh.recycler_view) == 4);

        topic.findViewById(R.id.iv_add_topic).performClick();
        LssueTopicActivity post = follow(LssueTopicActivity.class);
        // In join-topic mode the screen retitles itself, fills in the topic's name and disables
        // the name field.
        assertEquals("参与话题", post.tv_title.getText().toString());
        assertEquals(name, post.et_title.getText().toString());
        assertFalse(post.et_title.isEnabled());
        String content = "村里的合作社今年收成不错 " + System.nanoTime();
        post.et_content.setText(content);
        post.tv_send.performClick();
        waitFor("posted", post::isFinishing);
        waitFor("newest first", () -> rows(fresh.recycler_view) == 5
                && content.equals(fresh.listData.get(0).getDiscussContent()));
    }

    @Test
    public void postingChecksTheFormAndTheServerChecksTheMembership() {
        // The seeded USER is logged in but is not a member of commune 301, so only the server can
        // refuse the post.
        login(USER, PASSWORD);
        LssueTopicActivity post = open(LssueTopicActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LssueTopicActivity.class).putExtra("communeId", "301"));
        // With both fields empty, the topic name is the first thing checked.
        post.tv_send.performClick();
        assertEquals("请输入话题名称", latestToast());
        // a topic name typed suggests the commune's topics
        post.et_title.setText("营商");
        // Typing part of a name fetches three matching topics of the commune, each shown wrapped
        // in # marks.
        waitFor("suggestions", () -> post.autoData.size() == 3);
        assertEquals("#营商环境政策解读#", post.autoData.get(0));
        // Choosing a suggestion strips the # marks from the name field.
        post.et_title.setText(post.autoData.get(0));
        assertEquals("营商环境政策解读", post.et_title.getText().toString());
        post.tv_send.performClick();
        assertEquals("请输入话题描述", latestToast());

        post.et_content.setText("我还不是这个公社的成员");
        post.tv_send.performClick();
        // The send button is disabled while the request runs, so its return marks the server's
        // answer; the screen stays open after the refusal.
        waitFor("refused", () -> post.tv_send.isEnabled());
        assertEquals("加入公社后才能发布话题", latestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aTopicSendsAGuestToLoginAndAnOutsiderToJoinBeforePosting() {
        // Only the server is started and nobody logs in, so the commune is seen by a guest.
        server();
        CommuneTopicsFragment guest = topics(commune("301", "营商环境公社"));
        firstTopic(guest).findViewById(R.id.iv_add_topic).performClick();
        started(NewLoginActivity.class);

        login(USER, PASSWORD);
        CommuneTopicsFragment outsider = topics(commune("301", "营商环境公社"));
        TopicMesActivity topic = firstTopic(outsider);
        // A status of "1" is what this topic screen holds for a logged-in non-member.
        assertEquals("1", topic.status);
        topic.findViewById(R.id.iv_add_topic).performClick();
        assertEquals("请先加入公社", latestToast());
        topic.iv_add.performClick();
        assertEquals("请先加入公社", latestToast());
        // No screen was started by either add button, only the toasts.
        assertEquals(null, nextStarted());
    }
}
