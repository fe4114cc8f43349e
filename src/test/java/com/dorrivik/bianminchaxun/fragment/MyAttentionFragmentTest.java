/*
 * Robolectric test of the followed-shops tab, reusing the home tab helpers from
 * HomePageFragmentTest. logIn sets a user id and a fixed position before each test. followedShops
 * follows two shops from their shop pages, opens the tab, and checks that its order matches the
 * home list, which is sorted by distance from the same position. It then checks that unfollowing
 * removes rows, that rapid unfollows both take effect, and that the tab's view can be torn down
 * and rebuilt. attention polls until the tab's list has an adapter.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.ActivityMain;
import com.dorrivik.bianminchaxun.activity.ShopDetailActivity;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.home;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.list;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.row;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.text;
import static com.dorrivik.bianminchaxun.fragment.HomePageFragmentTest.waitCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The followed-shops tab: nearest first; following on a shop page shows up; unfollow removes. */
public class MyAttentionFragmentTest extends AppTest {

    @Before
    public void logIn() {
        // The position properties match those used by the home list, so the two lists measure
        // distance from the same point.
        PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "USER_ID", "1813");
        System.setProperty("bianmin.lat", "39.9087");
        System.setProperty("bianmin.lon", "116.3975");
    }

    @Test
    public void followedShops() throws Exception {
        ActivityMain main = home();
        // follow the 5th and the 1st shop of the home list on their shop pages
        for (int i : new int[]{4, 0}) {
            row(list(main), i).findViewById(R.id.rv_item_shop).performClick();
            final ShopDetailActivity shop = next(main, ShopDetailActivity.class);
            // The follow label must show before the click, so the shop's follow state has loaded
            // and the click follows rather than unfollows.
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "关注".equals(((android.widget.TextView) shop.findViewById(R.id.tv_guanzhu)).getText().toString());
                }
            });
            shop.findViewById(R.id.tv_guanzhu).performClick();
            // The label turns to the followed form once the server accepts the follow.
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "已关注".equals(((android.widget.TextView) shop.findViewById(R.id.tv_guanzhu)).getText().toString());
                }
            });
        }
        main.findViewById(R.id.rb_attention).performClick();
        RecyclerView rv = attention(main);
        waitCount(rv, 2);
        // The tab lists home shop 0 before home shop 4, the same relative order as the home list,
        // so it is sorted by distance and not by follow order.
        assertEquals(text(row(list(main), 0), R.id.tv_shop_name), text(row(rv, 0), R.id.tv_shop_name));
        assertEquals(text(row(list(main), 4), R.id.tv_shop_name), text(row(rv, 1), R.id.tv_shop_name));
        assertTrue(text(row(rv, 0), R.id.tv_distance).startsWith("距离"));
        // unfollow removes it
        row(rv, 0).findViewById(R.id.iv_del).performClick();
        waitCount(rv, 1);
        assertToast("取消关注成功");
        // follow the 1st shop again (the tab reloads); two quick unfollows remove both
        row(list(main), 0).findViewById(R.id.rv_item_shop).performClick();
        next(main, ShopDetailActivity.class).findViewById(R.id.tv_guanzhu).performClick();
        waitCount(rv, 2);
        // The second unfollow is tapped before the first has removed its row, and both must be
        // gone in the end.
        row(rv, 0).findViewById(R.id.iv_del).performClick();
        row(rv, 1).findViewById(R.id.iv_del).performClick();
        waitCount(rv, 0);
        // the tab's view made again (it registers for follow events again)
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("attention");
        // commitNow runs each transaction at once; detaching destroys the tab's view and attaching
        // builds it again, which must not fail.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
    }

    /** the followed-shops tab's list, once its adapter is set */
    private static RecyclerView attention(final ActivityMain main) throws Exception {
        // A list carries the found view out of the anonymous Callable, which cannot assign a
        // captured local.
        final List<RecyclerView> found = new ArrayList<>();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MyAttentionFragment tab = (MyAttentionFragment) main.getSupportFragmentManager().findFragmentByTag("attention");
                // Until the tab has been added and inflated there is nothing to read yet, so the
                // poll answers false.
                if (tab == null || tab.getView() == null) return false;
                RecyclerView rv = tab.getView().findViewById(R.id.recyclerview);
                // An adapter is set only once the followed shops are loaded, so its presence marks
                // the list as ready.
                if (rv.getAdapter() == null) return false;
                found.add(rv);
                return true;
            }
        });
        return found.get(0);
    }
}
