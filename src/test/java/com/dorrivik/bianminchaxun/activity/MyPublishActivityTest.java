/*
 * Drives the my-posts screen through Robolectric against the test server. A user id is stored in
 * preferences before the activity is built. The test then polls until the list adapter holds the
 * seeded rows and deletes rows through each row's delete button and its confirm popup. The two
 * helpers build a fresh row view from the adapter, so both need the adapter to be set already. The
 * second test checks that a failed first load for an unknown user does not block a later reload on
 * resume, and that a reused row position does not keep pictures from the row that held it before.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My posts lists what the user published; deleting one takes it off the list and the server, down
 * to an empty list.
 */
public class MyPublishActivityTest extends AppTest {

    @Test
    public void myPostsListAndDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity reads USER_ID from preferences when it loads, so it must be set before
        // buildActivity; the test expects exactly two posts for user 7.
        PreferencesUtils.setStringPreferences(app, "USER_ID", "7");
        MyPublishActivity mine = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        final ListView list = mine.findViewById(R.id.listView);
        // Loading is asynchronous, so the count is polled instead of read right after setup; the
        // null check on the adapter keeps the poll from throwing before the first response
        // arrives.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // newest first: 代收快递 (2026-12-06), 闲置书桌转让 (2026-12-05)
        assertEquals("代收快递", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());

        delete(list, 0);
        waitToast("删除成功");
        // The toast only proves a reply came back; the server table is checked as well, so a
        // removal that happened only in the list would fail.
        assertNull(server.find("infos", "title", "代收快递"));
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("闲置书桌转让", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());

        delete(list, 0);
        // No toast is awaited for the second delete, so the server row disappearing is the sign
        // that the request finished before the list is checked.
        waitUntil(() -> server.find("infos", "title", "闲置书桌转让") == null);
        // Both the adapter count and the ListView child count must reach zero, so a list that
        // drops the data but keeps stale child views still fails.
        waitUntil(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0);
    }

    @Test
    public void listShowsAfterAFailedLoadAndRowsDropOldPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 9999 is an id the server does not know, so the first load ends in the 用户不存在 toast
        // instead of rows.
        PreferencesUtils.setStringPreferences(app, "USER_ID", "9999");
        ActivityController<MyPublishActivity> controller = Robolectric.buildActivity(MyPublishActivity.class).setup();
        waitToast("用户不存在，请重新登录");
        PreferencesUtils.setStringPreferences(app, "USER_ID", "4");
        // Pausing and resuming with user 4 stored makes the same activity load again, and this
        // time three rows are expected.
        controller.pause().resume();
        final ListView list = controller.get().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // row 1 is 两居室出租 with three pictures; after 九成新自行车转让 goes, 周末羽毛球约球 (one picture) takes it
        waitUntil(() -> picture(list, 1, R.id.iv_img3) != null);
        delete(list, 0);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("周末羽毛球约球", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());
        // After the delete, row 1 holds a one-picture post, so its second and third image views
        // must have no drawable.
        assertNull(picture(list, 1, R.id.iv_img2));
        assertNull(picture(list, 1, R.id.iv_img3));
    }

    /**
     * Passes a null convertView, so the drawable comes from what getView puts into a brand-new
     * row, not from a recycled on-screen child.
     */
    private static Drawable picture(ListView list, int row, int id) {
        return ((ImageView) list.getAdapter().getView(row, null, list).findViewById(id)).getDrawable();
    }

    /**
     * The row's delete button opens a PopupWindow; the latest one on the application is taken to
     * be the confirm dialog, and its sure button sends the delete.
     */
    private static void delete(ListView list, int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_delete).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.sure_button).performClick();
    }
}
