/*
 * Checks the Home and Follow tabs of MainActivity against the stub server's default data, reusing
 * PushTest's reset and list helpers. Before each test the server is reset and newProcess clears
 * the process state. drag simulates swipes by feeding a down event, ten moves and an up event
 * through dispatchTouchEvent. Async loads are awaited with Stub.await, and pages opened from a tap
 * are read back through url from the next started activity.
 */
package com.zenvafen.app.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.fragment.HomeFragment;
import com.zenvafen.app.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.zenvafen.app.push.PushTest.count;
import static com.zenvafen.app.push.PushTest.newProcess;
import static com.zenvafen.app.push.PushTest.row;
import static com.zenvafen.app.push.PushTest.send;
import static com.zenvafen.app.push.PushTest.text;
import static com.zenvafen.app.push.PushTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 消息 (Home) and 关注 (Follow) tabs after logging in. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Before
    public void setUp() throws Exception {
        Stub.server().reset();
        newProcess();
    }

    /**
     * The down event is at (fromX, fromY). Then come ten ACTION_MOVE events 10 ms apart, each a
     * further tenth of the way, so move 5 lands on the midpoint. The up event is at (toX, toY),
     * 120 ms after the down.
     */
    static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void homeTabReadAndDeleteSurviveARestart() throws Exception {
        MainActivity main = Stub.login("zhangsan", "123456");
        View home = view(main, HomeFragment.class);
        ListView list = home.findViewById(R.id.main_list);
        // The list and the weather header load separately, so the wait covers both before any text
        // is read.
        Stub.await(() -> count(list) == 7 && text(home, R.id.temperature).equals("5℃"));
        assertEquals("天气：多云", text(home, R.id.weather));
        assertEquals("PM2.5：75", text(home, R.id.pm));
        assertEquals("短消息", text(row(list, 1), R.id.typetext));
        assertEquals("其他", text(row(list, 6), R.id.typetext));
        assertEquals("未读", text(row(list, 0), R.id.pushdata_mark));
        // A click on the on-screen row marks message 0 read; rebuilding row 0 from the adapter
        // then shows 已读 in gray.
        list.getChildAt(0).findViewById(R.id.push_item_layout).performClick();
        TextView read = row(list, 0).findViewById(R.id.pushdata_mark);
        assertEquals("已读", read.getText().toString());
        assertEquals(main.getResources().getColor(R.color.gray), read.getCurrentTextColor());
        View second = list.getChildAt(1);
        // A swipe from 10 px inside the right edge to x 10, at y 20, reveals the row's delete
        // button, and deleting drops the count from 7 to 6.
        drag(second, second.getWidth() - 10, 20, 10, 20);
        second.findViewById(R.id.delete_item).performClick();
        assertEquals(6, count(list));

        // A type-2 push arrives before the restart. The list must then hold 7 rows: the 6 kept and
        // the new one at index 6. Row 0 stays read, and row 1 now shows 工资 because the deleted 短消息
        // row stays gone.
        send("{\"account\":\"zhangsan\",\"sysId\":\"hebeiyishu\",\"msgType\":2,\"title\":\"停水通知\",\"msg\":\"明天上午停水\"}");
        newProcess();
        // MainActivity is built anew after newProcess, as after a restart, so the state above has
        // to come from storage.
        View again = view(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeFragment.class);
        ListView list2 = again.findViewById(R.id.main_list);
        Stub.await(() -> count(list2) == 7);
        assertEquals("已读", text(row(list2, 0), R.id.pushdata_mark));
        assertEquals("工资", text(row(list2, 1), R.id.typetext));
        assertEquals("停水通知：", text(row(list2, 6), R.id.pushdata_title));
    }

    @Test
    public void followTabShowsWeatherStepsAndToDos() throws Exception {
        Application app = AppApplication.getInstance();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A step-counter sensor is registered before login so the Follow tab finds one when it
        // starts.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        Shadows.shadowOf(sensors).addSensor(counter);
        Stub.bindServices(app);
        MainActivity main = Stub.login("zhangsan", "123456");
        View follow = view(main, MessageFragment.class);
        ListView todo = follow.findViewById(R.id.lvMsg);
        Stub.await(() -> count(todo) == 3 && text(follow, R.id.temperature).equals("5℃"));
        // The counter reports running totals; the tab must show the steps since its first reading,
        // 1234 - 1000 = 234.
        for (float total : new float[]{1000, 1234}) {
            Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        // Runs main-looper work due within the next second so the step, distance and calorie texts
        // are updated.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("234", text(follow, R.id.tvStepCount));
        assertEquals("0.16公里", text(follow, R.id.tvKM));
        assertEquals("10.18千卡", text(follow, R.id.tvKaluli));
        View group = todo.getChildAt(0);
        assertEquals("待办流程", text(group, R.id.tvGroupTitle));
        // Tapping the group header must start an activity whose "bundle" extra carries the to-do
        // page address for this account and user id.
        group.findViewById(R.id.headLayout).performClick();
        String web = Stub.server().url + "/web/todo";
        assertEquals(web + "?account=zhangsan&password=&userId=u1001", url(main)); // no password in an address
        ListView items = group.findViewById(R.id.lvChild);
        assertEquals(2, count(items));
        // Position 1 is the group's second item, whose address carries businessId b102.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals(web + "/item?businessId=b102&account=zhangsan", url(main));

        JsonArray groups = Stub.server().data("push").getAsJsonObject("needToDo").getAsJsonArray("u1001");
        // The server's third group is removed, so the pull-to-refresh below must drop the list
        // from 3 groups to 2.
        groups.remove(2);
        SwipeRefreshLayout swipe = follow.findViewById(R.id.swipe_fresh);
        // Dragging down 800 px from y 100 must start the refresh.
        drag(swipe, 100, 100, 100, 900);
        assertTrue(swipe.isRefreshing());
        // The spinner's animation ends in a drawn frame, which Robolectric never draws: end it as that frame would.
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinner.setAccessible(true);
        ((Animation.AnimationListener) spinner.get(swipe)).onAnimationEnd(null);
        Stub.await(() -> count(todo) == 2);

        // Logging in as the second account must show only that account's one group, which holds
        // one item.
        ListView other = view(Stub.login("lisi", "654321"), MessageFragment.class).findViewById(R.id.lvMsg); // her own to-dos
        Stub.await(() -> count(other) == 1);
        assertEquals(1, count(row(other, 0).findViewById(R.id.lvChild)));
    }

    @Test
    public void mainScreenClosedBeforeItsRepliesLeavesNothingBehind() throws Exception {
        Stub.login("zhangsan", "123456");
        Stub.server().data("push").remove("needToDo"); // the to-do list fails to load
        // LocalBroadcastManager's receiver map is read by reflection to compare registrations
        // before and after an extra screen is created and destroyed.
        Field f = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        f.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) f.get(LocalBroadcastManager.getInstance(AppApplication.getInstance()));
        int registered = receivers.size();
        // its replies wait until it is closed
        List<Throwable> crashes = Stub.uncaught(() -> Robolectric.buildActivity(MainActivity.class).setup().destroy());
        // The destroyed screen must leave the receiver count as it was.
        assertEquals(registered, receivers.size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = view(main, HomeFragment.class);
        View todo = view(main, MessageFragment.class).findViewById(R.id.lvMsg);
        // A later screen still loads the home list and weather, and its to-do list is hidden
        // because that load fails.
        Stub.await(() -> count(home.findViewById(R.id.main_list)) == 7 && text(home, R.id.temperature).equals("5℃")
                && todo.getVisibility() == View.GONE);
        // An empty list prints as "[]", so this fails with the crashes in the message if there
        // were any.
        assertEquals("[]", crashes.toString());
    }

    /**
     * Takes the next started activity off Robolectric's queue, so each call reads the next start,
     * and returns the url in its "bundle" extra.
     */
    static String url(MainActivity main) {
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        return web.getBundleExtra("bundle").getString("url");
    }
}
