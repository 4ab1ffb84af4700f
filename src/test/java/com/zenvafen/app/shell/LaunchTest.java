/*
 * Drives the launch screen under Robolectric through three starts: a first start that requests
 * PERMS, a start with the permissions granted beforehand and a login cached by Stub.login, and a
 * start whose permissions are all denied. The launch helper grants PERMS on the application before
 * building the activity, so no permission result has to be fed back, and it returns the first
 * screen the activity starts. The checks read the intents Robolectric records on the shadows and
 * the data held by Stub.server().
 */
package com.zenvafen.app.shell;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.LaunchActivity;
import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.Stub;
import com.zenvafen.push.socket.SocketIOManager;
import com.zenvafen.push.socket.SocketIOService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start-up: the permissions, the key/value config, the push start and the 2.5 s routing by the cached login. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The tests compare only the count of requested permissions against PERMS.length, so this set
     * must match what the activity asks for.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /** Launches with the permissions granted and returns the screen it opens after its timer. */
    private static Intent launch() {
        Shadows.shadowOf(AppApplication.getInstance()).grantPermissions(PERMS);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // peek leaves the intent queued for the pop on the next line; the intent is absent right
        // after setup because the screen opens on a timer.
        Stub.await(() -> Shadows.shadowOf(launch).peekNextStartedActivity() != null);
        return Shadows.shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksThePermissionsThenFetchesTheConfigRegistersPushAndOpensLogin() {
        Stub.server().reset(); // no device registered yet
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(PERMS.length, Shadows.shadowOf(launch).getLastRequestedPermission().requestedPermissions.length);
        // Popping it here empties the queue, so the later wait succeeds only on the screen routed
        // to after the grant.
        Shadows.shadowOf(launch).getNextStartedActivity(); // the system's permission screen
        AppApplication app = AppApplication.getInstance();
        Shadows.shadowOf(app).grantPermissions(PERMS);
        launch.onRequestPermissionsResult(0, PERMS, new int[PERMS.length]); // all PERMISSION_GRANTED
        // Read here so the wait can check that push registration stored this same id.
        String device = SocketIOManager.getInstance().getDeviceId(app);
        Stub.await(() -> Shadows.shadowOf(launch).peekNextStartedActivity() != null
                && Stub.server().data("push").has("devices") && Stub.server().data("push").getAsJsonObject("devices").has(device));
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Stub.server().url + "/web/portal.html", app.getAppNetConfigValueByKey("mobile_application_url"));
        assertEquals(Stub.server().url + "/file/upload", app.getAppNetConfigValueByKey("oa_file_upload"));
        // The raw key_value preference must also hold a key the getters above do not read, so the
        // fetched config is persisted as well as served.
        assertTrue(app.getSharedPreferences("key_value", 0).getString("key_value", "").contains("oa_file_download"));
        assertEquals(SocketIOService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void cachedLoginOpensMain() {
        Stub.login("zhangsan", "123456");
        AppApplication.getInstance().setAccount(null); // a new process: only the cache knows the login
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exact equality fails if any other flag is added; CLEAR_TASK removes the launch screen
        // from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Both values can only come from the cache, since setAccount(null) cleared the in-memory
        // account.
        assertEquals("zhangsan", AppApplication.getInstance().getAccount());
        assertEquals("张三", AppApplication.getInstance().getLoginData().getRealName());
    }

    @Test
    public void deniedPermissionsShowTheDialog() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        int[] denied = new int[PERMS.length];
        // Filled explicitly because new int[] holds zeros, which equal PERMISSION_GRANTED.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        assertEquals(PERMS.length, Shadows.shadowOf(launch).getLastRequestedPermission().requestedPermissions.length);
        Shadows.shadowOf(launch).getNextStartedActivity(); // the system's permission screen
        launch.onRequestPermissionsResult(0, PERMS, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("信任是美好的开始"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted, so the settings intent is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent settings = Shadows.shadowOf(launch).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + launch.getPackageName(), settings.getDataString());
    }
}
