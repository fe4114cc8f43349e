package com.dorrivik.bianminchaxun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dorrivik.bianminchaxun.utils.HttpUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server for the whole run, on a free port of 127.0.0.1, named in
 * bianmin.server before the app's classes load; helpers to wait for answers and follow screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("bianmin.server", server.url());
        }
    }

    /** the replies still under way reach this test's screens, not the next test's (whose looper is new) */
    @After
    public void settle() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return calls(OkHttpUtilss.class, "client") + calls(HttpUtils.class, "client") + calls(RequestCall.class, "CLIENT") == 0;
            }
        });
    }

    /** the calls running or queued on the app's OkHttp client kept in that field */
    private static int calls(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        Object client = f.get(null);
        if (client instanceof com.squareup.okhttp.OkHttpClient) {
            com.squareup.okhttp.Dispatcher d = ((com.squareup.okhttp.OkHttpClient) client).getDispatcher();
            return d.getRunningCallCount() + d.getQueuedCallCount();
        }
        return ((okhttp3.OkHttpClient) client).dispatcher().runningCallsCount() + ((okhttp3.OkHttpClient) client).dispatcher().queuedCallsCount();
    }

    /** idles the main looper until the condition holds (10 s at most) */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waits for the next activity that from starts, checks its class and brings it up */
    protected static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                while (started[0] != null && started[0].getComponent() == null) { // permission requests
                    started[0] = shadowOf(from).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** waits until a toast with this text shows */
    protected static void waitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void assertToast(String text) {
        assertNotNull("no toast", ShadowToast.getTextOfLatestToast());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
