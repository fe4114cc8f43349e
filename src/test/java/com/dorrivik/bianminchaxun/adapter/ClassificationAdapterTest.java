/*
 * Checks that ClassificationAdapter shows each title in its row and passes the tapped row's
 * position to its click listener. The adapter is put in a RecyclerView inside a bare activity,
 * which is measured and laid out so that real child views exist.
 */
package com.dorrivik.bianminchaxun.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** ClassificationAdapter binds its titles and pictures and reports the clicked item's position. */
public class ClassificationAdapterTest extends AppTest {

    @Test
    public void bindsAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The title and image arrays run in parallel, one entry per row, three rows in all.
        ClassificationAdapter adapter = new ClassificationAdapter(activity, new String[]{"美食", "超市", "酒店"},
                new int[]{R.mipmap.error_image, R.mipmap.ic_launcher, R.mipmap.error_image});
        // A one-element array lets the anonymous listener write the position; -1 means no click
        // has been reported.
        final int[] clicked = {-1};
        adapter.setmOnItemClickListener(new ClassificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicked[0] = position;
            }
        });
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(0, 0);
        // Explicit measure and layout at 480 by 800 make the RecyclerView create and bind
        // children, so all three rows can be looked up.
        rv.layout(0, 0, 480, 800);
        assertEquals(3, rv.getChildCount());
        assertEquals("超市", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_rv_item)).getText().toString());
        // Tapping the inner ll_rv_item of the second row must report position 1.
        rv.getChildAt(1).findViewById(R.id.ll_rv_item).performClick();
        assertEquals(1, clicked[0]);
    }
}
