/*
 * Robolectric tests of the main screen's me tab and of the my-shop button. openTab writes the
 * preferences a login leaves, grants location, builds the main screen, switches to the me tab and
 * returns its fragment. The tests check the profile, balance, invite count and message ticker, the
 * apply buttons' TAG extras and the share buttons' platform and title. They also check that the
 * ticker moves on after a pause and resume, and route three users with different shop states to a
 * toast, MyShopActivity or MyShopActivity1.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.ActivityMain;
import com.dorrivik.bianminchaxun.activity.AskForAdmissionActivity;
import com.dorrivik.bianminchaxun.activity.MyShopActivity;
import com.dorrivik.bianminchaxun.activity.MyShopActivity1;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab (profile, balance, invites, message ticker, apply, share) and "my shop" by the shop state.
 */
public class PersonCenterFragmentTest extends AppTest {

    /** logs in as the user (prefs as LoginActivity writes them) and opens the me tab of the main screen */
    public static PersonCenterFragment openTab(String id, String name, String phone, String identity) throws Exception {
        // The written keys are the ones the tab reads for name, phone, head picture and identity;
        // identity "1" marks a business in myShopRoutesByShopState.
        Context ctx = RuntimeEnvironment.getApplication();
        PreferencesUtils.setStringPreferences(ctx, "USER_ID", id);
        PreferencesUtils.setStringPreferences(ctx, "USER_NAME", name);
        PreferencesUtils.setStringPreferences(ctx, "PHONE", phone);
        PreferencesUtils.setStringPreferences(ctx, "HEAD_IMG", "upload/head1.png");
        PreferencesUtils.setStringPreferences(ctx, "USER_IDENTITY", identity);
        PreferencesUtils.setStringPreferences(ctx, "THIRD_LOGIN", "no");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(InformationPlatformFragmentTest.LOCATION);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // Idling the main looper lets the tab switch commit before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonCenterFragment) return (PersonCenterFragment) f;
        }
        // Fails loudly rather than returning null if the tab never appeared.
        throw new AssertionError("no me tab");
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsProfileAppliesAndShares() throws Exception {
        final PersonCenterFragment tab = openTab("1", "张三", "13800000001", "0");
        final VerticalTextview ticker = tab.getView().findViewById(R.id.text);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Balance, invite count and ticker arrive separately, so all three are awaited
                // together before any assertion.
                return text(tab, R.id.tv_money1).equals("¥120.50元") && text(tab, R.id.tv_number1).equals("2")
                        && ticker.getCurrentView() != null
                        && ((TextView) ticker.getCurrentView()).getText().length() > 0;
            }
        });
        assertEquals("张三", text(tab, R.id.tv_name));
        assertEquals("13800000001", text(tab, R.id.tv_number));
        assertEquals("关于规范信息发布的通知（第23期）", ((TextView) ticker.getCurrentView()).getText().toString());

        // a member applies as business / factory
        tab.getView().findViewById(R.id.iv_rl).performClick();
        // The first apply button opens the admission screen with TAG "shangjia" and the second
        // with "changjia".
        assertEquals("shangjia", next(tab.getActivity(), AskForAdmissionActivity.class).getIntent().getStringExtra("TAG"));
        tab.getView().findViewById(R.id.iv_rl2).performClick();
        assertEquals("changjia", next(tab.getActivity(), AskForAdmissionActivity.class).getIntent().getStringExtra("TAG"));

        // The two arrays are parallel: the button at index i must share to the platform at index
        // i.
        int[] buttons = {R.id.tv_qq, R.id.tv_wechat, R.id.tv_qzone, R.id.tv_sina, R.id.tv_wechar_circle};
        String[] platforms = {"QQ", "Wechat", "QZone", "SinaWeibo", "WechatMoments"};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing before each click ensures that a button which shares nothing cannot pass on
            // the previous button's record.
            OnekeyShare.clearLastShared();
            tab.getView().findViewById(buttons[i]).performClick();
            assertEquals(platforms[i], OnekeyShare.lastPlatform());
            assertEquals("推荐找着", OnekeyShare.lastShared().get("title"));
        }
    }

    @Test
    public void tickerScrollsAgainAfterAPause() throws Exception {
        PersonCenterFragment tab = openTab("1", "张三", "13800000001", "0");
        final VerticalTextview ticker = tab.getView().findViewById(R.id.text);
        waitUntil(() -> ticker.getCurrentView() != null && ((TextView) ticker.getCurrentView()).getText().length() > 0);
        String first = ((TextView) ticker.getCurrentView()).getText().toString();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation(); // the user leaves and comes back
        instrumentation.callActivityOnPause(tab.getActivity());
        instrumentation.callActivityOnResume(tab.getActivity());
        // Advancing the main looper by four seconds gives the restarted ticker time to scroll to
        // another message.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotEquals(first, ((TextView) ticker.getCurrentView()).getText().toString());
    }

    @Test
    public void myShopRoutesByShopState() throws Exception {
        PersonCenterFragment none = openTab("1", "张三", "13800000001", "0");
        // User 1 has no shop, so the my-shop button only shows a toast.
        none.getView().findViewById(R.id.iv_right2).performClick();
        waitToast("暂无店铺，请申请入驻");

        PersonCenterFragment open = openTab("2", "李记小吃", "13800000002", "1");
        // For a business the apply button opens nothing, and the business label is disabled.
        open.getView().findViewById(R.id.iv_rl).performClick(); // a business cannot apply again
        assertNull(shadowOf(open.getActivity()).getNextStartedActivity());
        assertFalse(open.getView().findViewById(R.id.tv_shangjia).isEnabled());
        open.getView().findViewById(R.id.iv_right2).performClick();
        assertNotNull(next(open.getActivity(), MyShopActivity.class));

        PersonCenterFragment unpaid = openTab("7", "店主7", "13800000007", "1");
        unpaid.getView().findViewById(R.id.iv_right2).performClick();
        // User 7 is also a business, but its shop state routes it to MyShopActivity1 instead of
        // MyShopActivity.
        assertNotNull(next(unpaid.getActivity(), MyShopActivity1.class));
    }
}
