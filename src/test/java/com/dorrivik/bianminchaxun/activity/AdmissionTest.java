/*
 * Drives the admission screens end to end against the stub server, with the device position
 * injected through the bianmin.lat and bianmin.lon system properties before each test. Tests open
 * AskForAdmissionActivity with a user id and a tag and follow each started activity with next.
 * returnTo feeds a finished map picker's result back to its caller. waitList polls the place list
 * until the name in its first row starts with an expected text, which is how the tests wait for
 * location, search and map-move answers. The last test clears the position and restores it in
 * finally.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.google.gson.JsonObject;
import com.lljjcoder.style.citylist.CityListSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The admission application (shop name, category, contact, address on the map), submitted and held by the
 * server, then the year fee through WeChat pay, which answers unpaid. The map picker returns address,
 * lat and lon to its caller.
 */
public class AdmissionTest extends AppTest {

    @Before
    public void position() {
        // These are set again before every test because mapPickerWithoutAFix clears them.
        System.setProperty("bianmin.lat", "39.9087");
        System.setProperty("bianmin.lon", "116.3975");
    }

    @Test
    public void applyPickAddressSubmitAndPayUnpaid() throws Exception {
        // User 9601 opens the form with the BussinessRegisterFragment tag; the same id later finds
        // the shop row on the server.
        final AskForAdmissionActivity ask = open("9601", "BussinessRegisterFragment");
        final Spinner category = ask.findViewById(R.id.sp_category);
        // The category spinner fills from a server answer. Commit is tried only once more than one
        // entry has arrived, so selection 1 exists later.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return category.getAdapter().getCount() > 1;
            }
        });
        // Each commit with a field missing shows the next validation toast in order: shop name,
        // then contact, then address.
        ask.findViewById(R.id.btn_commit).performClick();
        assertToast("店铺名称不能为空！");
        ((EditText) ask.findViewById(R.id.et_shop_name)).setText("王府井便利店");
        category.setSelection(1);
        ask.findViewById(R.id.btn_commit).performClick();
        assertToast("联系电话不能为空！");
        ((EditText) ask.findViewById(R.id.et_contact)).setText("13900000601");
        ask.findViewById(R.id.btn_commit).performClick();
        assertToast("请选择店铺地址！");

        // Tapping the address opens the map picker; the test waits until the first place starts
        // with 北京市.
        ask.findViewById(R.id.tv_address).performClick();
        final MapSelectLocationActivity map = next(ask, MapSelectLocationActivity.class);
        final ListView pois = map.findViewById(R.id.position_lv);
        waitList(pois, "北京市");
        // change the city
        map.findViewById(R.id.maploca_changecity).performClick();
        CityListSelectActivity cities = next(map, CityListSelectActivity.class);
        // The city list's views are reached by position: the root's second child is the search box
        // and its third child is the result list.
        ViewGroup root = (ViewGroup) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("上海");
        ((ListView) root.getChildAt(2)).performItemClick(null, 0, 0);
        // The city list's result code and intent are delivered to the map picker by hand through
        // receiveResult.
        shadowOf(map).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海市", ((TextView) map.findViewById(R.id.maploca_city)).getText().toString());
        waitList(pois, "上海市");
        // move the map, then pick a POI
        ((MapView) map.findViewById(R.id.bmapView)).getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.235, 121.48)));
        waitList(pois, "上海市城区北纬31.2350东经121.4800");
        // The fourth row (index 3) is picked; the test then waits until its name heads the list.
        PoiInfo picked = (PoiInfo) pois.getAdapter().getItem(3);
        pois.performItemClick(null, 3, 3);
        waitList(pois, picked.name);
        map.findViewById(R.id.tv_confirm).performClick();
        // returnTo checks that the picker has finished and hands its result to the form.
        returnTo(ask, map);
        assertEquals(picked.name, ((TextView) ask.findViewById(R.id.tv_address)).getText().toString());

        // With every field filled, commit sends the application, and the pay panel appears once
        // the server has taken it.
        ask.findViewById(R.id.btn_commit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("入驻年费：￥365.00/年", ((TextView) ask.findViewById(R.id.tv_year_fee)).getText().toString());
        // The server row holds exactly what was sent: the name, the picked place's name as
        // address, its latitude, and state "2".
        JsonObject shop = server.find("shops", "userId", "9601");
        assertEquals("王府井便利店", shop.get("shopname").getAsString());
        assertEquals(picked.name, shop.get("detailaddress").getAsString());
        assertEquals(picked.location.latitude, shop.get("latitude").getAsDouble(), 1e-9);
        assertEquals("2", shop.get("state").getAsString());

        // Paying goes through the WeChat flow, which answers unpaid here; the order stays "0" and
        // the shop's state does not change.
        ask.findViewById(R.id.btn_pay).performClick();
        waitToast("支付未完成，年费尚未缴纳，店铺待缴费后开通");
        assertEquals("0", server.find("orders", "shopid", shop.get("id").getAsString()).get("state").getAsString());
        assertEquals("2", shop.get("state").getAsString());
        ask.findViewById(R.id.btn_commit).performClick(); // a second application is refused
        waitToast("您已提交过入驻申请");
    }

    @Test
    public void mapPickerReturnsAddressLatLon() throws Exception {
        // User 9602 opens the form with the changjia tag.
        AskForAdmissionActivity ask = open("9602", "changjia");
        ask.findViewById(R.id.tv_address).performClick();
        MapSelectLocationActivity map = next(ask, MapSelectLocationActivity.class);
        ListView pois = map.findViewById(R.id.position_lv);
        // Before the map moves, the first row is the address built from the injected position.
        waitList(pois, "北京市城区北纬39.9087东经116.3975");
        map.findViewById(R.id.tv_confirm).performClick();
        // The picker finishes with result code 500 and returns lat, lon and address as string
        // extras, which the form then shows.
        assertEquals(500, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("39.9087", result.getStringExtra("lat"));
        assertEquals("116.3975", result.getStringExtra("lon"));
        assertEquals("北京市城区北纬39.9087东经116.3975", result.getStringExtra("address"));
        returnTo(ask, map);
        assertEquals("北京市城区北纬39.9087东经116.3975", ((TextView) ask.findViewById(R.id.tv_address)).getText().toString());

        // a typed keyword's places show in position_lv beside the open search panel; one is picked
        ask.findViewById(R.id.tv_address).performClick();
        map = next(ask, MapSelectLocationActivity.class);
        pois = map.findViewById(R.id.position_lv);
        waitList(pois, "北京市城区北纬39.9087东经116.3975");
        // Opening the search panel and typing a keyword lists matching places in position_lv.
        map.findViewById(R.id.position_search).performClick();
        ((EditText) map.findViewById(R.id.position_edit)).setText("写字楼");
        waitList(pois, "写字楼");
        // The list's and the city panel's visible rectangles must not overlap, so no result is
        // hidden behind the panel.
        Rect list = new Rect(), panel = new Rect();
        assertTrue(pois.getGlobalVisibleRect(list));
        assertTrue(map.findViewById(R.id.changcity).getGlobalVisibleRect(panel));
        assertFalse(Rect.intersects(list, panel));
        // The third row (index 2) is picked.
        PoiInfo picked = (PoiInfo) pois.getAdapter().getItem(2);
        pois.performItemClick(null, 2, 2);
        // The expected name is rebuilt from the picked place's coordinates with Locale.US, so the
        // decimal mark is a point on any default locale.
        String address = "北京市城区" + String.format(Locale.US, "北纬%.4f东经%.4f", picked.location.latitude, picked.location.longitude);
        // After the pick, the address appears first in secrch_lv rather than in position_lv.
        waitList((ListView) map.findViewById(R.id.secrch_lv), address);
        map.findViewById(R.id.tv_confirm).performClick();
        returnTo(ask, map);
        assertEquals(address, ((TextView) ask.findViewById(R.id.tv_address)).getText().toString());
        // lat is the latitude as String.valueOf prints it, not the four-decimal form used in the
        // address name.
        assertEquals(String.valueOf(picked.location.latitude), shadowOf(map).getResultIntent().getStringExtra("lat"));
    }

    @Test
    public void mapPickerTappedPlaceConfirmedAtOnce() throws Exception {
        // Opened directly, with no caller intent.
        MapSelectLocationActivity map = Robolectric.buildActivity(MapSelectLocationActivity.class).setup().get();
        ListView pois = map.findViewById(R.id.position_lv);
        waitList(pois, "北京市城区北纬39.9087东经116.3975");
        PoiInfo picked = (PoiInfo) pois.getAdapter().getItem(3);
        pois.performItemClick(null, 3, 3);
        map.findViewById(R.id.tv_confirm).performClick(); // before the map has moved there
        // The address returned is the tapped place's own name, not an address built from
        // coordinates.
        assertEquals(picked.name, shadowOf(map).getResultIntent().getStringExtra("address"));
        assertEquals(String.valueOf(picked.location.latitude), shadowOf(map).getResultIntent().getStringExtra("lat"));
    }

    @Test
    public void mapPickerWithoutAFix() throws Exception {
        // With both properties cleared, the picker has no position.
        System.clearProperty("bianmin.lat");
        System.clearProperty("bianmin.lon");
        try {
            // a keyword is still searched, and an emptied keyword empties the list
            ActivityController<MapSelectLocationActivity> controller = Robolectric.buildActivity(MapSelectLocationActivity.class).setup();
            final ListView pois = controller.get().findViewById(R.id.position_lv);
            controller.get().findViewById(R.id.position_search).performClick();
            ((EditText) controller.get().findViewById(R.id.position_edit)).setText("写字楼");
            waitList(pois, "写字楼");
            ((EditText) controller.get().findViewById(R.id.position_edit)).setText("");
            // Both the adapter count and the drawn children must reach 0, so rows left on screen
            // also fail the check.
            waitUntil(() -> pois.getAdapter().getCount() == 0 && pois.getChildCount() == 0);

            // left before any place showed: a later fix no longer reaches it
            controller = Robolectric.buildActivity(MapSelectLocationActivity.class).setup();
            // This picker is destroyed before any place shows. position() then restores the
            // properties, and idling for three seconds gives a late position time to arrive.
            controller.pause().stop().destroy();
            position();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // A null adapter shows that nothing reached the destroyed picker.
            assertNull(((ListView) controller.get().findViewById(R.id.position_lv)).getAdapter());
        } finally {
            // Restored even when an assertion fails, so later tests still get a position.
            position();
        }
    }

    /**
     * Runs the form through its full setup lifecycle with the userId and TAG extras.
     */
    private static AskForAdmissionActivity open(String userId, String tag) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AskForAdmissionActivity.class);
        in.putExtra("userId", userId);
        in.putExtra("TAG", tag);
        return Robolectric.buildActivity(AskForAdmissionActivity.class, in).setup().get();
    }

    /** waits until the POI list's first row starts with text */
    private static void waitList(final ListView list, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count check guards getItem(0), and the cast expects the adapter's items to
                // be PoiInfo.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && ((PoiInfo) list.getAdapter().getItem(0)).name.startsWith(text);
            }
        });
    }

    private static void returnTo(Activity caller, Activity finished) {
        // The picker must have called finish before its result is delivered.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
