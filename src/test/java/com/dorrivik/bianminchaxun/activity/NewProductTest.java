/*
 * Checks the new-products list reached from the main screen. A product with no pictures, stamped
 * with the current time, is added to the server's products table so that it sorts newest. The test
 * then follows the started intent, waits for every product to be listed, and compares the first
 * row with the newest row found by scanning createtime. It also checks the per-user read count,
 * that a row click opens the product detail with PRO_ID, and that back finishes with result 200.
 * The added row is removed from the table after the detail check.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New products from the main screen: newest first with shop and date, one opens its detail; back answers 200. */
public class NewProductTest extends AppTest {

    @Test
    public void newestProductsListedAndOpened() throws Exception {
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "USER_ID", "4");
        // A row with no pictures must still render, and stamping it with the current time makes it
        // the first row.
        JsonObject bare = new JsonObject(); // the newest product has no pictures
        bare.addProperty("id", server.newId());
        bare.addProperty("shopid", "1");
        bare.addProperty("createtime", System.currentTimeMillis());
        server.table("products").add(bare);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tv_new_products).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        while (started.intent.getComponent() == null) started = shadowOf(main).getNextStartedActivityForResult(); // permission requests
        // The main screen asks for the list with request code 200, and the same value comes back
        // as the result code when the list closes.
        assertEquals(200, started.requestCode);
        final NewProductActivity list = Robolectric.buildActivity(NewProductActivity.class, started.intent).setup().get();
        final RecyclerView rv = list.findViewById(R.id.rv_new_products);
        // The size is read after the extra product was added, so the expected count includes it.
        final int count = server.table("products").size();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount() > 0 makes sure the RecyclerView has laid out rows, because
                // rv.getChildAt(0) is read below.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0;
            }
        });
        JsonObject newest = null;
        // The newest product is the one with the largest createtime; on a tie the first one seen
        // is kept. With the added row this is the bare product.
        for (JsonElement e : server.table("products")) {
            JsonObject p = e.getAsJsonObject();
            if (newest == null || p.get("createtime").getAsLong() > newest.get("createtime").getAsLong()) newest = p;
        }
        View first = rv.getChildAt(0);
        assertEquals(server.find("shops", "id", newest.get("shopid").getAsString()).get("shopname").getAsString(),
                ((TextView) first.findViewById(R.id.tv_attention_shop_name)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(newest.get("createtime").getAsLong())),
                ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        // READ_PRO_COUNT is kept in a SharedPreferences file named after the user id 4, and after
        // viewing it must equal the full list size.
        assertEquals(count, list.getSharedPreferences("4", 0).getInt("READ_PRO_COUNT", 0));

        first.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest.get("id").getAsString(), detail.getStringExtra("PRO_ID"));
        // Takes out the row this test added, so the products table holds only its seeded rows
        // again.
        server.table("products").remove(bare);

        list.findViewById(R.id.iv_back).performClick();
        assertEquals(200, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}
