/*
 * Drives the 应用 tab of a logged-in MainActivity through its portal web view. Each test gets a
 * fresh main screen and the portal DWebView from Pages.portal, which waits until the view reports
 * a URL. The first test walks the tab as a user would: the portal address, pull-to-refresh gated
 * by scroll position, the mail entry, back navigation and certificate errors. The other tests call
 * bridge methods the way page script does, with Pages.call, and read the app's reply with
 * Pages.called, which parses the last JavaScript the app evaluated on the view.
 */
package com.zenvafen.app.web;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.baidulocation.TeacherSignActivity;
import com.zenvafen.app.fragment.ApplyFragment;
import com.zenvafen.app.mailbox.MailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import wendu.dsbridge.view.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 应用 tab: the portal page, refresh, the mail entry, back, and the bridge calls the portal makes. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTabTest {
    /**
     * JUnit creates a new instance per test, so every test starts from its own login; these
     * credentials are the ones the getUserInfo test expects back.
     */
    private final MainActivity main = Stub.login("zhangsan", "123456");
    /**
     * Must be initialised after main: Pages.portal finds R.id.dwebview in that activity and blocks
     * until the view's URL is non-null.
     */
    private final DWebView web = Pages.portal(main);

    @Test
    public void portalFromTheKeyValuesRefreshesAtTheTopOpensMailAndGoesBack() throws Exception {
        // The expected address is the server's base URL plus a fixed path, and getUrl is compared
        // as a whole string, so any extra query or trailing slash fails.
        String portal = Stub.server().url + "/web/portal.html";
        assertEquals(portal, web.getUrl());
        // Fetches the address over HTTP, apart from the web view, to confirm it really serves the
        // portal markup.
        assertTrue(new String(Pages.get(portal), StandardCharsets.UTF_8).contains("<title>应用中心</title>"));
        // The cast holds only while the web view sits directly inside the SwipeRefreshLayout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) web.getParent();
        // At 300 px down, pulling is disabled so the gesture scrolls the page; back at 0 it is
        // enabled again, so both directions of the toggle are checked.
        web.getView().scrollTo(0, 300);
        assertFalse(refresh.isEnabled());
        web.getView().scrollTo(0, 0);
        assertTrue(refresh.isEnabled());
        apply().onRefresh(); // what the layout calls on a pull
        // Exactly one reload, since nothing earlier in this test reloaded the view.
        assertEquals(1, shadowOf(web.getView()).getReloadInvocations());

        // The mail entry starts MailActivity by explicit component; only the class name is
        // compared.
        main.findViewById(R.id.tvMail).performClick();
        assertEquals(MailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        // After the tab click above, two history entries are pushed, the portal then page.html, so
        // the view can go back one step.
        ShadowWebView page = shadowOf(web.getView());
        page.pushEntryToHistory(portal);
        page.pushEntryToHistory(Stub.server().url + "/web/page.html");
        // One ACTION_DOWN back event, sent twice below.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The toast count is recorded so the first back can be shown to raise no toast.
        int toasts = ShadowToast.shownToastCount();
        // First back: the view has history, so the key is consumed, the view returns to the portal
        // and no toast appears.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(portal, web.getUrl());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Second back: with the view at the portal, the key ends in the app_exit toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertEquals("cancel", Pages.certificateError(web.getView(), "示例公司")); // a certificate error stops the portal too
    }

    /**
     * Finds the 应用 tab's fragment among those the support FragmentManager holds, so onRefresh can
     * be called directly; fails with an AssertionError if none is attached.
     */
    private ApplyFragment apply() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyFragment) {
                return (ApplyFragment) f;
            }
        }
        throw new AssertionError("no 应用 tab");
    }

    /**
     * The result of Stub.uncaught is compared with an empty ArrayList, so any throwables it
     * returns are listed in the failure message.
     */
    @Test
    public void leavingBeforeThePortalAddressArrivesCrashesNothing() {
        AppApplication.getInstance().putAppNetConfigByKeyAndValue("mobile_application_url", ""); // the tab asks again
        assertEquals(new ArrayList<Throwable>(), Stub.uncaught(() -> // the server answers only once the screen is gone
                Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().pause().stop().destroy()));
    }

    @Test
    public void navigateOpensTheWebPageOrTheNativeScreen() {
        String url = Stub.server().url + "/web/page.html";
        // Pages.call asserts the bridge accepted the method and names the callback cb, which
        // Pages.called then looks for in the last evaluated script.
        Pages.call(web, "Application.navigate", "{\"url\":\"" + url + "\",\"type\":\"web\"}");
        assertTrue(Pages.called(web, "cb").get("success").getAsBoolean());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JsBridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getBundleExtra("bundle").getString("url"));
        // With type native, the functionId picks the screen; the two ids below map to MailActivity
        // and TeacherSignActivity.
        Pages.call(web, "Application.navigate", "{\"url\":\"" + url + "\",\"type\":\"native\",\"functionId\":\"yz_native_mail_v1\"}");
        assertEquals(MailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Pages.call(web, "Application.navigate", "{\"url\":\"" + url + "\",\"type\":\"native\",\"functionId\":\"yz_native_teacherSign_v1\"}");
        assertEquals(TeacherSignActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getUserInfoAnswersTheUserSavedAtLogin() {
        // Empty JSON arguments; the reply's data must echo the login credentials along with the
        // profile fields held for that user.
        Pages.call(web, "UserInfo.getUserInfo", "{}");
        JsonObject reply = Pages.called(web, "cb");
        assertTrue(reply.get("success").getAsBoolean());
        JsonObject user = reply.getAsJsonObject("data");
        assertEquals("zhangsan", user.get("account").getAsString());
        assertEquals("123456", user.get("password").getAsString());
        assertEquals("张三", user.get("realName").getAsString());
        assertEquals("u1001", user.get("userId").getAsString());
        assertEquals("教务处", user.get("deptName").getAsString());
    }
}
