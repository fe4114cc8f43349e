/*
 * Signs in through the QQ, WeChat and Weibo buttons, with system properties choosing the user id
 * and name that the sign-in returns. A first-time user is sent to phone binding, which needs the
 * SMS code that arrived, not a wrong one. The phone the code was sent to is stored on the server
 * and in preferences. After binding, the same id goes straight to the main screen. With no id
 * configured, sign-in fails and all three buttons must be usable again.
 */
package com.dorrivik.bianminchaxun.activity;

import android.widget.EditText;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Log in through QQ / WeChat / Weibo (the ShareSDK stand-in signs in the user named by sharesdk.*):
 * a new user binds a phone and lands on the main screen; next time goes straight there.
 */
public class ThirdLoginTest extends AppTest {

    /**
     * Clears both properties after each test, so a test that sets no id really runs with no
     * sign-in configured, whatever order the tests run in.
     */
    @After
    public void noSignIn() {
        System.clearProperty("sharesdk.userId");
        System.clearProperty("sharesdk.userName");
    }

    @Test
    public void qqNewUserBindsPhoneThenLogsInStraight() throws Exception {
        System.setProperty("sharesdk.userId", "openid-301");
        System.setProperty("sharesdk.userName", "QQ用户301");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_qq).performClick();
        // openid-301 is not yet known on the server, so the QQ sign-in must open phone binding.
        final PhoneBindingActivity bind = next(login, PhoneBindingActivity.class);

        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13900000301");
        bind.findViewById(R.id.tv_getcode).performClick();
        // The received code is read from the private field messagecode through reflection, after
        // waiting for it to be set.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(bind, "messagecode") != null;
            }
        });
        String code = ReflectionHelpers.getField(bind, "messagecode");
        ((EditText) bind.findViewById(R.id.et_shortmessage_code)).setText("000000".equals(code) ? "111111" : "000000");
        bind.findViewById(R.id.btn_sure).performClick();
        assertToast("短信验证码填写错误！");
        // After the wrong code the confirm button stays enabled, so the user can try again.
        assertTrue(bind.findViewById(R.id.btn_sure).isEnabled());

        ((EditText) bind.findViewById(R.id.et_shortmessage_code)).setText(code);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13900000399"); // edited after the code came
        bind.findViewById(R.id.btn_sure).performClick();
        next(bind, ActivityMain.class);
        assertTrue(bind.isFinishing());
        // Both the binding screen and the login screen under it must finish once the main screen
        // opens.
        assertTrue(login.isFinishing());
        assertEquals("13900000301", server.find("users", "thirdid", "openid-301").get("phone").getAsString());
        assertEquals("13900000301", PreferencesUtils.getStringPreferences(bind, "PHONE"));

        // A fresh login screen with the same openid: now bound, it must skip binding and go
        // straight to the main screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.tv_login_qq).performClick();
        next(again, ActivityMain.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void wechatAndWeiboNewUsersGoToBinding() throws Exception {
        // Only an id is set, no user name; openid-302 is never bound here, so each sign-in counts
        // as a new user.
        System.setProperty("sharesdk.userId", "openid-302");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wx).performClick();
        next(login, PhoneBindingActivity.class);
        // Checked after binding has opened: the Weibo button must still be enabled, so a second
        // sign-in can start.
        assertTrue(login.findViewById(R.id.tv_login_wb).isEnabled()); // back from binding: usable again
        login.findViewById(R.id.tv_login_wb).performClick();
        next(login, PhoneBindingActivity.class);
    }

    @Test
    public void noSignInConfiguredFailsAndButtonsStayUsable() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wb).performClick();
        // No sharesdk properties are set, so the Weibo sign-in fails with the "登录失败" toast.
        waitToast("登录失败");
        // The buttons come back asynchronously, so the test waits on QQ first and then checks the
        // other two directly.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.tv_login_qq).isEnabled();
            }
        });
        assertTrue(login.findViewById(R.id.tv_login_wx).isEnabled());
        assertTrue(login.findViewById(R.id.tv_login_wb).isEnabled());
    }
}
