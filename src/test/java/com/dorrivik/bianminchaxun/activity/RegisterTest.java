/*
 * Exercises registration through the page fragment hosted in R.id.container of RegisterActivity.
 * fill types the form, taps get-code and reads the code that the fragment stored in a private
 * field whose name the caller passes: messageCode for the member page and messagecode after the
 * business or factory radio button is chosen. refusedOffline clears the active network, checks the
 * offline toast and puts the earlier network info back, so it has to run before the successful
 * click. Each successful registration is checked in the server users table by useridentity: 0 for
 * a member, 1 for a business and 2 for a factory.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register as a member (then log in with the new account), as a business and as a factory (each goes on
 * to the admission application); an empty field, a wrong code, no network and a taken phone give the app's messages.
 */
public class RegisterTest extends AppTest {

    @Test
    public void memberRegistersThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_new_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        View form = form(reg);

        // The empty form is submitted first, and the button must stay enabled after the refusal so
        // the user can try again.
        form.findViewById(R.id.btn_register).performClick();
        assertToast("手机号不能为空！");
        assertTrue(form.findViewById(R.id.btn_register).isEnabled());
        // The wrong code is picked so that it always differs from the real one: if the real code
        // is 000000 the test types 111111, otherwise 000000.
        String code = fill(reg, "13900000401", "会员401", "pw401", "messageCode");
        ((EditText) form.findViewById(R.id.et_shortmessage_code)).setText("000000".equals(code) ? "111111" : "000000");
        form.findViewById(R.id.btn_register).performClick();
        assertToast("短信验证码填写错误！");
        assertTrue(form.findViewById(R.id.btn_register).isEnabled());

        ((EditText) form.findViewById(R.id.et_shortmessage_code)).setText(code);
        // The correct code is already in place, so this proves that only the missing network
        // blocks the submit; the network is restored before the real click.
        refusedOffline(reg);
        form.findViewById(R.id.btn_register).performClick();
        // A member registration goes back to the login screen instead of to the admission
        // application.
        LoginActivity back = next(reg, LoginActivity.class);
        assertEquals("0", server.find("users", "phone", "13900000401").get("useridentity").getAsString());
        ((EditText) back.findViewById(R.id.et_phone_number)).setText("13900000401");
        ((EditText) back.findViewById(R.id.et_password)).setText("pw401");
        back.findViewById(R.id.btn_login).performClick();
        next(back, ActivityMain.class);
    }

    @Test
    public void takenPhoneIsRefused() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View form = form(reg);
        // The test expects 13800000001 to be taken already, so the refusal must come from the
        // server's answer and not from a check on the form.
        String code = fill(reg, "13800000001", "重复", "pw", "messageCode");
        ((EditText) form.findViewById(R.id.et_shortmessage_code)).setText(code);
        form.findViewById(R.id.btn_register).performClick();
        waitToast("该手机号已注册");
        // The button stays usable after a server refusal, the same as after a local one.
        assertTrue(form.findViewById(R.id.btn_register).isEnabled());
    }

    @Test
    public void businessAndFactoryGoOnToTheApplication() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The business radio button must be chosen before fill, because fill then reads
        // messagecode and the stored identity becomes 1.
        reg.findViewById(R.id.rabtn_business).performClick();
        String code = fill(reg, "13900000402", "商家402", "pw402", "messagecode");
        ((EditText) form(reg).findViewById(R.id.et_shortmessage_code)).setText(code);
        refusedOffline(reg);
        form(reg).findViewById(R.id.btn_register).performClick();
        AskForAdmissionActivity ask = next(reg, AskForAdmissionActivity.class);
        assertEquals("商家入驻申请", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1", server.find("users", "phone", "13900000402").get("useridentity").getAsString());

        // A new activity is built for the factory case, so nothing from the business form carries
        // over.
        reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.rabtn_manufactor).performClick();
        code = fill(reg, "13900000403", "厂家403", "pw403", "messagecode");
        ((EditText) form(reg).findViewById(R.id.et_shortmessage_code)).setText(code);
        refusedOffline(reg);
        form(reg).findViewById(R.id.btn_register).performClick();
        ask = next(reg, AskForAdmissionActivity.class);
        assertEquals("厂家入驻申请", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", server.find("users", "phone", "13900000403").get("useridentity").getAsString());
    }

    /** without a network the register button gives the app's message and stays usable */
    private static void refusedOffline(RegisterActivity reg) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back afterwards; setting it to null
        // makes getActiveNetworkInfo return null, which brings up the offline toast.
        NetworkInfo active = cm.getActiveNetworkInfo();
        ShadowConnectivityManager shadow = shadowOf(cm);
        shadow.setActiveNetworkInfo(null);
        form(reg).findViewById(R.id.btn_register).performClick();
        assertToast("网络连接失败！请检查网络连接");
        assertTrue(form(reg).findViewById(R.id.btn_register).isEnabled());
        shadow.setActiveNetworkInfo(active);
    }

    /** the register page now in the container */
    private static View form(RegisterActivity reg) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // Pending fragment transactions are run first, so findFragmentById returns the page that
        // was last committed and not one still waiting in the queue.
        reg.getSupportFragmentManager().executePendingTransactions();
        return reg.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** fills phone, name and password, asks for the code and returns it as the page received it */
    private static String fill(RegisterActivity reg, String phone, String name, String password, final String codeField) throws Exception {
        View form = form(reg);
        ((EditText) form.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) form.findViewById(R.id.et_useraccount)).setText(name);
        ((EditText) form.findViewById(R.id.et_new_password)).setText(password);
        // Get-code replies asynchronously; the code is read back only once the fragment's field is
        // no longer null.
        form.findViewById(R.id.tv_getcode).performClick();
        final Fragment page = reg.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The field name differs from page to page, so the caller must pass the name the
                // currently shown page uses.
                return ReflectionHelpers.getField(page, codeField) != null;
            }
        });
        return ReflectionHelpers.getField(page, codeField);
    }
}
