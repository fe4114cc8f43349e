/*
 * Tests the login screen, building LoginActivity with Robolectric and filling its phone and
 * password fields through one helper. A correct login must reach the main activity and save the
 * user id, token, identity and phone to preferences. A new login screen built afterwards must then
 * go on to the main activity with nothing typed. Refusals are checked by toast, by the button
 * staying enabled and by the screen not finishing. The eye icon is checked by comparing input
 * types.
 */
package com.dorrivik.bianminchaxun.activity;

import android.text.InputType;
import android.widget.EditText;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with phone and password, its refusals, auto-login with the saved account, show/hide password. */
public class LoginTest extends AppTest {

    /**
     * Builds, fills and clicks in one step and returns the activity, so a caller can check its
     * toast or retype a field on that same screen.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordSavesTheUserAndAutoLoginUsesIt() throws Exception {
        LoginActivity login = login("13800000002", "123456");
        next(login, ActivityMain.class);
        assertEquals("2", PreferencesUtils.getStringPreferences(login, "USER_ID"));
        assertEquals("token-2", PreferencesUtils.getStringPreferences(login, "TOKEN"));
        assertEquals("1", PreferencesUtils.getStringPreferences(login, "USER_IDENTITY"));
        assertEquals("13800000002", PreferencesUtils.getStringPreferences(login, "PHONE"));

        // Nothing is typed here, so reaching the main activity can only come from what the first
        // login saved.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        next(again, ActivityMain.class);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        final LoginActivity login = login("13800000001", "wrong");
        waitToast("密码错误");
        // After a wrong password, the button must be usable again and the screen must stay open
        // with no user saved.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(login.isFinishing());
        assertEquals("", PreferencesUtils.getStringPreferences(login, "USER_ID"));

        LoginActivity noPhone = login("", "123456");
        assertToast("手机号不能为空！");
        // Each refused screen is kept, because the second half of the test completes the login on
        // these same instances.
        LoginActivity noPassword = login("13800000001", "");
        assertToast("密码不能为空！");
        assertFalse(noPassword.isFinishing());

        // the same screens log in once the fields are filled (performClick clicks even a disabled button: check it first)
        ((EditText) noPhone.findViewById(R.id.et_phone_number)).setText("13800000001");
        assertTrue(noPhone.findViewById(R.id.btn_login).isEnabled());
        noPhone.findViewById(R.id.btn_login).performClick();
        next(noPhone, ActivityMain.class);
        ((EditText) noPassword.findViewById(R.id.et_password)).setText("123456");
        assertTrue(noPassword.findViewById(R.id.btn_login).isEnabled());
        noPassword.findViewById(R.id.btn_login).performClick();
        next(noPassword, ActivityMain.class);
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_password);
        // The hidden state is text class plus password variation; the shown state is compared with
        // the visible-password variation alone, without TYPE_CLASS_TEXT, and a second click must
        // restore the first value exactly.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        login.findViewById(R.id.iv_hide_password).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        login.findViewById(R.id.iv_hide_password).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }
}
