/*
 * Launches the app the way the launcher would and follows it through the guide, the splash screen
 * and a password login to the main screen. Guide, splash and login are each taken from the
 * activity that started them, so every step depends on the one before. A second launch in the same
 * test must skip the guide, because the first run's state is still stored.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its launcher: the guide on the first run, then splash, login and the main screen;
 * a second run skips the guide. (README: mvn -B test -Dtest=StartTest runs the app this way.)
 */
public class StartTest extends AppTest {

    @Test
    public void launcherGuideSplashLoginMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorrivik.bianminchaxun");
        // Checks that the launch intent resolves to EnterActivity, so the test starts where the
        // launcher would.
        assertEquals(EnterActivity.class.getName(), launch.getComponent().getClassName());
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, launch).setup().get();
        ViewPager pager = enter.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The enter button sits on the third and last page, which is reached through the view3
        // field.
        pager.setCurrentItem(2);
        enter.view3.findViewById(R.id.btn_enter).performClick();
        assertTrue(enter.isFinishing());

        SplashActivity splash = next(enter, SplashActivity.class);
        // Moves the main looper clock forward two seconds so that the splash screen's delayed step
        // to the login screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = next(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        ActivityMain main = next(login, ActivityMain.class);
        assertTrue(main.findViewById(R.id.container) != null);

        // second run: no guide
        EnterActivity again = Robolectric.buildActivity(EnterActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        next(again, SplashActivity.class);
    }
}
