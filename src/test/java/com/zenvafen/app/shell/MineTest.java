/*
 * Exercises the Mine tab of the main screen reached through Stub.login: the name and role header,
 * its five menu rows, the settings screen's password change and logout, an avatar picked from the
 * gallery, and the password change rules. The tap and open helpers follow the app from screen to
 * screen by popping the intent a click started and building that activity with Robolectric, so
 * each check runs on the target screen itself. Stub.server() is reset after each test since the
 * password change alters the data other tests log in against.
 */
package com.zenvafen.app.shell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.app.AboutActivity;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.ModifyPwdActivity;
import com.zenvafen.app.PersonalCenterActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.SettingsActivity;
import com.zenvafen.app.Stub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.zenvafen.app.Stub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab: the user, the avatar, each menu item, Settings (change password, log out) and the password change. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @After
    public void reset() {
        Stub.server().reset();
    }

    /** Taps the Mine tab's row with this title and opens the screen it starts. */
    private static Activity tap(MainActivity main, int title) {
        ListView list = main.findViewById(R.id.mineMenuListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than taken from the list's children, so each
            // exists even if the list was never laid out; the match is on the title text, not the
            // position.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvMineItemTitle)).getText().equals(main.getString(title))) {
                row.performClick();
            }
        }
        // With no matching title no intent is started, and open then fails on the null intent.
        return open(main);
    }

    private static Activity open(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            // The started intent itself is passed, so the target screen gets the extras the click
            // put in it.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String right(Activity a, int id) {
        // Reads the second child of the row layout, the value beside its label; a row laid out in
        // another order would return the wrong text.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void mineTabShowsTheUserAndEachItemDoesItsJob() {
        MainActivity main = Stub.login("zhangsan", "123456");
        assertEquals("张三", text(main, R.id.tvLoginName));
        assertEquals("教务处-教职工", text(main, R.id.tvRole));
        // Count and order both matter: the share row is reached below by position 1.
        assertEquals(5, ((ListView) main.findViewById(R.id.mineMenuListView)).getAdapter().getCount());

        Activity personal = tap(main, R.string.mine_list_personal);
        assertTrue(personal instanceof PersonalCenterActivity);
        assertEquals("T1001", right(personal, R.id.my_number));
        assertEquals("zhangsan", right(personal, R.id.my_account));
        assertEquals("教职工", right(personal, R.id.my_title));

        ListView list = main.findViewById(R.id.mineMenuListView);
        list.getAdapter().getView(1, null, list).performClick();
        Intent share = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so the text is read from the inner
        // intent; it joins the server URL with the download path.
        assertEquals("欢迎下载河北艺术:" + Stub.server().url + "/yellowpeach/mobile_web/app/download?appId=com.zenvafen.hebeiyishu",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Activity about = tap(main, R.string.mine_list_aboutus);
        assertTrue(about instanceof AboutActivity);
        assertEquals("V1.0", text(about, R.id.tvAboutVersion));
        assertTrue(text(about, R.id.tvAboutCopyright).contains("河北艺术职业学院"));

        Activity settings = tap(main, R.string.mine_list_setting);
        assertTrue(settings instanceof SettingsActivity);
        settings.findViewById(R.id.tvSettingModifyPwd).performClick();
        // open pops the password screen's intent, so the logout intent below is next in the queue.
        assertTrue(open(settings) instanceof ModifyPwdActivity);
        settings.findViewById(R.id.tvSettingLogout).performClick();
        Intent login = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Logout leaves an empty account rather than null and clears every user_info entry.
        assertEquals("", AppApplication.getInstance().getAccount());
        assertTrue(AppApplication.getInstance().getSharedPreferences("user_info", 0).getAll().isEmpty());
    }

    /** Native graphics, as the start command draws: the picked image is decoded from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarIsUploadedAndShown() throws Exception {
        MainActivity main = Stub.login("zhangsan", "123456");
        File photo = new File(main.getCacheDir(), "me.png");
        // An 8 by 8 solid PNG is written so the gallery result can point to a real file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Stub.click(main.findViewById(R.id.user_head_photo_layout));
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.galleryLayout));
        Intent pick = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers RESULT_OK with a file uri of that image as the answer to the pick intent.
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Stub.await(() -> main.findViewById(R.id.ivUserIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.default_head_photo).getVisibility());
        // A width of 8 matches the written bitmap, so the drawable was decoded from that file
        // rather than being a default image.
        assertEquals(8, ((ImageView) main.findViewById(R.id.ivUserIcon)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void userWithoutDepartmentShowsTheCompany() {
        MainActivity main = Stub.login("zhaoliu", "222222");
        // With no department, the company name takes the department's place before the dash.
        assertEquals("河北艺术职业学院-管理员", text(main, R.id.tvRole));
    }

    /**
     * Fills all three fields, clicks OK, then runs the main looper so the toasts the click posted
     * are shown before the caller reads them.
     */
    private static void modify(Activity a, String old, String pwd, String again) {
        ((EditText) a.findViewById(R.id.etPwd)).setText(old);
        ((EditText) a.findViewById(R.id.etNewPwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.etNewPwdAgain)).setText(again);
        a.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changedPasswordLogsIn() {
        MainActivity main = Stub.login("zhangsan", "123456");
        Activity settings = tap(main, R.string.mine_list_setting);
        settings.findViewById(R.id.tvSettingModifyPwd).performClick();
        Activity modify = open(settings);
        // The checks made on the screen itself come first: an empty old password, then a repeat
        // that differs by one character.
        modify(modify, "", "abc123", "abc123");
        assertEquals(main.getString(R.string.hint_pwd), ShadowToast.getTextOfLatestToast());
        modify(modify, "123456", "abc123", "abc124");
        assertEquals(main.getString(R.string.different_pwd), ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the screen's checks and is refused by the server, so this
        // toast needs a wait.
        modify(modify, "111111", "abc123", "abc123");
        Stub.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        modify(modify, "123456", "abc123", "abc123");
        Stub.await(modify::isFinishing);
        assertNull(AppApplication.getInstance().getSharedPreferences("user_info", 0).getString("user_password", null)); // kept in memory only
        // A fresh login with the new password shows the server now holds it.
        assertEquals("张三", text(Stub.login("zhangsan", "abc123"), R.id.tvLoginName));
    }
}
