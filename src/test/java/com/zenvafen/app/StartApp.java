/*
 * Runs the app from its launcher entry inside Robolectric with native graphics, follows each
 * started activity into the next screen, and optionally fills and submits the login form. next
 * waits in real time through Stub.await for the screen that was just shown to start another one,
 * then builds that one. When the final screen settles, the test walks its view tree for visible
 * text and writes a PNG of the window.
 */
package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvafen.app.schedule.CalendarProvider;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a launcher does (README's start command, not part of `mvn test`): stubs/server on loopback,
 * LaunchActivity through the manifest's AppApplication, the launch permissions granted; after its 2.5 s timer it
 * prints the screen it lands on and saves a screenshot (-Dshot.file, default target/screen.png).
 * -Dlogin=account/password also logs in on the login screen and lands on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Starting the server here runs Stub.server once before the test, which also sets the
     * zenvafen.server property to its URL.
     */
    @BeforeClass
    public static void startServer() {
        System.out.println("stub server: " + Stub.server().url);
    }

    @Test
    public void start() throws Exception {
        // @Config names AppApplication directly, so the permissions, the step service binding and
        // the calendar provider are set up here by hand before the launch screen is built.
        Shadows.shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Stub.bindServices(AppApplication.getInstance());
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // The MAIN and LAUNCHER intent makes LaunchActivity see the same intent a launcher would
        // send.
        Activity screen = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        screen = next(screen);
        // The empty default contains no "/", so without -Dlogin the test stops on whatever screen
        // the launch screen opened.
        String login = System.getProperty("login", "");
        // -Dlogin=a/b enters "a" as the account and "b" as the password, then follows the screen
        // the login button starts.
        if (screen instanceof LoginActivity && login.contains("/")) {
            ((EditText) screen.findViewById(R.id.username_input)).setText(login.split("/")[0]);
            ((EditText) screen.findViewById(R.id.password_input)).setText(login.split("/")[1]);
            screen.findViewById(R.id.btnLogins).performClick();
            screen = next(screen);
        }
        // Advances the main looper by one second of scheduled work, so tasks posted with short
        // delays run before the screen is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        StringBuilder texts = new StringBuilder();
        View decor = screen.getWindow().getDecorView();
        texts(decor, texts);
        System.out.println("application: " + screen.getApplication().getClass().getName()
                + "\nscreen: " + screen.getClass().getName() + "\ntexts:" + texts);
        // Sized to the decor view, so the screenshot covers the whole window including the status
        // and title areas it lays out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("shot.file", "target/screen.png"));
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Waits (real time: the app's timers and network) for the activity this one starts, and shows it. */
    private static Activity next(Activity from) {
        // await polls every 20 ms while idling the main looper and fails after 10 seconds if no
        // activity has been started.
        Stub.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, unlike the peek used in the condition above.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component name, and visible() attaches the window
            // so the screen is laid out for text reading and drawing.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void texts(View v, StringBuilder out) {
        // Views that are not TextViews get empty text and are printed only through their children.
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        // A view is listed only when it is shown, has on-screen area, and has text or is an
        // EditText with a hint.
        if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && (text.length() > 0 || v instanceof EditText && ((EditText) v).getHint() != null)) {
            // An empty EditText prints its hint in brackets, e.g. "[hint]", to tell it apart from
            // typed text.
            out.append("\n  ").append(text.length() > 0 ? text : "[" + ((EditText) v).getHint() + "]");
        }
        // Depth-first recursion, so texts appear in layout order, parents before children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
