/*
 * Drives the app's push flow under Robolectric against the stub server. Before each test the
 * server is reset and newProcess clears the socket manager, the database set-up flag and Realm's
 * store cache. Each test then logs in or launches a screen and uses Stub.await to poll either the
 * server's "push" tables (logins, connectIds, devices, pushStatus, needToDo) or the list counts.
 * loginWithSocket chains the login, the start of the socket service the app asked for, and a wait
 * for both the server's login row and the app's saved connect id. Pushes reach the app as an
 * intent to ReceivePushMessageActivity or as a post to the server's pushMsg endpoint through send.
 */
package com.zenvafen.app.push;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.LaunchActivity;
import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.ReceivePushMessageActivity;
import com.zenvafen.app.SettingsActivity;
import com.zenvafen.app.Stub;
import com.zenvafen.app.data.NeedToDoInfo;
import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.fragment.HomeFragment;
import com.zenvafen.app.fragment.MessageFragment;
import com.zenvafen.app.view.HintDialog;
import com.zenvafen.push.common.SPUtils;
import com.zenvafen.push.data.ConnectId;
import com.zenvafen.push.socket.SocketIOManager;
import com.zenvafen.push.socket.SocketIOService;

import io.realm.Realm;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** Push start-up, the socket, forced logout and pushed messages, from the app's screens against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Key of the login row in the server's "logins" table: app id, system id and account joined by
     * '/', matching the appId, systemId and account that the other-device login in
     * loginOnAnotherDeviceLogsOut sends.
     */
    static final String KEY = "com.zenvafen.hebeiyishu/hebeiyishu/zhangsan";

    @Before
    public void setUp() throws Exception {
        // The server is reset before the process so the app's first requests in this test see the
        // default data.
        Stub.server().reset();
        newProcess();
    }

    /** A new process: Robolectric keeps static state between tests; the app opens its socket and database once a process. */
    static void newProcess() throws Exception {
        // The old manager is destroyed before the singleton field is replaced with a new instance
        // made through the private constructor, so getInstance returns a manager with no state
        // from an earlier test.
        SocketIOManager.destroy();
        Constructor<SocketIOManager> socket = SocketIOManager.class.getDeclaredConstructor();
        socket.setAccessible(true);
        Field f = SocketIOManager.class.getDeclaredField("ourInstance");
        f.setAccessible(true);
        f.set(null, socket.newInstance());
        // Setting firstInitFlag back to false lets DataBaseManager run its once-a-process set-up
        // again.
        f = DataBaseManager.class.getDeclaredField("firstInitFlag");
        f.setAccessible(true);
        f.setBoolean(DataBaseManager.getInstance(), false);
        // Realm keeps opened stores in this static map, so clearing it keeps the next open from
        // reusing a store from an earlier test.
        f = Realm.class.getDeclaredField("STORES");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    /**
     * Returns an empty object while the server has not created the table, so await conditions can
     * call has() before anything is recorded.
     */
    static JsonObject table(String name) {
        JsonObject push = Stub.server().data("push");
        return push.has(name) ? push.getAsJsonObject(name) : new JsonObject();
    }

    /**
     * Read on every call rather than kept, because newProcess replaces the manager that supplies
     * it.
     */
    static String device() {
        return SocketIOManager.getInstance().getDeviceId(AppApplication.getInstance());
    }

    /** Runs the socket service the app asked for (Robolectric starts none by itself). */
    static void startSocket() {
        Application app = AppApplication.getInstance();
        // Drains the queue of started-service intents and skips those for other services. Only the
        // first SocketIOService intent is run, through create and one startCommand with start id
        // 1.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(SocketIOService.class.getName())) {
                Robolectric.buildService(SocketIOService.class, i).create().startCommand(0, 1);
                return;
            }
        }
        // Reached when the app never asked for the socket service, so the test fails here instead
        // of in a later wait.
        throw new AssertionError("no socket service started");
    }

    static MainActivity loginWithSocket() {
        MainActivity main = Stub.login("zhangsan", "123456");
        startSocket();
        // Waits for both sides of the binding: the server's login row under KEY and the ConnectId
        // the app saved in its preferences under connectIdOther.
        Stub.await(() -> table("logins").has(KEY) && SPUtils.getData(main, "connectIdOther", ConnectId.class) != null);
        return main;
    }

    /**
     * Returns the view of the first attached fragment of the given class, so a tab that was never
     * created fails with an AssertionError instead of a null view.
     */
    static View view(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    static int count(ListView list) {
        // A list with no adapter yet counts as empty, so await conditions can be polled before the
        // data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row i of a list as the list draws it. */
    static View row(ListView list, int i) {
        // Builds row i afresh from the adapter with no recycled view, so the row reflects the
        // adapter's current data even if it is not laid out on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** What a system posts to the push server for an account. */
    static void send(String json) throws Exception {
        // Posts the JSON body as UTF-8 and requires a 200 response; the tests then wait for what
        // the app does with the message.
        HttpURLConnection c = (HttpURLConnection) new URL(Stub.server().url + "/yellowpeach/b_api/pushMsg").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void cachedLoginBindsPushWithoutLoggingInAgain() {
        Application app = AppApplication.getInstance();
        // Preferences as a finished earlier session leaves them: logged-in flag, account,
        // password, user id and system id, with no call to the login screen.
        app.getSharedPreferences("user_info", 0).edit().putBoolean("user_islogin", true).putString("user_account", "zhangsan")
                .putString("user_password", "123456").putString("user_userid", "u1001").putString("systemId", "hebeiyishu").commit();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        startSocket();
        // Connect-id rows are keyed by account, system id and device id, in an order different
        // from KEY.
        String bound = "zhangsan/hebeiyishu/" + device();
        Stub.await(() -> table("connectIds").has(bound) && table("logins").has(KEY) && table("devices").has(device()));
        assertEquals("Android", table("devices").getAsJsonObject(device()).get("systemName").getAsString());
        JsonObject connect = table("connectIds").getAsJsonObject(bound);
        // The bound connect id must be the app's XG push token, with connect type XinGe and no
        // otherUnable flag.
        assertEquals(XGPushConfig.getToken(app), connect.get("connectId").getAsString());
        assertEquals("XinGe", connect.get("connectType").getAsString());
        assertFalse(connect.has("otherUnable"));
        // Type 1 marks this login from cached credentials, while socketBindsTheFreshLogin expects
        // 0 for a login typed on the login screen.
        assertEquals(1, table("logins").getAsJsonObject(KEY).get("type").getAsInt());
        // LaunchActivity's start of MainActivity is only recorded by Robolectric, so the test
        // builds MainActivity from the recorded intent.
        Stub.await(() -> Shadows.shadowOf(launch).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(launch).getNextStartedActivity()).setup().get();
        ListView home = view(main, HomeFragment.class).findViewById(R.id.main_list);
        // 7 is the home list's size with the server's default data; the other tests start from the
        // same count.
        Stub.await(() -> count(home) == 7);
    }

    @Test
    public void socketBindsTheFreshLogin() {
        MainActivity main = loginWithSocket();
        JsonObject login = table("logins").getAsJsonObject(KEY);
        // The login row must carry this device's id, type 0, and the same connect id that the app
        // saved locally.
        assertEquals(device(), login.get("deviceId").getAsString());
        assertEquals(0, login.get("type").getAsInt());
        assertEquals(login.get("connectId").getAsString(), SPUtils.getData(main, "connectIdOther", ConnectId.class).getConnectId());
        // Push status is keyed as account/device and must be enabled (1) after login;
        // loginOnAnotherDeviceLogsOut later waits for it to drop to 0.
        Stub.await(() -> table("pushStatus").has("zhangsan/" + device()));
        assertEquals(1, table("pushStatus").getAsJsonObject("zhangsan/" + device()).get("enable").getAsInt());
    }

    @Test
    public void aBadDeviceIdFileGetsOneNewId() throws Exception {
        Application app = AppApplication.getInstance();
        // An unreadable id file is written where the app keeps its device id, under the external
        // "uuid" directory, then the package name, then "uuid", before anything reads it.
        File dir = new File(app.getExternalFilesDir("uuid"), app.getPackageName());
        dir.mkdirs();
        Files.write(new File(dir, "uuid").toPath(), "bad".getBytes(StandardCharsets.UTF_8));
        String id = device();
        // The id must survive a simulated restart, so the bad file was replaced once by an id that
        // persists rather than by a new id on each read.
        newProcess();
        assertEquals(id, device());
    }

    @Test
    public void loginOnAnotherDeviceLogsOut() throws Exception {
        MainActivity main = loginWithSocket();
        // After a screen on top of main is opened and destroyed, the dialog must still attach to
        // main, as the assertion below checks.
        Robolectric.buildActivity(SettingsActivity.class).setup().destroy(); // 设置 opened and left
        // The socket address is the url field of the JSON string the app saved under socketIoUrl
        // in its push config.
        String url = new JSONObject(main.getSharedPreferences("yzPushConfig", 0).getString("socketIoUrl", "")).getString("url");
        // The message field is itself a JSON string; deviceId "other" with type 0 is a fresh login
        // of the same account from a second device.
        JSONObject login = new JSONObject().put("message", "{\"appId\":\"com.zenvafen.hebeiyishu\",\"systemId\":\"hebeiyishu\","
                + "\"account\":\"zhangsan\",\"deviceId\":\"other\",\"type\":0}");
        Socket other = IO.socket(url);
        // The baseData event is emitted only once connected, and the ack callback ignores the
        // reply.
        other.on(Socket.EVENT_CONNECT, a -> other.emit("baseData", new Object[]{login}, b -> {
        }));
        other.connect();
        Stub.await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        // The second socket is closed as soon as the dialog shows, so it does not outlive the
        // test.
        other.close();
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext()); // shown in front
        assertEquals("您的账号已在其他设备登录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDialogMessage));
        // The logout must also turn push off on the server for this device (enable 0) and clear
        // the account held by the application.
        Stub.await(() -> table("pushStatus").getAsJsonObject("zhangsan/" + device()).get("enable").getAsInt() == 0);
        assertEquals("", AppApplication.getInstance().getAccount());
        // Confirming the dialog must start the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedPushIsStoredAndBothTabsRefresh() throws Exception {
        MainActivity main = Stub.login("zhangsan", "123456");
        ListView home = view(main, HomeFragment.class).findViewById(R.id.main_list);
        ListView todo = view(main, MessageFragment.class).findViewById(R.id.lvMsg);
        Stub.await(() -> count(home) == 7 && count(todo) == 3);
        // The destroyed second MainActivity must not take the refresh in place of the live one.
        Robolectric.buildActivity(MainActivity.class).setup().destroy(); // a main screen closed before, e.g. at a logout
        JsonObject item = new JsonObject();
        item.addProperty("businessId", "b103");
        item.addProperty("title", "请假申请：王五");
        // Adds an item to the first to-do group of user u1001 on the server, so a refreshed to-do
        // tab shows 3 items in that group instead of 2.
        Stub.server().data("push").getAsJsonObject("needToDo").getAsJsonArray("u1001").get(0).getAsJsonObject().getAsJsonArray("data").add(item);
        // Type 6 must come out as 流程 in the row's type label, as the assertions below check.
        String msg = "{\"msgId\":\"x1\",\"sysId\":\"hebeiyishu\",\"msgType\":6,\"msg\":\"王五的请假申请待审批\",\"title\":\"请假\",\"time\":1,\"extend\":{}}";
        // The payload goes as Base64 with no line breaks and each '=' pad swapped for '_', inside
        // the package field of XG's custom-content extra.
        String pkg = Base64.encodeToString(msg.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).replace('=', '_');
        Intent push = new Intent(main, ReceivePushMessageActivity.class)
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"package\":\"" + pkg + "\"}");
        // The activity is built directly with the intent a pushed notification would deliver.
        Robolectric.buildActivity(ReceivePushMessageActivity.class, push).setup();
        // One push must both add a home row (7 to 8) and refresh the to-do tab, whose first group
        // now holds 3 items.
        Stub.await(() -> count(home) == 8 && ((NeedToDoInfo) todo.getAdapter().getItem(0)).getData().size() == 3);
        // The new message is the last row, at index 7; its title is shown followed by a full-width
        // colon.
        assertEquals("请假：", text(row(home, 7), R.id.pushdata_title));
        assertEquals("流程", text(row(home, 7), R.id.typetext));
    }

    @Test
    public void socketPushShowsANotificationThatStoresTheMessage() throws Exception {
        MainActivity main = loginWithSocket();
        ListView home = view(main, HomeFragment.class).findViewById(R.id.main_list);
        // Only the post is made here; nothing opens an activity, so the message can reach the app
        // only over the bound socket.
        send("{\"account\":\"zhangsan\",\"sysId\":\"hebeiyishu\",\"msgType\":3,\"title\":\"调课通知\",\"msg\":\"周三的课改到周四\"}");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted; Robolectric does not fire its PendingIntent, so
        // the test starts the saved intent by hand.
        Stub.await(() -> Shadows.shadowOf(nm).size() == 1);
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        Robolectric.buildActivity(ReceivePushMessageActivity.class, Shadows.shadowOf(n.contentIntent).getSavedIntent()).setup();
        Stub.await(() -> count(home) == 8);
        assertEquals("调课通知：", text(row(home, 7), R.id.pushdata_title));
    }
}
