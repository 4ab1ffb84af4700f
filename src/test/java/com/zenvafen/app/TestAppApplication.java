package com.zenvafen.app;

import com.zenvafen.app.schedule.CalendarProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric takes this in place of AppApplication in tests: it starts stubs/server on loopback first and points
 * the app's fixed addresses at it, lets the step service bind (Robolectric binds no service by itself) and gives
 * the device's calendar provider (Robolectric has none; the 日程 tab reads it when the main screen opens).
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        Stub.server();
        super.onCreate();
        Stub.bindServices(this);
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }
}
