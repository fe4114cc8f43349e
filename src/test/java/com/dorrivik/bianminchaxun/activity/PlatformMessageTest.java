/*
 * Opens platform messages from the main screen as user 3, following the started-for-result intent
 * with request code 100, and waits for the three seeded messages. It checks the first row's title
 * and time and the read count stored per user. It then checks that the second row opens a detail
 * screen whose WebView loads a letter page from the test server, and that page is fetched over
 * HTTP to confirm its text. Back must finish the list with result 100.
 */
package com.dorrivik.bianminchaxun.activity;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Platform messages from the main screen: titles and times, one opens its page; back answers 100. */
public class PlatformMessageTest extends AppTest {

    @Test
    public void lettersListedAndOpened() throws Exception {
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "USER_ID", "3");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tv_platform_message).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        while (started.intent.getComponent() == null) started = shadowOf(main).getNextStartedActivityForResult(); // permission requests
        assertEquals(100, started.requestCode);
        final PlatformMessageActivity list = Robolectric.buildActivity(PlatformMessageActivity.class, started.intent).setup().get();
        final RecyclerView rv = list.findViewById(R.id.rv_platform_message);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three is the number of seeded messages; the child-count check makes sure rows
                // are laid out before getChildAt is used.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0;
            }
        });
        assertEquals("春节期间服务安排", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_rv_item_platformmessage_title)).getText().toString());
        // The time is shown in the content view with minute precision, in the form yyyy-MM-dd
        // HH:mm.
        assertEquals("2026-01-20 08:00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_rv_item_platformmessage_content)).getText().toString());
        // READ_MESSAGE_COUNT is stored in a preferences file named after user id 3 and must equal
        // the number of messages just listed.
        assertEquals(3, list.getSharedPreferences("3", 0).getInt("READ_MESSAGE_COUNT", 0));

        rv.getChildAt(1).performClick();
        PlatformMessageDetailActivity detail = next(list, PlatformMessageDetailActivity.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_platform_message)).getLastLoadedUrl();
        assertEquals(server.url() + "/convenientApp/letter/letter2.html", url);
        // With the \\A delimiter, Scanner returns the whole stream as one token, so contains
        // checks the full page text.
        assertTrue(new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("商家入驻年费说明"));

        list.findViewById(R.id.iv_back).performClick();
        assertEquals(100, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}
