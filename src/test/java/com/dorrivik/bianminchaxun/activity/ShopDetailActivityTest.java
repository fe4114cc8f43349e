/*
 * Covers the shop detail screen opened from the first row of the home list, using the home, list,
 * row and text helpers from HomePageFragmentTest. logIn runs before each test; it stores user 1811
 * and sets the bianmin.lat and bianmin.lon system properties, and that latitude later appears in
 * the navigation intent. openShop returns only after the shop name has loaded, so each test that
 * starts from it sees filled views; tv and waitText read a TextView of any activity or wait for
 * its text. The tests go from checks on the page itself to the intents it starts (share, call,
 * navigation, chat, product detail and big picture), and then to shop and product ids that do not
 * exist.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.home;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.list;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.row;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop page opened from the home list: tabs, follow, share, call, navigate, chat, a product. */
public class ShopDetailActivityTest extends AppTest {

    @Before
    public void logIn() {
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "USER_ID", "1811");
        System.setProperty("bianmin.lat", "39.9087");
        System.setProperty("bianmin.lon", "116.3975");
    }

    /** the first shop of the home list (李记小吃, shop 1), loaded */
    private static ShopDetailActivity openShop() throws Exception {
        ActivityMain main = home();
        // The click goes to the row's rv_item_shop view, not to the row itself.
        row(list(main), 0).findViewById(R.id.rv_item_shop).performClick();
        final ShopDetailActivity shop = next(main, ShopDetailActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Shop details arrive asynchronously, and a matching name is the sign that the
                // page has finished loading.
                return "李记小吃".equals(tv(shop, R.id.tv_shopname));
            }
        });
        return shop;
    }

    private static String tv(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(final android.app.Activity a, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing view counts as not yet matching, instead of failing with a
                // NullPointerException inside tv.
                return a.findViewById(id) != null && text.equals(tv(a, id));
            }
        });
    }

    @Test
    public void tabsAndFollowCounts() throws Exception {
        JsonObject row = server.find("shops", "id", "1");
        // The baseline is read before openShop, because opening the page already changes the
        // count.
        long views = row.get("views").getAsLong();
        ShopDetailActivity shop = openShop();
        // The fan count is read after the page has loaded and must match the 粉丝: label exactly.
        long fans = row.get("followNum").getAsLong();
        assertEquals("粉丝:" + fans, tv(shop, R.id.tv_fans_count));
        // substring(4) skips the first four characters of the label so that the rest parses as a
        // long.
        assertTrue(Long.parseLong(tv(shop, R.id.tv_browse_count).substring(4)) > views); // the page and its tabs each count a look
        assertEquals("010-65550001", tv(shop, R.id.tv_contact_shop));
        // products tab
        final RecyclerView products = shop.findViewById(R.id.rv_products);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return products.getAdapter() != null;
            }
        });
        int onShelf = 0;
        // Only products with shelvestatus 0 are counted; the products tab must show exactly that
        // many.
        for (JsonObject p : server.where("products", "shopid", "1")) if ("0".equals(p.get("shelvestatus").getAsString())) onShelf++;
        assertEquals(onShelf, products.getAdapter().getItemCount());
        // info tab
        shop.findViewById(R.id.rabtn_shopinformation).performClick();
        waitText(shop, R.id.tv_shop_address, "北京市东城区东长安街1号");
        assertEquals("08:00-22:00", tv(shop, R.id.tv_shop_workdate));
        assertEquals("美食", tv(shop, R.id.tv_shop_category));
        assertEquals("正宗北京小吃，欢迎光临。", tv(shop, R.id.tv_shop_introduce));
        // follow raises the fans, unfollow lowers them
        shop.findViewById(R.id.tv_guanzhu).performClick();
        // The follow request replies asynchronously; the label switching is the sign it finished,
        // and only then are the toast and the count checked.
        waitText(shop, R.id.tv_guanzhu, "已关注");
        assertToast("关注成功");
        assertEquals("粉丝:" + (fans + 1), tv(shop, R.id.tv_fans_count));
        shop.findViewById(R.id.tv_guanzhu).performClick();
        waitText(shop, R.id.tv_guanzhu, "关注");
        assertEquals("粉丝:" + fans, tv(shop, R.id.tv_fans_count));
    }

    @Test
    public void shareCallNavigate() throws Exception {
        ShopDetailActivity shop = openShop();
        // share
        shop.findViewById(R.id.iv_fenxiang).performClick();
        waitToast("分享成功");
        // The shared content must contain the share URL for shop 1.
        assertTrue(String.valueOf(OnekeyShare.lastShared()).contains("shop/shareShop.bm?shopId=1"));
        // The same URL is fetched from the test server, and the page must show the shop name in an
        // h2 heading.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(server.url() + "/convenientApp/shop/shareShop.bm?shopId=1").openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<h2>李记小吃</h2>"));
        }
        // call: asks for the permission, then dials
        shop.findViewById(R.id.tv_contact_shop).performClick();
        // The call button first asks for CALL_PHONE; the test grants the permission and then hands
        // the result to the activity itself.
        ShadowActivity.PermissionsRequest request = shadowOf(shop).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shop.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI uses the shop's contact number as shown on the page.
        assertEquals("tel:010-65550001", call.getDataString());
        // navigate: no map app, then Gaode installed
        shop.findViewById(R.id.tv_daohang).performClick();
        // No map app is installed at this point, so the tap only shows the toast.
        assertToast("请安装导航地图软件");
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing a package named com.autonavi.minimap in the shadow package manager is what
        // makes the map choice appear.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        shop.findViewById(R.id.tv_daohang).performClick();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gaodeLayout);
        // Only the Gaode package is installed, so the Baidu entry in the same dialog is hidden.
        assertEquals(android.view.View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.baiduLayout).getVisibility());
        sheet.performClick();
        Intent navi = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The navigation data carries the latitude set in logIn.
        assertTrue(navi.getDataString().contains("lat=39.9087"));
    }

    /** a shop and a product that are gone: each page says so; share, navigate and 进店 then do nothing */
    @Test
    public void goneShopAndProduct() throws Exception {
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "LATITUDE", "39.9087");
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "LONGITUDE", "116.3975");
        // SHOP_ID 0 matches no shop, so the page shows 店铺不存在; share and navigate are tapped
        // afterwards only to check that nothing fails.
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("SHOP_ID", "0")).setup().get();
        waitToast("店铺不存在");
        shop.findViewById(R.id.iv_fenxiang).performClick();
        shop.findViewById(R.id.tv_daohang).performClick();
        ProductdetailActivity product = Robolectric.buildActivity(ProductdetailActivity.class, new Intent().putExtra("PRO_ID", "0")).setup().get();
        // PRO_ID 0 matches no product, and with no product loaded the 进店 tap must start no
        // activity.
        waitToast("产品不存在");
        product.findViewById(R.id.tv_gostore).performClick();
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void chatAndOwnShopRefused() throws Exception {
        ShopDetailActivity shop = openShop();
        shop.findViewById(R.id.tv_customer_service).performClick();
        Intent chat = shadowOf(shop).getNextStartedActivity();
        // The chat intent is resolved through the package manager, so an implicit intent passes as
        // long as it reaches ConversationActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("李记小吃", tv(conversation, R.id.tv_shop_name));
        // the owner of shop 1 (user 2) may not chat with it
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "USER_ID", "2");
        // USER_ID is changed after the page has loaded, so the same button is checked again
        // against the new user.
        shop.findViewById(R.id.tv_customer_service).performClick();
        assertToast("您不能与自己聊天！");
    }

    @Test
    public void productDetailAndBigPicture() throws Exception {
        ShopDetailActivity shop = openShop();
        final RecyclerView products = shop.findViewById(R.id.rv_products);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return products.getAdapter() != null;
            }
        });
        row(products, 0).findViewById(R.id.ll_pro).performClick();
        final ProductdetailActivity product = next(shop, ProductdetailActivity.class);
        waitText(product, R.id.tv_productname, "豆汁焦圈");
        assertEquals("豆汁焦圈，品质保证。", tv(product, R.id.tv_productjj));
        ViewPager pager = (ViewPager) ((ViewGroup) product.findViewById(R.id.gallery)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        // The ViewPager's page is created directly with instantiateItem, so a first page view
        // exists to be clicked.
        pager.getAdapter().instantiateItem(pager, 0);
        ((android.view.View) pager.getChildAt(0)).performClick();
        BigImageActivity big = next(product, BigImageActivity.class);
        // The big-picture screen receives the product's relative picture path, not a full URL.
        assertEquals("upload/product1.png", big.getIntent().getStringExtra("picture"));
        big.findViewById(R.id.big_image).performClick();
        // Tapping the big image closes that screen.
        assertTrue(big.isFinishing());
        // 进店 opens the product's shop
        product.findViewById(R.id.tv_gostore).performClick();
        // The product page passes its shop id to the shop screen it opens.
        assertEquals("1", next(product, ShopDetailActivity.class).getIntent().getStringExtra("SHOP_ID"));
    }
}
