/*
 * Tests the profile screen and mobile binding on freshly registered accounts. openProfile waits
 * for the screen's loaded user data. pick taps either a dialog's action-sheet row or the option
 * picker inside the screen, and leave answers the dialog the back button raises. Saved values are
 * checked by opening a new profile screen, reading SpUtils' stored user info, or logging in again.
 */
package com.solnoza.mynews.account;

import static com.solnoza.mynews.AppDriver.click;
import static com.solnoza.mynews.AppDriver.findText;
import static com.solnoza.mynews.AppDriver.follow;
import static com.solnoza.mynews.AppDriver.latestToast;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.AppDriver.type;
import static com.solnoza.mynews.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.BindMobileActivity;
import com.solnoza.mynews.mywork.activity.EditProfileActivity;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** EditProfileActivity (fields, picker, avatar upload) and BindMobileActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * userInfoData is filled when the profile answer arrives. The extra settle lets the fields be
     * populated from it before a test reads them.
     */
    private static EditProfileActivity openProfile() {
        EditProfileActivity profile = open(EditProfileActivity.class);
        waitFor("profile", () -> profile.userInfoData != null);
        settle(300);
        return profile;
    }

    /** Taps a row of an action sheet, or of the option picker shown over the screen. */
    private static void pick(View root, String text) {
        // findText gives the first shown view whose text matches exactly. A text that is absent or
        // hidden gives null and fails the test here.
        View row = findText(root, text);
        // A row inside a ListView belongs to the option picker. It is selected through the list,
        // and then the picker's "确定" button confirms the choice. An action-sheet row is clicked
        // directly.
        if (row.getParent() instanceof ListView) {
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            row = findText(root, "确定");
        }
        row.performClick();
        settle(300);
    }

    /**
     * Back raises a dialog only after a change, so callers use this only once something was
     * edited. The button argument picks save or discard.
     */
    private static void leave(EditProfileActivity profile, int button) {
        click(profile, R.id.iv_back);
        AlertDialog dialog = (AlertDialog) AppDriver.latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        settle(500);
    }

    @Test
    public void profileEditsAreSavedOnLeaving() {
        Steps.register(Steps.freshMobile(), "profile-pw");
        EditProfileActivity profile = openProfile();
        // A newly registered account starts with the default sex value "保密".
        assertEquals("保密", profile.tv_sex.getText().toString());
        type(profile, R.id.et_nickname, "晨光读者");
        type(profile, R.id.et_sign, "关注营商环境");
        click(profile, R.id.rl_sex);
        // Sex is picked from an action sheet in a dialog, while city and industry are picked from
        // the picker drawn inside the activity's root view.
        pick(AppDriver.latestDialog().getWindow().getDecorView(), "女");
        click(profile, R.id.rl_city);
        pick(profile.findViewById(R.id.activity_rootview), "上海");
        click(profile, R.id.rl_hy);
        pick(profile.findViewById(R.id.activity_rootview), "金融");
        assertEquals("上海", profile.tv_city.getText().toString());
        leave(profile, DialogInterface.BUTTON_POSITIVE);
        assertTrue(profile.isFinishing());

        // A new screen loads the profile afresh, so each field shows what was saved, not what was
        // typed.
        EditProfileActivity again = openProfile();
        assertEquals("晨光读者", again.et_nickname.getText().toString());
        assertEquals("关注营商环境", again.et_sign.getText().toString());
        assertEquals("女", again.tv_sex.getText().toString());
        assertEquals("上海", again.tv_city.getText().toString());
        assertEquals("金融", again.tv_hy.getText().toString());
    }

    @Test
    public void leavingAsksOnlyAfterAChangeAndSavesOnlyOnYes() {
        Steps.register(Steps.freshMobile(), "profile-pw");
        EditProfileActivity profile = openProfile();
        String nickname = profile.et_nickname.getText().toString();
        click(profile, R.id.iv_back);
        // With nothing changed, back closes the screen straight away, without a dialog.
        assertTrue(profile.isFinishing());

        profile = openProfile();
        type(profile, R.id.et_nickname, "");
        // Saving an empty nickname is refused with a toast, and the screen stays open.
        leave(profile, DialogInterface.BUTTON_POSITIVE);
        assertEquals("昵称不能为空", latestToast());
        assertFalse(profile.isFinishing());
        type(profile, R.id.et_nickname, "不保存的名字");
        // Discarding closes the screen without saving, so the reopened nickname is still the one
        // read at the start.
        leave(profile, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(profile.isFinishing());
        assertEquals(nickname, openProfile().et_nickname.getText().toString());
    }

    @Test
    public void aNewAvatarFromTheGalleryIsUploadedAndShown() throws Exception {
        Steps.register(Steps.freshMobile(), "profile-pw");
        EditProfileActivity profile = openProfile();
        click(profile, R.id.rl_head);
        // The avatar row offers an action sheet, and the gallery choice starts
        // PictureSelectorActivity. That activity is opened only to see that it starts without
        // closing at once.
        pick(AppDriver.latestDialog().getWindow().getDecorView(), "从相册选择");
        Intent gallery = AppDriver.nextStarted();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        assertFalse(open(PictureSelectorActivity.class, gallery).isFinishing());

        // the gallery answers with the picture the user picked
        File picture = new File(profile.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor("upload", () -> "头像上传成功".equals(latestToast()));

        String avatar = SpUtils.getUserInfo(profile).getAvatar();
        // The stored avatar must be a URL under Config.OSS_ENDPOINT.
        assertTrue(avatar, avatar.startsWith(Config.OSS_ENDPOINT));
        try (InputStream in = new URL(avatar).openStream()) {
            // The bytes served at that URL are compared with profile.uploadUrl, the file the
            // screen actually sent, not with picked.png itself.
            assertArrayEquals(Files.readAllBytes(new File(profile.uploadUrl).toPath()), in.readAllBytes());
        }
        assertEquals(avatar, openProfile().userInfoData.getAvatar());
    }

    @Test
    public void aMobileIsBoundToTheAccount() {
        Steps.register(Steps.freshMobile(), "profile-pw");
        // A second fresh mobile, distinct from the one the account was registered with, is the one
        // to bind.
        String mobile = Steps.freshMobile();
        Steps.newCaptcha();
        BindMobileActivity bind = open(BindMobileActivity.class);
        type(bind, R.id.et_phone, mobile);
        type(bind, R.id.et_tu, Steps.captcha());
        Steps.newSms(mobile, 1);
        click(bind, R.id.tv_yzm);
        type(bind, R.id.et_yzm, Steps.sms(mobile, 1));
        click(bind, R.id.tv_regist);
        // Without a password the bind is refused on the phone with a toast before anything is
        // sent.
        assertEquals("请输入密码", latestToast());
        type(bind, R.id.et_pwd, "bound-pw");
        click(bind, R.id.tv_regist);
        waitFor("bind", () -> "绑定成功".equals(latestToast()));
        assertTrue(bind.isFinishing());
        assertEquals(mobile, SpUtils.getUserInfo(bind).getMobile());
        String id = Config.USER_ID;

        EditProfileActivity profile = openProfile();
        // The profile masks the middle four digits: for an 11-digit number abcdefghijk it shows
        // abc****hijk. That is substring(0, 3), then "****", then substring(7).
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), profile.tv_phone.getText().toString());
        AppDriver.login(mobile, "bound-pw");
        // Logging in with the bound mobile and its password gives the same user id, so the mobile
        // joined the existing account and made no new one.
        assertEquals(id, Config.USER_ID);
    }
}
