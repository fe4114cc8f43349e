/*
 * Robolectric tests drive the main screen's information tab and the screens it opens (category
 * list, post detail, full-size picture, phone call) against the data the server is seeded with.
 * openMain writes a user id and fixes the device position through system properties before
 * building the activity, and board then waits for the tab's fragment. The helpers list, text and
 * row reach into that fragment's views, and nearestTitle works out from the server's infos table
 * which post must come first. Expected counts and titles are read from the server tables where
 * possible, and each asynchronous load is awaited with waitUntil before asserting.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.ActivityMain;
import com.dorrivik.bianminchaxun.activity.BigImageActivity;
import com.dorrivik.bianminchaxun.activity.InformationClassifyItemActivity;
import com.dorrivik.bianminchaxun.activity.InformationDetailsActivity;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The information board tab: categories and nearby posts (refresh, load more), the posts of a
 * category, a post's detail (pictures full size, call).
 */
public class InformationPlatformFragmentTest extends AppTest {
    /**
     * Granted before the main screen is built so that location can be obtained. It is public
     * because PersonCenterFragmentTest grants the same set.
     */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /** logged in as userId, at the seed's position: the main screen with the information tab chosen */
    public static ActivityMain openMain(String userId) {
        // The preference and both properties are written before buildActivity, so they are in
        // place when the screen starts. The coordinates are the same ones nearestTitle measures
        // from.
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtils.setStringPreferences(app, "USER_ID", userId);
        System.setProperty("bianmin.lat", "39.9087");
        System.setProperty("bianmin.lon", "116.3975");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Clicking the radio button switches to the information tab, but its fragment may not have
        // a view yet, which is why board waits.
        main.findViewById(R.id.rb_information).performClick();
        return main;
    }

    public static InformationPlatformFragment board(final ActivityMain main) throws Exception {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the fragment it finds.
        final InformationPlatformFragment[] board = new InformationPlatformFragment[1];
        waitUntil(() -> {
            // Every fragment is rescanned on each poll, and a match without a view is skipped, so
            // the wait lasts until the tab is both added and inflated.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof InformationPlatformFragment && f.getView() != null) board[0] = (InformationPlatformFragment) f;
            return board[0] != null;
        });
        return board[0];
    }

    public static RecyclerView list(InformationPlatformFragment board) {
        // Relies on getView being non-null, which holds for a fragment returned by board.
        return board.getView().findViewById(R.id.rv_information_platform);
    }

    static String text(View parent, int id) {
        // The id must name a TextView in parent; a missing view or a view of another type throws,
        // which fails the calling test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** the title of the post nearest to the seed's position, from the server's data */
    static String nearestTitle() {
        // A linear scan for the smallest distance. The strict less-than keeps the earlier row on a
        // tie, and an empty table leaves best null, so the final get throws.
        JsonObject best = null;
        double km = Double.MAX_VALUE;
        for (JsonElement e : server.table("infos")) {
            JsonObject p = e.getAsJsonObject();
            // The argument order pairs wei with the seed latitude and jing with the seed
            // longitude.
            double d = StubServer.distanceKm(39.9087, 116.3975, p.get("wei").getAsDouble(), p.get("jing").getAsDouble());
            if (d < km) {
                km = d;
                best = p;
            }
        }
        return best.get("title").getAsString();
    }

    @Test
    public void categoriesNearbyPostsRefreshLoadMore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION); // the home tab asks first
        ActivityMain main = openMain("1");
        InformationPlatformFragment board = board(main);

