/*
 * Drives the registration, login and password-reset screens against the test backend, taking each
 * SMS code from the backend's "codes" table. send() serves both registration and reset: it asks
 * for a code, waits for the matching row, fills the form and returns the intent the form finishes
 * with. Robolectric only records the activities a screen starts, so each test builds the next
 * screen from the recorded intent. It also passes results back to the login screen with
 * receiveResult. The checks then compare the preferences the login writes with the backend's user
 * row.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvodex.AppTestBase;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.utils.MyPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Store;

/** Register with an SMS code, log in, a wrong password, a forgotten password. */
public class AccountTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills a code request and the form, and waits for the form to hand back its result. */
    private static Intent send(RegisterActivity form, String phone, int state, String password) throws Exception {
        type(form, R.id.register_phone, phone);
        form.findViewById(R.id.receive_code).performClick();
        // Asking for a code is asynchronous, so the store is polled until the row exists before
        // its code is read. Registration passes state 1 and reset passes state 3, which keeps each
        // call on its own row.
        waitFor(() -> backend.store.first("codes", "phone", phone, "state", state) != null);
        type(form, R.id.register_code, (String) backend.store.first("codes", "phone", phone, "state", state).get("code"));
        type(form, R.id.register_password, password);
        form.findViewById(R.id.register_button).performClick();
        // The form calls finish only after the server accepts it. The result code must then be
        // RESULT_OK, or the assertion fails before any intent is returned.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent();
    }

    @Test
    public void registerLogsInAndOpensThePublishShortcut() throws Exception {
        // Starts logged out, so the flow begins with the mine tab's login action.
        MyPreferencesManager.putLogin(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.action_login_linear).performClick();
        // The started activity is only recorded, not run, so LoginActivity is built here from that
        // intent. RegisterActivity is built the same way below.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        // The organisation role is chosen before sending, and the stored role is expected to be 3
        // for that choice.
        register.findViewById(R.id.role_org).performClick();

        Intent result = send(register, "13900000001", 1, "pass01");
        // Handing the form's OK result to the login screen lets it finish the login and close
        // itself, which waitFor then watches for.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, result);
        waitFor(login::isFinishing);

        Map<String, Object> user = backend.store.first("users", "phone", "13900000001");
        assertEquals(3, Store.integer(user.get("role")));
        assertTrue(MyPreferencesManager.getLogin());
        // The token, role and uid written to preferences must equal the backend's row, so later
        // requests go out as this user.
        assertEquals(user.get("token"), MyPreferencesManager.getString("token", ""));
        assertEquals(3, MyPreferencesManager.getInt("role", -1));
        assertEquals(Store.text(user.get("id")), MyPreferencesManager.getString("uid", ""));
        // The publish shortcut on the home tab opens the action-type chooser only now that the
        // user is logged in.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.publish_linear).performClick();
        assertEquals(ChooseActionTypeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordKeepsTheUserLoggedOut() throws Exception {
        // loginAs creates the user with password "secret1". putLogin(false) afterwards keeps the
        // row but logs the app out.
        loginAs("13900000002", 1);
        MyPreferencesManager.putLogin(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // With the phone field empty the screen refuses before any request, so the toast is
        // already there without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone, "13900000002");
        type(login, R.id.login_password, "wrong1");
        login.findViewById(R.id.login_button).performClick();
        // The wrong-password toast comes from the server reply, hence the wait. The flag stays
        // false and the screen stays open.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyPreferencesManager.getLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        loginAs("13900000003", 1);
        MyPreferencesManager.putLogin(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();
        Intent toForget = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, toForget).setup().get();
        type(forget, R.id.register_phone, "13900000003");
        // "abc" matches no stored code, so the first submit is refused with the code-error toast,
        // and no password changes.
        type(forget, R.id.register_code, "abc");
        type(forget, R.id.register_password, "new001");
        forget.findViewById(R.id.register_button).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        Intent result = send(forget, "13900000003", 3, "new001");
        // The backend must hold the new password before the login screen gets the result that logs
        // the user in with it.
        assertEquals("new001", backend.store.first("users", "phone", "13900000003").get("password"));
        shadowOf(login).receiveResult(toForget, Activity.RESULT_OK, result);
        waitFor(login::isFinishing);
        assertTrue(MyPreferencesManager.getLogin());
    }
}
