/*
 * Tests teacher sign-in, which the portal opens through Application.navigate with type native and
 * the teacherSign function id. signIn logs in, opens the screen, grants fine location permission,
 * feeds one simulated GPS fix and presses the sign button. The tests then poll for the result text
 * or a toast and inspect the signs the server recorded. The server is reset before each test, so
 * its signs list starts empty.
 */
package com.zenvafen.app.web;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.baidulocation.TeacherSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Teacher sign-in, opened from the portal (Application.navigate, native): the device's location goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSignTest {

    @Before
    public void reset() {
        // Without this, signs left by an earlier test would break the count assertions.
        Stub.server().reset();
    }

    private TeacherSignActivity signIn(String account, String password) {
        MainActivity main = Stub.login(account, password);
        Pages.call(Pages.portal(main), "Application.navigate", "{\"url\":\"\",\"type\":\"native\",\"functionId\":\"yz_native_teacherSign_v1\"}");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TeacherSignActivity sign = Stub.next(main, TeacherSignActivity.class);
        // A fix at longitude 114.51 and latitude 38.04, stamped with the current time; the screen
        // shows both to six decimals.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(114.51);
        here.setLatitude(38.04);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) sign.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Idling the main looper delivers the simulated location before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("经度 114.510000，纬度 38.040000", Pages.text(sign.findViewById(R.id.teacher_sign_location)));
        // The result is not awaited here; callers poll for it.
        sign.findViewById(R.id.teacher_sign_button).performClick();
        return sign;
    }

    @Test
    public void aTeacherSignsInWhereTheDeviceIs() {
        TeacherSignActivity sign = signIn("zhangsan", "123456");
        Stub.await(() -> Pages.text(sign.findViewById(R.id.teacher_sign_result)).startsWith("签到成功："));
        JsonArray signs = Stub.server().data("web").getAsJsonArray("signs");
        assertEquals(1, signs.size());
        JsonObject record = signs.get(0).getAsJsonObject();
        assertEquals("u1001", record.get("userId").getAsString());
        // Latitude is compared exactly, with a delta of 0.
        assertEquals(38.04, record.get("latitude").getAsDouble(), 0);
        // The shown time must be the server's signTime.
        assertEquals("签到成功：" + record.get("signTime").getAsString(), Pages.text(sign.findViewById(R.id.teacher_sign_result)));
    }

    @Test
    public void aStudentIsRefused() {
        // This account is turned away by the server with a toast, and no sign is stored.
        signIn("wangwu", "111111");
        Stub.await(() -> "只有教师可以签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Stub.server().data("web").getAsJsonArray("signs").size());
    }
}
