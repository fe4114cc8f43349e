/*
 * Walks the forgot-password flow from LoginActivity. It checks the validation toasts in order,
 * then reads a requested SMS code from the activity's messageCode field and completes a reset that
 * returns to login. Logging in afterwards proves the server changed the password of the number the
 * code was sent to: the old password fails and the new one reaches ActivityMain. set types text
 * into an EditText found by id.
 */
package com.dorrivik.bianminchaxun.activity;

import android.widget.EditText;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Forgot password from the login screen: SMS code, new password twice, back to login where the new
 * password works and the old one is refused; empty fields, mismatch and a wrong code give the app's messages.
 */
public class ForgetPasswordTest extends AppTest {

    @Test
    public void resetPasswordThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        final ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);

        forget.findViewById(R.id.btn_commit).performClick();
        assertToast("手机号不能为空！");
        set(forget, R.id.et_phone_number, "13900000501");
        // The code request is answered asynchronously, so the test polls until messageCode is
        // filled.
        forget.findViewById(R.id.tv_getcode).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(forget, "messageCode") != null;
            }
        });
        String code = ReflectionHelpers.getField(forget, "messageCode");
        set(forget, R.id.et_shortmessage_code, "000000".equals(code) ? "111111" : "000000");
        set(forget, R.id.et_new_password, "new501");
        set(forget, R.id.et_newpassword_sure, "new50x");
        // With both a wrong code and mismatched passwords, the mismatch toast is the one shown, so
        // passwords are checked before the code.
        forget.findViewById(R.id.btn_commit).performClick();
        assertToast("请检查两次密码输入是否一致！");
        set(forget, R.id.et_newpassword_sure, "new501");
        forget.findViewById(R.id.btn_commit).performClick();
        assertToast("短信验证码填写错误！");

        set(forget, R.id.et_shortmessage_code, code);
        set(forget, R.id.et_phone_number, "13800000003"); // edited after the code came: the reset stays with 13900000501
        forget.findViewById(R.id.btn_commit).performClick();
        // Success starts LoginActivity again. showedToast searches every toast shown, not only the
        // latest one.
        LoginActivity back = next(forget, LoginActivity.class);
        assertTrue(ShadowToast.showedToast("密码重置成功"));

        set(back, R.id.et_phone_number, "13900000501");
        set(back, R.id.et_password, "old501");
        // The old password old501 is refused for this number.
        back.findViewById(R.id.btn_login).performClick();
        waitToast("密码错误");
        set(back, R.id.et_password, "new501");
        back.findViewById(R.id.btn_login).performClick();
        // Reaching ActivityMain confirms the login with the new password.
        next(back, ActivityMain.class);
    }

    static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
