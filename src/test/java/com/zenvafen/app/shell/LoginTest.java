/*
 * Checks the login screen through both login methods, chosen by the zenvafen.loginMethod system
 * property, which each test that sets it clears in a finally block. type builds a fresh
 * LoginActivity and fills both fields, keeping it in login, and awaitMain reads the screen that
 * activity started. A success is checked by its effects on the user_info and x5_data preferences,
 * the application account and the push config; a refusal is checked by the latest toast and by the
 * absence of a started screen.
 */
package com.zenvafen.app.shell;

import android.content.Intent;
import android.widget.EditText;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in (method 0: checkLogin with the MD5 password; method 1: userLogin) and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Holds the activity from the latest type call; awaitMain and the final checks read its
     * shadow.
     */
    private LoginActivity login;

    private LoginActivity type(String account, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_input)).setText(account);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        return login;
    }

    private Intent awaitMain() {
        // The main screen opens only after the login answer is handled, so the wait peeks without
        // consuming and the next line pops it.
        Stub.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent main = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        return main;
    }

    @Test
    public void loginCachesTheUserSavesItForTheWebAndStartsPushAndMain() {
        type("zhangsan", "123456").findViewById(R.id.btnLogins).performClick();
        awaitMain();
        AppApplication app = AppApplication.getInstance();
        assertEquals("zhangsan", app.getSharedPreferences("user_info", 0).getString("user_account", null));
        assertEquals("教务处", app.getSharedPreferences("user_info", 0).getString("user_deptname", null));
        assertEquals("zhangsan", app.getAccount());
        assertTrue(app.getSharedPreferences("x5_data", 0).getString("userInfo", "").contains("张三"));
        assertTrue(PushManager.pushConfig().isLoginStatus());
        assertEquals("zhangsan", PushManager.pushConfig().getAccount());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // A one-space password counts as empty, and the toast is read without a wait, so this
        // refusal happens on the click itself.
        type("zhangsan", " ").findViewById(R.id.btnLogins).performClick();
        assertEquals(login.getString(R.string.text_empty_login), ShadowToast.getTextOfLatestToast());
        type("zhangsan", "000000").findViewById(R.id.btnLogins).performClick();
        // A wrong password is refused by the server's answer, so this toast needs a wait.
        Stub.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertNull(AppApplication.getInstance().getAccount());
    }

    /** Method 1 (userLogin), chosen by the deployment's zenvafen.loginMethod. */
    @Test
    public void method1PostsUserLogin() {
        // Set before the click so the login that click runs uses method 1.
        System.setProperty("zenvafen.loginMethod", "1");
        try {
            type("lisi", "bad").findViewById(R.id.btnLogins).performClick();
            Stub.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            type("lisi", "654321").findViewById(R.id.btnLogins).performClick();
            awaitMain();
        } finally {
            // Cleared even when an assertion fails, so method 1 does not carry over into other
            // tests in the same JVM.
            System.clearProperty("zenvafen.loginMethod");
        }
        assertEquals("学生处", AppApplication.getInstance().getLoginData().getDeptName());
        assertEquals("R1002", AppApplication.getInstance().getLoginData().getReaderNumber());
        assertEquals("lisi", AppApplication.getInstance().getSharedPreferences("user_info", 0).getString("user_account", null));
    }

    /** A page served in place of the JSON answer fails the login with a message, by either method. */
    @Test
    public void aPageInPlaceOfTheAnswerFailsTheLogin() {
        // An HTML body with status 200, so the failure comes from the body not being the JSON
        // answer, not from an HTTP error code.
        StubServer.Route page = ex -> StubServer.send(ex, 200, "text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8));
        // route returns the handler it replaces; both are kept so the finally block can restore
        // the normal answers for later tests.
        StubServer.Route v3 = Stub.server().route("POST /api/v3/service", page);
        StubServer.Route userLogin = Stub.server().route("POST /special/services/special/userLogin", page);
        try {
            type("zhangsan", "123456").findViewById(R.id.btnLogins).performClick();
            Stub.await(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the recorded toasts so the second wait cannot pass on the first attempt's
            // message.
            ShadowToast.reset();
            System.setProperty("zenvafen.loginMethod", "1");
            type("lisi", "654321").findViewById(R.id.btnLogins).performClick();
            Stub.await(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("zenvafen.loginMethod");
            Stub.server().route("POST /api/v3/service", v3);
            Stub.server().route("POST /special/services/special/userLogin", userLogin);
        }
        // login is the second screen built here, so this checks the method 1 attempt.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }
}
