package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.today.step.lib.TodayStepService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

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
        }
        // each sandbox has its own server: point the addresses read at call time at this one
        System.setProperty("zenvafen.server", server.url);
        return server;
    }

    /** Hands the result a started screen set back to the screen that started it. */
    public static void returnTo(Activity caller, IntentForResult started, Activity callee) {
        Shadows.shadowOf(caller).receiveResult(started.intent, Shadows.shadowOf(callee).getResultCode(), Shadows.shadowOf(callee).getResultIntent());
    }

    /**
     * Logs in through the login screen, as a person does, and opens the main screen it starts.
     * The permissions the launch screen asks for are granted first.
     */
    public static MainActivity login(String account, String password) {
        Shadows.shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_input)).setText(account);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.btnLogins).performClick();
        await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** A tap; ButterKnife's click handlers take the next tap only once the main looper has run. */
    public static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of a view on a screen (an Activity or a Dialog). */
    public static String text(Object screen, int id) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** OK on the latest NormalDialog. */
    public static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive));
    }

    /** Opens the screen `from` started, which must be cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * What other threads (the network replies) throw while closing runs with the server held, so that
     * its replies wait until then, and in the second after.
     */
    public static List<Throwable> uncaught(Runnable closing) {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            synchronized (server()) {
                closing.run();
            }
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return thrown;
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
