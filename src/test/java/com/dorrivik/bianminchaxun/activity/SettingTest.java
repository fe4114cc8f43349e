/*
 * Runs settings-screen flows for seeded wallet users signed in with loginAs. They cover saving,
 * viewing and changing a bank account, where the change is guarded by an SMS code read from the
 * activity's private code field. They also cover clearing the image file cache, sending feedback,
 * changing the login password and logging out. Wherever data is written, each flow checks both the
 * UI and the server table that should hold it. text reads a TextView by id from any root view, so
 * it works on activity decor views and on popup content alike.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.ImageDownloadUtil;
import com.dorrivik.bianminchaxun.utils.Tool;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import static com.dorrivik.bianminchaxun.activity.WalletTest.loginAs;
import static com.dorrivik.bianminchaxun.activity.WalletTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the settings screen: bank account, cache and feedback, password change, log out.
 * Users 901, 903, 904, 906 of seed-wallet.json.
 */
public class SettingTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void j29BankAccountSaveViewChange() throws Exception {
        loginAs("903");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no saved account, rl_1 opens the entry form AccountManagmentActivity1; once an
        // account is saved, the same row opens the read-only AccountManagmentActivity instead.
        setting.findViewById(R.id.rl_1).performClick();
        AccountManagmentActivity1 save = next(setting, AccountManagmentActivity1.class);
        ((EditText) save.findViewById(R.id.et_cardId)).setText("6222000000009031");
        ((EditText) save.findViewById(R.id.et_name)).setText("钱包三");
        ((EditText) save.findViewById(R.id.et_open_name)).setText("中国银行");
        save.findViewById(R.id.tv_sure1).performClick();
        waitToast("保存成功");
        assertTrue(save.isFinishing());