        // The category pager gets its adapter only after the categories arrive, so it is awaited
        // before its page count is read.
        final ViewPager pager = board.getView().findViewById(R.id.vp_classification);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount()); // 6 categories, 4 a page
        // There is one indicator per pager page, so the count equals the two pages above.
        assertEquals(2, ((LinearLayout) board.getView().findViewById(R.id.ll_indicators)).getChildCount());
        GridView first = (GridView) pager.getChildAt(0);
        // getView with a null convertView builds the first cell fresh, checking that the first
        // category comes first in order.
        assertEquals("招聘求职", first.getAdapter().getView(0, null, first).<TextView>findViewById(R.id.tv_rv_item).getText().toString());

        final RecyclerView list = list(board);
        // The first page of nearby posts holds 10 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 must be the post nearestTitle picks from the server data, so the list is sorted
        // nearest first.
        assertEquals(nearestTitle(), text(row, R.id.tv_title));
        // The prefix followed by "0." means the shown distance of the nearest post is below one.
        assertTrue(text(row, R.id.tv_instance).startsWith("距离0."));

        final SmartRefreshLayout refresh = board.getView().findViewById(R.id.refresh_information_platform);
        // The total is taken from the server, so the expected size after one load-more is capped
        // by it. For example, 14 posts give 14 rows and 30 posts give 20.
        final int all = server.table("infos").size();
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == Math.min(20, all));
        // The load-more must finish before the reload below, or its rows could land on top of the
        // fresh first page.
        waitUntil(() -> !refresh.isLoading());
        EventBus.getDefault().post(new MessageEvent("publish")); // a post published: the list again from its first page
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(refresh.autoRefresh());
        // A pull-to-refresh, like the publish event, resets to the first page of 10 instead of
        // adding to the 20.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aPostWithoutPicturesShowsNoneOfAnotherRow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        final RecyclerView list = list(board(openMain("1")));
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls one position at a time and stops once the row is attached or at position 9.
        for (int i = 1; i < 10 && row(list, "二手冰箱出售") == null; i++) { // rows are used again further down
            list.scrollToPosition(i);
            waitUntil(() -> true);
        }
        // If the row never became visible, row returns null and this throws. The assertion allows
        // either a hidden image view or one without a drawable, so the row shows no picture from
        // another post.
        ImageView first = row(list, "二手冰箱出售").findViewById(R.id.iv1);
        assertFalse(first.isShown() && first.getDrawable() != null);
    }

    /** the shown row of the post with this title, or null */
    static View row(RecyclerView list, String title) {
        // Only attached children are searched, not the whole adapter, and the first row whose
        // title matches is returned.
        for (int i = 0; i < list.getChildCount(); i++)
            if (title.equals(text(list.getChildAt(i), R.id.tv_title))) return list.getChildAt(i);
        return null;
    }

    @Test
    public void categoryOpensItsPostsAndAPostItsDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        ActivityMain main = openMain("1");
        InformationPlatformFragment board = board(main);
        final ViewPager pager = board.getView().findViewById(R.id.vp_classification);
        waitUntil(() -> pager.getAdapter() != null);
        GridView grid = (GridView) pager.getChildAt(0);
        // Position 1 of the first grid page is the second category, whose name the category screen
        // must then show in its header.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        InformationClassifyItemActivity category = next(main, InformationClassifyItemActivity.class);
        assertEquals("房屋租售", text(category.getWindow().getDecorView(), R.id.tv_classifyname));
        final RecyclerView posts = category.findViewById(R.id.rv_classify);
        // The expected row count is read from the server's posts of that category, so seeded
        // additions keep the test valid.
        final int count = server.where("infos", "informationcategories", "房屋租售").size();
        waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == count);
        View row = posts.findViewHolderForAdapterPosition(0).itemView;
        String title = text(row, R.id.tv_title);
        // The click target is the row's inner layout, not itemView, because that layout carries
        // the listener that opens the detail.
        row.findViewById(R.id.ll_rv_item).performClick();
        final InformationDetailsActivity detail = next(category, InformationDetailsActivity.class);
        waitUntil(() -> title.equals(text(detail.getWindow().getDecorView(), R.id.tv_publish_title)));
    }

    @Test
    public void detailShowsThePostPicturesAndCalls() throws Exception {
        // The first controller is only created, never started, so the detail request is still
        // outstanding while its views are tapped.
        Application app = RuntimeEnvironment.getApplication();
        // before the details come no picture opens, and leaving before they come is quiet
        ActivityController<InformationDetailsActivity> early = Robolectric.buildActivity(InformationDetailsActivity.class,
                new Intent(app, InformationDetailsActivity.class).putExtra("itemId", "13")).create();
        early.get().findViewById(R.id.iv1).performClick();
        early.get().findViewById(R.id.iv_icon).performClick();
        // Neither the first picture nor the publisher icon opens anything while no details have
        // arrived.
        assertNull(shadowOf(early.get()).getNextStartedActivity());
        early.get().findViewById(R.id.iv_back).performClick();
        early.pause().stop().destroy();
        // Waits until work is queued on the main looper again, so the late answer for the
        // destroyed screen is handled within this test and must not throw.
        waitUntil(() -> !shadowOf(Looper.getMainLooper()).isIdle());

        InformationDetailsActivity detail = Robolectric.buildActivity(InformationDetailsActivity.class,
                new Intent(app, InformationDetailsActivity.class).putExtra("itemId", "13")).setup().get();
        final View page = detail.getWindow().getDecorView();
        waitUntil(() -> !text(page, R.id.tv_publish_title).isEmpty());
        // These expected values are the seeded fields of post 13.
        assertEquals("两居室出租", text(page, R.id.tv_publish_title));
        assertEquals("店主4", text(page, R.id.tv_publisher_name));
        assertEquals("近地铁两居室整租，拎包入住。", text(page, R.id.tv_publisher_content));
        assertEquals("13900000003", text(page, R.id.tv_contact_phone));
        assertEquals("2026-12-04 09:03:00", text(page, R.id.tv_publisher_time));

        // The third picture opens the full-size screen with the picture's relative path, and the
        // server must hold a non-empty file at that path.
        detail.findViewById(R.id.iv3).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("upload/info6.png", big.getStringExtra("picture"));
        assertTrue(server.file("upload/info6.png").length > 0);

        // the phone: first the permission, then the call
        detail.findViewById(R.id.tv_contact_phone).performClick();
        // Without CALL_PHONE the first tap only requests the permission and starts nothing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_contact_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once the permission is granted, the same tap starts ACTION_CALL with a tel: URI built
        // from the shown number.
        assertEquals("tel:13900000003", call.getDataString());

        // a post without pictures: no picture to tap
        InformationDetailsActivity bare = Robolectric.buildActivity(InformationDetailsActivity.class,
                new Intent(app, InformationDetailsActivity.class).putExtra("itemId", "16")).setup().get();
        final View barePage = bare.getWindow().getDecorView();
        waitUntil(() -> !text(barePage, R.id.tv_publish_title).isEmpty());
        // Post 16 has no pictures, so the first picture view is both hidden and disabled, and
        // tapping it cannot open anything.
        assertFalse(bare.findViewById(R.id.iv1).isShown());
        assertFalse(bare.findViewById(R.id.iv1).isEnabled());
    }

    @Test
    public void aRowWithoutPicturesKeepsNoEarlierPicture() throws Exception {
        // deepCopy keeps the id and category changes below from altering post 11 in the table.
        JsonObject pictured0 = server.find("infos", "id", "11").deepCopy(); // a pictured post of the category for this run: others delete theirs
        pictured0.addProperty("id", "901");
        pictured0.addProperty("informationcategories", "二手转让");
        server.table("infos").add(pictured0);
        InformationClassifyItemActivity category = Robolectric.buildActivity(InformationClassifyItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationClassifyItemActivity.class).putExtra("typename", "二手转让")).setup().get();
        final RecyclerView posts = category.findViewById(R.id.rv_classify);
        final int count = server.where("infos", "informationcategories", "二手转让").size(); // one post without pictures
        waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == count);
        // A single holder is created and rebound by hand, which imitates a recycled row going from
        // one post to another.
        RecyclerView.ViewHolder row = posts.getAdapter().createViewHolder(posts, 0);
        int bare = -1, pictured = -1;
        // Binding each position in turn finds the post without pictures and one pictured post, the
        // last such position seen.
        for (int i = 0; i < count; i++) {
            posts.getAdapter().bindViewHolder(row, i);
            if ("二手冰箱出售".equals(text(row.itemView, R.id.tv_title))) bare = i; else pictured = i;
        }
        posts.getAdapter().bindViewHolder(row, pictured);
        // Wrapping iv1 in a Glide target reads the request Glide keeps on that view.
        DrawableImageViewTarget iv1 = new DrawableImageViewTarget(row.itemView.<ImageView>findViewById(R.id.iv1));
        // Binding the pictured post leaves an image request on iv1.
        assertNotNull(iv1.getRequest());
        posts.getAdapter().bindViewHolder(row, bare);
        assertNull(iv1.getRequest()); // its picture load cleared
        // The copied post is taken out again so that later tests see the seeded table.
        server.table("infos").remove(pictured0);
    }

    @Test
    public void refreshBeforeALocationEndsAndALeftBoardHearsNoMore() throws Exception {
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "USER_ID", "1");
        // No location permission is granted here, so obtaining a position fails.
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup(); // location not granted
        main.get().findViewById(R.id.rb_information).performClick();
        InformationPlatformFragment board = board(main.get());
        SmartRefreshLayout refresh = board.getView().findViewById(R.id.refresh_information_platform);
        assertTrue(refresh.autoRefresh());
        waitToast("定位失败！");
        // The failed location ends the refresh, which would otherwise keep spinning.
        assertFalse(refresh.isRefreshing());
        main.pause().stop().destroy();
        // After the activity is destroyed, the fragment is no longer registered with EventBus, so
        // later events such as publish do not reach it.
        assertFalse(EventBus.getDefault().isRegistered(board));
    }
}
