/*
 * Drives the search screen from the home tab through its result screen into shop and product
 * pages. Each search types a keyword, taps search and takes the started result activity. A shop
 * search and a product search are then checked against the seeded data, and an empty keyword is
 * expected to end in a "无结果" toast. A second test opens the result screen directly with no active
 * network, once per search type, and checks the toast and the loading dialog.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.home;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search shops and products from the home tab; an empty keyword finds nothing. */
public class SousuoActivityTest extends AppTest {

    @Before
    public void logIn() {
        // User 1812 is the signed-in user for both tests, and the coordinates are read as system
        // properties as the position to search near.
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "USER_ID", "1812");
        System.setProperty("bianmin.lat", "39.9087");
        System.setProperty("bianmin.lon", "116.3975");
    }

    /**
     * Waits via waitUntil only for the list's adapter to be set, not for a row count, so each
     * caller asserts the count it expects.
     */
    private static ListView results(final Sousuo2Activity result, int id) throws Exception {
        final ListView list = result.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /**
     * Types the keyword, taps search and returns the Sousuo2Activity that the tap started; the
     * search screen itself stays open for later searches.
     */
    private static Sousuo2Activity search(SousuoActivity search, String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.et_shop_name)).setText(keyword);
        search.findViewById(R.id.sousuo).performClick();
        return next(search, Sousuo2Activity.class);
    }

    @Test
    public void shopsAndProducts() throws Exception {
        // home() grants location and waits for the home list, so the search button is tapped on a
        // loaded home tab.
        ActivityMain main = home();
        main.findViewById(R.id.home_sousuo).performClick();
        SousuoActivity search = next(main, SousuoActivity.class);
        // shops: nearest first, intro and distance in their own views
        Sousuo2Activity shops = search(search, "超市");
        ListView lv = results(shops, R.id.lv_storesou);
        assertEquals(2, lv.getCount());
        // Binds a fresh row straight from the adapter at position 0, without needing the ListView
        // to lay out children.
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("鲜丰超市", text(first, R.id.tv_name));
        assertEquals("生鲜日用一站购齐", text(first, R.id.tv_js));
        // The distance text must be "距离", then digits and dots, then "km", for example "距离0.35km".
        assertTrue(text(first, R.id.tv_jl).matches("距离[0-9.]+km"));
        first.findViewById(R.id.item_meishi).performClick();
        assertEquals("2", next(shops, ShopDetailActivity.class).getIntent().getStringExtra("SHOP_ID"));
        // the search is kept in the history
        search.onActivityResult(100, 100, null);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // products
        search.findViewById(R.id.linear_ss).performClick();
        // Takes the type menu that the tap opened, as the latest ListPopupWindow the shadow
        // application has recorded.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // Picks position 1; the next line ties that entry to the "产品" label, which switches the
        // next search to products.
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("产品", ((TextView) search.findViewById(R.id.text_ss)).getText().toString());
        Sousuo2Activity products = search(search, "牛奶");
        // Product results show in a GridView rather than the ListView used for shops, so the wait
        // for the adapter is repeated here.
        final android.widget.GridView grid = products.findViewById(R.id.gv_sou2);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        assertEquals(1, grid.getCount());
        View product = grid.getAdapter().getView(0, null, grid);
        assertEquals("进口牛奶", text(product, R.id.tv_productname));
        product.findViewById(R.id.ll_pro_item).performClick();
        assertEquals("5", next(products, ProductdetailActivity.class).getIntent().getStringExtra("PRO_ID"));
        // an empty keyword finds nothing
        search(search, "");
        waitToast("无结果");
    }

    /** no network: both searches say so and their loading dialog closes */
    @Test
    public void noNetwork() throws Exception {
        // Clearing the active network info makes the connectivity manager report no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (String type : new String[]{"产品", "店铺"}) {
            // Builds the result screen directly with the "text" and "type" extras, skipping the
            // search screen.
            Robolectric.buildActivity(Sousuo2Activity.class, new Intent().putExtra("text", "牛奶").putExtra("type", type)).setup();
            // Checked right after setup with no waiting, so the toast is expected while the
            // activity is being set up.
            assertToast("未检测到网络");
            // The type is passed as the assertion message, so a failure names the search type
            // whose dialog stayed open.
            assertFalse(type, ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
