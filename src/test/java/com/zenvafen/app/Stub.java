package com.zenvafen.app;

import android.content.ComponentName;
import android.content.Intent;

import com.today.step.lib.TodayStepService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stub server of this test sandbox, and waiting for the app's network callbacks. */
public final class Stub {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("zenvafen.server", server.url);
        }
        return server;
    }

    /** Robolectric binds no service by itself: hand the step service's binder to bindService. */
    public static void bindServices(android.app.Application app) {
        Intent intent = new Intent(app, TodayStepService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class, intent).create().get().onBind(intent));
    }

    /** Runs the main looper until the condition holds (network replies arrive on OkHttp threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