        setting.findViewById(R.id.rl_1).performClick();
        final AccountManagmentActivity view = next(setting, AccountManagmentActivity.class);
        waitText(view.getWindow().getDecorView(), R.id.tv_cardId, "6222000000009031");
        assertEquals("中国银行", text(view.getWindow().getDecorView(), R.id.tv_account));
        assertEquals("钱包三", text(view.getWindow().getDecorView(), R.id.tv_account_name));
        // The popup shows the phone number the activity fetched, so the test waits for the phone
        // field before tapping modify; tv_number is checked against that number right after.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(view, "phone") != null;
            }
        });
        view.findViewById(R.id.tv_modify).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final View popView = pop.getContentView();
        assertEquals("13900000903", text(popView, R.id.tv_number));
        popView.findViewById(R.id.tv_get_code).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(view, "code") != null; // the SMS the stub sent
            }
        });
        ((EditText) popView.findViewById(R.id.et_code)).setText("wrong");
        popView.findViewById(R.id.tv_sure).performClick(); // wrong code: the popup closes, no edit screen
        // The wrong code only closes the popup, and it starts no activity.
        assertFalse(pop.isShowing());
        assertNull(shadowOf(view).getNextStartedActivity());

        // The test relies on the same content view being shown again, which is why popView from
        // the first opening is still used.
        view.findViewById(R.id.tv_modify).performClick();
        ((EditText) popView.findViewById(R.id.et_code)).setText((String) ReflectionHelpers.getField(view, "code"));
        popView.findViewById(R.id.tv_sure).performClick();
        AccountManagmentActivity1 edit = next(view, AccountManagmentActivity1.class);
        EditText card = edit.findViewById(R.id.et_cardId);
        assertEquals("6222000000009031", card.getText().toString());
        card.setText("6222000000009032");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation(); // away to another app and back
        // Pause, stop, restart, start and resume run in that order to act like leaving the app and
        // coming back; the typed card number must survive instead of being reset to the saved
        // value.
        instrumentation.callActivityOnPause(edit);
        instrumentation.callActivityOnStop(edit);
        instrumentation.callActivityOnRestart(edit);
        instrumentation.callActivityOnStart(edit);
        instrumentation.callActivityOnResume(edit);
        assertEquals("6222000000009032", card.getText().toString());
        edit.findViewById(R.id.tv_sure1).performClick();
        waitToast("修改成功");
        assertTrue(edit.isFinishing());
        // The bankaccounts row for userId 903 is read back to prove the change reached the server
        // and not just the screen.
        assertEquals("6222000000009032", server.find("bankaccounts", "userId", "903").get("cardnum").getAsString());
    }

    @Test
    public void j29AccountInfoWithoutDataRightCodeDoesNotCrash() throws Exception {
        loginAs("904"); // no bank account: the account info answers state 1 and no data
        final AccountManagmentActivity view = Robolectric.buildActivity(AccountManagmentActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both fields must be filled: accountInfoBean holds the answer with no account
                // data, and phone is used by the popup.
                return ReflectionHelpers.getField(view, "phone") != null && ReflectionHelpers.getField(view, "accountInfoBean") != null;
            }
        });
        view.findViewById(R.id.tv_modify).performClick();
        View popView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popView.findViewById(R.id.tv_get_code).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(view, "code") != null;
            }
        });
        ((EditText) popView.findViewById(R.id.et_code)).setText((String) ReflectionHelpers.getField(view, "code"));
        popView.findViewById(R.id.tv_sure).performClick();
        // Even with the right code there is no account to edit, so nothing is started, and the
        // screen must not crash.
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void j30ClearCacheAndFeedback() throws Exception {
        loginAs("901");
        // The cache lives on external storage, so the storage must be reported as mounted before
        // the download writes its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        ImageDownloadUtil.getImage(image, Contants.IMAGE_HOST + "upload/product2.png", 300, 0, 0); // the image chain's file cache
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The download sets the view's background rather than its image source, so the
                // wait checks getBackground.
                return image.getBackground() instanceof BitmapDrawable;
            }
        });
        // This is the folder of the image file cache; it must hold bytes before the settings
        // screen measures it.
        File dir = new File(Environment.getExternalStorageDirectory(), "bianminchaxun/.image");
        assertTrue(Tool.getFolderSize(dir) > 0);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The label is the 当前缓存 prefix followed by the folder size formatted by
        // Tool.getFormatSize.
        assertEquals("当前缓存" + Tool.getFormatSize(Tool.getFolderSize(dir)), text(setting.getWindow().getDecorView(), R.id.cache_textview));
        setting.findViewById(R.id.rl_5).performClick();
        // Clearing the cache first asks for confirmation in a Dialog, and the sure button in that
        // dialog does the deletion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sure_button).performClick();
        // After clearing, the label reads 0.0M, and the whole directory is gone, not just its
        // files.
        assertEquals("当前缓存0.0M", text(setting.getWindow().getDecorView(), R.id.cache_textview));
        assertFalse(dir.exists());

        setting.findViewById(R.id.rl_2).performClick();
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加更多商家");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The feedback is looked up in the opinions table by userId 901 to prove it was stored.
        assertEquals("希望增加更多商家", server.find("opinions", "userId", "901").get("content").getAsString());
    }

    @Test
    public void j31ChangeLoginPassword() throws Exception {
        loginAs("906");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_3).performClick();
        ModifyLoginPwdActivity modify = next(setting, ModifyLoginPwdActivity.class);
        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText("999999");
        ((EditText) modify.findViewById(R.id.et_new_pwd)).setText("654321");
        ((EditText) modify.findViewById(R.id.new_pwd_again)).setText("654321");
        // 999999 is not user 906's old password, so the server refuses the change and the screen
        // stays open.
        modify.findViewById(R.id.tv_sure).performClick();
        waitToast("旧密码错误");
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText("123456");
        // 123456 is the right old password, so the change goes through and the screen closes.
        modify.findViewById(R.id.tv_sure).performClick();
        waitToast("修改成功");
        assertTrue(modify.isFinishing());

        // the next start logs in by itself with the new password
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // If the stored password were still the old one, the automatic login would fail and
        // ActivityMain would not start.
        next(login, ActivityMain.class);
    }

    @Test
    public void j7LogOut() throws Exception {
        loginAs("904");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Log off finishes the settings screen and starts LoginActivity with the extra quit set to
        // yes.
        setting.findViewById(R.id.log_off).performClick();
        assertTrue(setting.isFinishing());
        LoginActivity login = next(setting, LoginActivity.class);
        assertEquals("yes", login.getIntent().getStringExtra("quit"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get(); // the next start
        // The sleep and the looper idle let any asynchronous auto-login finish first, so a started
        // ActivityMain would show up in the loop below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (LoginActivity l : new LoginActivity[]{login, again}) {
            // Both the login screen started by log off and a fresh start must show an empty phone
            // field and start nothing with a component, which shows that no saved login remains.
            assertEquals("", text(l.getWindow().getDecorView(), R.id.et_phone_number));
            Intent started;
            while ((started = shadowOf(l).getNextStartedActivity()) != null) { // only permission requests
                assertNull(started.getComponent());
            }
        }
    }
}
