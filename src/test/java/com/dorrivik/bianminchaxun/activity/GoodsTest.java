/*
 * Exercises a merchant's shop and goods screens against the stub server's rows for user 201,
 * logged in by writing USER_ID to preferences before each test. Tests read the goods grid through
 * its adapter: item finds a listed bean by id or name, and cell builds that row's view afresh, so
 * clicks reach listeners bound to the current data. After each action, server.find checks the
 * server's rows. Pausing and resuming the controller is how a test comes back to the goods list so
 * that it reloads. copy writes bundled pictures into app storage and returns paths for the
 * selector result.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.GoodsManageBean;
import com.dorrivik.bianminchaxun.fragment.PersonCenterFragment;
import com.dorrivik.bianminchaxun.fragment.PersonCenterFragmentTest;
import com.dorrivik.bianminchaxun.rong.NewGoodsCuiActivity;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/**
 * A merchant's shop and goods (own rows: user 201, shop 201, products 201-203; user 7's shop 6
 * awaits its fee).
 */
public class GoodsTest extends AppTest {
    /**
     * The application context, also used to reach the shadowed connectivity service and the latest
     * popup.
     */
    private Application app;

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        // Stored under USER_ID before each test so the screens run as user 201.
        PreferencesUtils.setStringPreferences(app, "USER_ID", "201");
    }

    /** From the me tab: my shop shows, an edit is saved and shows again, goods manage opens; renewing answers unpaid */
    @Test
    public void myShopEditAndRenew() throws Exception {
        // openTab shows the me tab for user 201 with its name, phone and "1"; iv_right2 opens the
        // shop screen.
        PersonCenterFragment tab = PersonCenterFragmentTest.openTab("201", "店主201", "13800000201", "1");
        tab.getView().findViewById(R.id.iv_right2).performClick();
        final MyShopActivity shop = next(tab.getActivity(), MyShopActivity.class);
        // The shop data arrives from the server, so the test waits for the name before editing.
        waitText(shop, R.id.et_shopname, "货架小铺");
        ((EditText) shop.findViewById(R.id.et_worktime)).setText("10:00-20:00");
        shop.findViewById(R.id.et_address).performClick(); // the address comes from the map picker
        // The map picker's result is fed back directly with code 500 and address, lat and lon
        // extras, without showing the map screen.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivity(), 500, new Intent()
                .putExtra("address", "北京市东城区新地址1号").putExtra("lat", "39.91").putExtra("lon", "116.40"));
        shop.findViewById(R.id.btn_save).performClick();
        waitToast("修改成功");
        // The latitude saved on the server is the one from the returned string, 39.91.
        assertEquals(39.91, server.find("shops", "id", "201").get("latitude").getAsDouble(), 1e-9);
        // A new MyShopActivity shows that the saved work time comes back from the server.
        MyShopActivity again = buildActivity(MyShopActivity.class).setup().get();
        waitText(again, R.id.et_worktime, "10:00-20:00");
        again.findViewById(R.id.btn_goods).performClick();
        GoodsManageActivity goods = next(again, GoodsManageActivity.class);
        // Goods manage opens for shop 201.
        assertEquals("201", goods.getIntent().getStringExtra("shopid"));

        // User 7, whose shop 6 awaits its fee, is taken to MyShopActivity1 instead.
        tab = PersonCenterFragmentTest.openTab("7", "店主7", "13800000007", "1");
        tab.getView().findViewById(R.id.iv_right2).performClick();
        final MyShopActivity1 unpaid = next(tab.getActivity(), MyShopActivity1.class);
        // Waits for the shop name to load before paying.
        waitUntil(() -> ((TextView) unpaid.findViewById(R.id.tv_shopname)).getText().length() > 0);
        unpaid.findViewById(R.id.btn_pay).performClick();
        waitToast("支付未完成，店铺仍待缴纳年费");
        // The unpaid answer leaves the shop's state at "2".
        assertEquals("2", server.find("shops", "id", "6").get("state").getAsString());
    }

    /** The goods list with pictures; shelve flips the label after the popup; delete after the dialog */
    @Test
    public void goodsShelveAndDelete() throws Exception {
        final GoodsManageActivity goods = openGoods();
        // Picture addresses in the list are relative paths as the server stores them.
        assertEquals("upload/product4.png", item(goods, "203").getImgurl().get(0));
        View cell = cell(goods, "203");
        assertEquals("上架", ((TextView) cell.findViewById(R.id.tv_undercarriage)).getText().toString());
        cell.findViewById(R.id.tv_undercarriage).performClick();
        // The shelve confirmation is a PopupWindow, found through the application's shadow.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertEquals("确定要上架？", ((TextView) pop.getContentView().findViewById(R.id.content_textview)).getText().toString());
        pop.getContentView().findViewById(R.id.sure_button).performClick();
        // The bean's status turns "1" only after the server answers; the cell is then rebuilt to
        // read the new label.
        waitUntil(() -> item(goods, "203") != null && "1".equals(item(goods, "203").getStatus()));
        assertEquals("下架", ((TextView) cell(goods, "203").findViewById(R.id.tv_undercarriage)).getText().toString());
        assertEquals("0", server.find("products", "id", "203").get("shelvestatus").getAsString()); // listed again

        cell(goods, "201").findViewById(R.id.tv_delete).performClick();
        // Delete asks through a Dialog rather than a popup, so ShadowDialog finds it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        // Waiting for 201 to go while 203 is still listed proves the list reloaded rather than
        // emptied.
        waitUntil(() -> item(goods, "201") == null && item(goods, "203") != null);
        assertNull(server.find("products", "id", "201"));
    }

    /** An item without pictures is listed; deleted, then the reload finds no network: no stale cells stay */
    @Test
    public void itemWithoutPicturesDeletedOffline() throws Exception {
        // A product row without pictures is added straight to the server's table under a fresh id.
        JsonObject p = new JsonObject();
        String id = server.newId();
        p.addProperty("id", id);
        p.addProperty("shopid", "201");
        p.addProperty("name", "无图商品");
        p.addProperty("shelvestatus", "0");
        p.addProperty("createtime", 1735948800000L);
        server.table("products").add(p);
        GoodsManageActivity goods = openGoods();
        cell(goods, id).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        // The network is removed only after the delete is confirmed, so the delete reaches the
        // server while the reload that follows finds no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        waitToast("网络连接失败！请检查网络连接");
        assertNull(server.find("products", "id", id));
        // The grid must be empty rather than keep the cells shown before the delete.
        assertEquals(0, ((GridView) goods.findViewById(R.id.gridview_goods)).getCount());
    }

    /** Add goods with two pictures, one removed: saved with the remaining one and listed; empty name; no picture */
    @Test
    public void addGoodsWithRemovedPicture() throws Exception {
        // The controller is kept so the list can be paused and resumed later.
        ActivityController<GoodsManageActivity> ctl = buildActivity(GoodsManageActivity.class,
                new Intent().putExtra("shopid", "201")).setup();
        GoodsManageActivity goods = ctl.get();
        goods.findViewById(R.id.tv_manage).performClick();
        final NewGoodsCuiActivity add = next(goods, NewGoodsCuiActivity.class);
        // An empty name is caught on the device with a toast, and no progress dialog stays open.
        add.findViewById(R.id.tv_save).performClick();
        waitToast("请输入产品名称");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) add.findViewById(R.id.et_name)).setText("新品丁");
        ((EditText) add.findViewById(R.id.et_goods)).setText("丁的简介");
        add.findViewById(R.id.tv_save).performClick(); // no picture yet: the server's answer shows
        waitToast("请上传产品图片");
        // The permissions are granted so that tapping the add cell starts the picture selector.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = add.findViewById(R.id.gvBannerImage);
        // While no picture is chosen, the add cell is cell 0; its view is built by hand so it can
        // be clicked.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(copy("head1.png"));
        picked.add(copy("product1.png"));
        // The selector's result carries the chosen paths under select_result.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add cell
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_del).performClick(); // remove head1
        assertEquals(2, grid.getAdapter().getCount());
        add.findViewById(R.id.tv_save).performClick();
        // The add screen finishes once the save succeeds.
        waitUntil(add::isFinishing);

        ctl.pause().resume(); // back on the goods list, which reloads
        waitUntil(() -> item(goods, "新品丁") != null);
        JsonObject saved = server.find("products", "name", "新品丁");
        JsonArray pictures = saved.getAsJsonArray("pictures");
        // Only the picture left in the grid is uploaded.
        assertEquals(1, pictures.size());
        assertEquals(pictures.get(0).getAsString(), item(goods, "新品丁").getImgurl().get(0));
        // The stored bytes are decoded with inJustDecodeBounds, so only the size is read, and the
        // width tells the two pictures apart.
        byte[] stored = server.file(pictures.get(0).getAsString());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, o);
        assertEquals(120, o.outWidth); // product1 (120 px) stays, head1 (96 px) is gone
    }

    /** Edit goods: the form shows the product, a change is saved and listed */
    @Test
    public void editGoods() throws Exception {
        ActivityController<GoodsManageActivity> ctl = buildActivity(GoodsManageActivity.class,
                new Intent().putExtra("shopid", "201")).setup();
        final GoodsManageActivity goods = ctl.get();
        // Waits until product 202 is listed.
        waitUntil(() -> item(goods, "202") != null);
        cell(goods, "202").findViewById(R.id.tv_edit).performClick();
        final NewGoodsActivity1 edit = next(goods, NewGoodsActivity1.class);
        assertEquals("试用商品乙", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("乙的简介", ((EditText) edit.findViewById(R.id.et_goods)).getText().toString());
        GridView grid = edit.findViewById(R.id.gvBannerImage);
        // Two pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_del).performClick(); // drop product3.png
        ((EditText) edit.findViewById(R.id.et_name)).setText("试用商品乙改");
        edit.findViewById(R.id.tv_save).performClick();
        waitToast("修改成功");
        assertTrue(edit.isFinishing());

        ctl.pause().resume();
        // Waits for the reloaded list to show the new name.
        waitUntil(() -> item(goods, "202") != null && "试用商品乙改".equals(item(goods, "202").getProductname()));
        assertEquals(1, item(goods, "202").getImgurl().size());
        // After dropping position 1, the remaining picture is product2.png.
        assertEquals("upload/product2.png", item(goods, "202").getImgurl().get(0));
    }

    /**
     * Opens the list for shop 201 and waits until product 203 shows.
     */
    private GoodsManageActivity openGoods() throws Exception {
        final GoodsManageActivity goods = buildActivity(GoodsManageActivity.class,
                new Intent().putExtra("shopid", "201")).setup().get();
        waitUntil(() -> item(goods, "203") != null);
        return goods;
    }

    /** the listed item with this id or name, or null */
    private static GoodsManageBean.DataBean item(GoodsManageActivity goods, String idOrName) {
        GridView grid = goods.findViewById(R.id.gridview_goods);
        // The grid has no adapter until the first answer, so null here means nothing is listed
        // yet.
        if (grid.getAdapter() == null) return null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            GoodsManageBean.DataBean b = (GoodsManageBean.DataBean) grid.getAdapter().getItem(i);
            // Matching by name finds a new product whose id the test does not know.
            if (idOrName.equals(b.getId()) || idOrName.equals(b.getProductname())) return b;
        }
        return null;
    }

    private static View cell(GoodsManageActivity goods, String id) {
        GridView grid = goods.findViewById(R.id.gridview_goods);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (id.equals(((GoodsManageBean.DataBean) grid.getAdapter().getItem(i)).getId())) {
                // The row is a fresh view from the adapter, not an on-screen child, so the result
                // does not depend on layout.
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        // Fails the test when no listed item has this id.
        throw new AssertionError("no item " + id);
    }

    private static void waitText(final Activity a, final int id, final String text) throws Exception {
        // Polls until the view's text equals the expected text.
        waitUntil(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    /** a picture on the device, copied from the server's bundled files */
    private String copy(String name) throws Exception {
        // Written into the app's files directory under a pick_ prefix.
        File f = new File(app.getFilesDir(), "pick_" + name);
        // The pictures are read from the stub server's upload folder on the test classpath.
        try (InputStream in = getClass().getResourceAsStream("/stub/files/upload/" + name);
             FileOutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        // The absolute path is what the selector result carries.
        return f.getAbsolutePath();
    }
}
