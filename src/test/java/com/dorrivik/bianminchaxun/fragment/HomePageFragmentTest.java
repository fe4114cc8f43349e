/*
 * Tests the home tab of the main screen at one fixed position: banner, category grid, the shop
 * list with its tabs, sort menu and paging, the category and nearby screens, and behaviour without
 * location permission. Expected values come from open, which filters and sorts the server's shops
 * table the way the app is expected to, using the same coordinates that logIn sets. Rows are bound
 * straight from adapters, so any position can be read without layout. The public static helpers
 * are also used by other test classes, for example to reach a loaded home tab.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.ActivityMain;
import com.dorrivik.bianminchaxun.activity.MeishiActivity;
import com.dorrivik.bianminchaxun.activity.NearbigstoreActivity;
import com.dorrivik.bianminchaxun.activity.ShopDetailActivity;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab near a position: banner, categories, the shop list with tabs, sort, paging; no location. */
public class HomePageFragmentTest extends AppTest {
    /**
     * The three permissions the home tab asks for; they are granted in the shadow application
     * before the main screen is built, and a result for all three is delivered in the permission
     * test.
     */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        // User 1 and the same latitude and longitude that km uses, so the app's order by distance
        // and open's order agree.
        PreferencesUtils.setStringPreferences(app, "USER_ID", "1");
        System.setProperty("bianmin.lat", "39.9087");
        System.setProperty("bianmin.lon", "116.3975");
    }

    /** the main screen with location granted, once its shop list has come */
    public static ActivityMain home() throws Exception {
        // Permissions are granted before the activity is built, so the home tab can locate itself
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(main).getAdapter().getItemCount() > 0;
            }
        });
        return main;
    }

    public static RecyclerView list(ActivityMain main) {
        return main.findViewById(R.id.recyclerview);
    }

    /** a bound row of a RecyclerView */
    public static View row(RecyclerView rv, int position) {
        // Creates a holder with view type 0 and binds the position, which gives a filled row
        // without laying out the RecyclerView; every row is treated as view type 0.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Reads every item the adapter holds, not only the ones on screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) names.add(text(row(rv, i), R.id.tv_shop_name));
        return names;
    }

    /**
     * Waits via waitUntil for exactly this count; a list that goes past the count without stopping
     * on it is never matched.
     */
    public static void waitCount(final RecyclerView rv, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == count;
            }
        });
    }

    /** the open shops (of one entertype / category id when given) as the server holds them, nearest first */
    private static List<JsonObject> open(String entertype, String category) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : server.table("shops")) {
            JsonObject s = e.getAsJsonObject();
            // A shop counts as open when its state is "0"; a null entertype or category leaves
            // that filter out.
            if ("0".equals(s.get("state").getAsString()) && (entertype == null || entertype.equals(s.get("entertype").getAsString()))
                    && (category == null || category.equals(s.get("shopcategory").getAsString()))) shops.add(s);
        }
        // Sorted by distance from the test position, nearest first; the sort is stable, so shops
        // at the same distance keep their table order.
        Collections.sort(shops, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(km(a), km(b));
            }
        });
        return shops;
    }

    private static double km(JsonObject s) {
        // The coordinates here must equal the ones logIn sets, or the expected order would differ
        // from the app's.
        return StubServer.distanceKm(39.9087, 116.3975, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
    }

    private static String mostViewed(String entertype) {
        JsonObject best = null;
        for (JsonObject s : open(entertype, null)) {
            // Strict greater-than keeps the first shop on a tie of views, and open lists them
            // nearest first.
            if (best == null || s.get("views").getAsLong() > best.get("views").getAsLong()) best = s;
        }
        return best.get("shopname").getAsString();
    }

    @Test
    public void bannerGridNearestShopsAndShopPage() throws Exception {
        final ActivityMain main = home();
        // banner: the server's ads; tapping one opens its shop
        final ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.home_pager)).getChildAt(0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals(server.table("adverts").size(), pager.getAdapter().getCount());
        // categories
        final RecyclerView grid = main.findViewById(R.id.RecyclerView00);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        assertEquals(server.table("shopcategories").size(), grid.getAdapter().getItemCount());
        assertEquals("美食", text(row(grid, 0), R.id.item_text));
        // first page: ten shops, nearest first, with distances
        RecyclerView rv = list(main);
        // The first page holds at most ten shops; with fewer open shops it holds them all.
        assertEquals(Math.min(10, open(null, null).size()), rv.getAdapter().getItemCount());
        assertEquals("李记小吃", text(row(rv, 0), R.id.tv_shop_name));
        double last = -1;
        // Reads the first ten rows; each distance must be at least the one before, and last starts
        // at -1 so the first row always passes.
        for (int i = 0; i < 10; i++) {
            String d = text(row(rv, i), R.id.tv_instance);
            assertTrue(d, d.startsWith("距离") && d.endsWith("km"));
            // Drops the two-character "距离" prefix and the "km" suffix, so "距离1.25km" gives 1.25.
            double km = Double.parseDouble(d.substring(2, d.length() - 2));
            assertTrue(km >= last);
            last = km;
        }
        // After locating, the home tab is expected to store the latitude in preferences as the
        // same text the property holds.
        assertEquals("39.9087", PreferencesUtils.getStringPreferences(main, "LATITUDE"));
        row(rv, 0).findViewById(R.id.rv_item_shop).performClick();
        ShopDetailActivity shop = next(main, ShopDetailActivity.class);
        assertEquals("1", shop.getIntent().getStringExtra("SHOP_ID"));
    }

    @Test
    public void tabsSortAndPaging() throws Exception {
        ActivityMain main = home();
        RecyclerView rv = list(main);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshview);
        // load more brings the second page, then nothing more
        refresh.autoLoadMore();
        // More than ten open shops are needed, or the second page would prove nothing.
        assertTrue(open(null, null).size() > 10);
        waitCount(rv, Math.min(20, open(null, null).size()));
        // factories tab
        main.findViewById(R.id.nearmanufactor).performClick();
        // The factories tab shows every open shop with entertype "1", and the nearest one comes
        // first.
        waitCount(rv, open("1", null).size());
        assertEquals(open("1", null).get(0).get("shopname").getAsString(), names(rv).get(0));
        // sort merchants by views, then by follows
        main.findViewById(R.id.nearbusiness).performClick();
        waitCount(rv, open("0", null).size());
        main.findViewById(R.id.shaixuan).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // Entry 1 of the sort menu is expected to set the label to "浏览量", and the list is then
        // sorted by views.
        popup.performItemClick(popup.getChildAt(1), 1, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "浏览量".equals(((TextView) main.findViewById(R.id.tv_shaixuan)).getText().toString());
            }
        });
        // Sorting changes the order, not the count, of the merchant list.
        waitCount(rv, open("0", null).size());
        assertEquals(mostViewed("0"), names(rv).get(0));
        // pull to refresh: the first page again, and load more goes on with that list
        refresh.autoRefresh();
        waitCount(rv, 10);
        // Load more is started only once the refresh has finished.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
        refresh.autoLoadMore();
        // The expected count after loading more is taken from all open shops, capped at 20.
        waitCount(rv, Math.min(20, open(null, null).size()));
    }

    @Test
    public void noLocationThenGrant() throws Exception {
        // No permission is granted, so the home tab must toast and must not fill the list.
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitToast("没有权限,请开启定位权限");
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshview);
        refresh.autoRefresh();
        waitToast("定位失败！请开启定位权限");
        // A refresh that cannot locate must not be left spinning.
        assertFalse(refresh.isRefreshing());
        // the first grant reaches the home tab, which then locates and loads
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Three GRANTED results, one for each permission in LOCATION.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitCount(list(main), 10);
    }

    @Test
    public void leavingBeforeTheFixIsQuiet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Only create and start are run, so the activity is torn down before it ever resumes.
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).create().start();
        main.pause().stop().destroy();
        // Runs the posted work left on the main looper after destroy; the test passes when none of
        // it throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSecondHomeCopyStartsATabAtItsFirstPage() throws Exception {
        ActivityMain main = home();
        // A second HomePageFragment, from the rong package, is added into the same container.
        com.dorrivik.bianminchaxun.rong.HomePageFragment twin = new com.dorrivik.bianminchaxun.rong.HomePageFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, twin).commitNow();
        RecyclerView rv = twin.getView().findViewById(R.id.recyclerview);
        waitCount(rv, 10);
        ((SmartRefreshLayout) twin.getView().findViewById(R.id.refreshview)).autoLoadMore();
        // The copy must page and switch tabs on its own list, as the first home tab does.
        waitCount(rv, Math.min(20, open(null, null).size()));
        twin.getView().findViewById(R.id.nearmanufactor).performClick();
        waitCount(rv, open("1", null).size());
    }

    @Test
    public void categoryShopsAndNearbyLists() throws Exception {
        ActivityMain main = home();
        // A category opens its shops, a shop opens the shop page
        final RecyclerView grid = main.findViewById(R.id.RecyclerView00);
        waitUntil(() -> grid.getAdapter() != null);
        // Grid position 4 is the category whose id is "5" in the shopcategory check below.
        row(grid, 4).findViewById(R.id.item_img).performClick(); // 五金
        final MeishiActivity category = next(main, MeishiActivity.class);
        final ListView shops = category.findViewById(R.id.list_meishi);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter() != null;
            }
        });
        // The expected shops are the open ones of category "5", nearest first.
        List<JsonObject> hardware = open(null, "5");
        assertEquals(hardware.size(), shops.getAdapter().getCount());
        View first = shops.getAdapter().getView(0, null, shops);
        assertEquals(hardware.get(0).get("shopname").getAsString(), text(first, R.id.tv_name));
        first.findViewById(R.id.item_meishi).performClick();
        assertEquals(hardware.get(0).get("id").getAsString(), next(category, ShopDetailActivity.class).getIntent().getStringExtra("SHOP_ID"));
        // Long press on the two tabs opens nearby merchants / factories
        main.findViewById(R.id.nearbusiness).performLongClick();
        NearbigstoreActivity merchants = next(main, NearbigstoreActivity.class);
        assertEquals("附近商家", ((TextView) merchants.findViewById(R.id.tv_type)).getText().toString());
        // The merchants screen lists every open shop with entertype "0", with no ten-row page
        // limit.
        assertEquals(open("0", null).size(), waitList(merchants).getCount());
        main.findViewById(R.id.nearmanufactor).performLongClick();
        NearbigstoreActivity factories = next(main, NearbigstoreActivity.class);
        ListView lv = waitList(factories);
        assertEquals(open("1", null).size(), lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // This screen writes its distance with a colon, for example "距离:1.2km", unlike the search
        // results.
        assertTrue(text(row, R.id.tv_jl).matches("距离:[0-9.]+km"));
        row.findViewById(R.id.item_bigstore).performClick();
        next(factories, ShopDetailActivity.class);
        // no network: the factories screen says so and its loading dialog closes
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opened directly with type "1" while offline; the toast is checked with no wait, and the
        // loading dialog must be closed.
        Robolectric.buildActivity(NearbigstoreActivity.class, new Intent().putExtra("type", "1")).setup();
        assertToast("未检测到网络");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Waits via waitUntil for the nearby list's adapter to be set and returns the list, leaving
     * counts to the caller.
     */
    private static ListView waitList(NearbigstoreActivity a) throws Exception {
        final ListView lv = a.findViewById(R.id.lv_nearbigstore);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        return lv;
    }
}
