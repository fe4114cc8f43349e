/*
 * Exercises the me tab's screens under Robolectric, opening each through
 * PersonCenterFragmentTest.openTab and moving on with next. Message paging is checked through the
 * adapter count and the activity's private pageNumber. Invites are checked against rows the test
 * adds to the server's users and referrals tables, and the offline case against OnekeyShare's last
 * share. The about, contact and profile screens are checked against server data, and a head image
 * is passed in as a picker result, uploaded and then compared byte for byte. Users 801 and 802 are
 * used only by these tests, so their rows never clash with shared data.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.fragment.PersonCenterFragment;
import com.dorrivik.bianminchaxun.fragment.PersonCenterFragmentTest;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the me tab: message list paging, invites and sharing, about us, contact us, my profile.
 */
public class MeTest extends AppTest {

    /**
     * Reads a TextView's current text by id, both for assertions and inside polling conditions.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** a user of these tests only */
    private static void addUser(String id, String phone, String invite) {
        // The row is built by string joining with no escaping, so id, phone and invite must not
        // contain quotes. attr1 holds the invite code that the invite screen splits into boxes,
        // and headimg starts as upload/head2.png, the value the profile test waits for.
        server.table("users").add(JsonParser.parseString("{\"id\":\"" + id + "\",\"phone\":\"" + phone
                + "\",\"password\":\"123456\",\"username\":\"用户" + id + "\",\"headimg\":\"upload/head2.png\","
                + "\"useridentity\":\"0\",\"attr1\":\"" + invite + "\",\"money\":\"0.00\"}"));
    }

    @Test
    public void tickerOpensMessageListThatPagesToItsEnd() throws Exception {
        final PersonCenterFragment tab = PersonCenterFragmentTest.openTab("1", "张三", "13800000001", "0");
        final VerticalTextview ticker = tab.getView().findViewById(R.id.text);
        // The ticker is clicked only once its current view shows non-empty text.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticker.getCurrentView() != null && ((TextView) ticker.getCurrentView()).getText().length() > 0;
            }
        });
        ticker.performClick();
        final MessageListActivity list = next(tab.getActivity(), MessageListActivity.class);
        final RecyclerView rv = list.findViewById(R.id.RecyclerView);
        SmartRefreshLayout refresh = list.findViewById(R.id.SmartRefreshLayout);
        // The first page of 10 arrives by itself, and each later count needs a load-more: 10, then
        // 20, then 23, so the third page holds 3 rows.
        for (final int count : new int[]{10, 20, 23}) {
            if (count > 10) refresh.autoLoadMore();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rv.getAdapter().getItemCount() == count;
                }
            });
        }
        // 23 messages are 3 pages: at the end no further page is asked for
        refresh.autoLoadMore();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // pageNumber is private and read by reflection; a value of 3 after the extra load-more
        // shows that the call past the last page did not move it on.
        java.lang.reflect.Field page = MessageListActivity.class.getDeclaredField("pageNumber");
        page.setAccessible(true);
        assertEquals(3, page.getInt(list));
        assertEquals(23, rv.getAdapter().getItemCount());
        // pull to refresh and scroll before the first page is back: the rows went with the list
        assertTrue(refresh.autoRefresh());
        rv.scrollBy(0, 3000);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 10;
            }
        });
    }

    @Test
    public void invitesShowCodeAndReferralsAndShareTellsServer() throws Exception {
        addUser("801", "13880000801", "ME80123");
        // One referral with state 1 for user 801, which the invite screen is expected to show as a
        // count of 1 and as one list row.
        server.table("referrals").add(JsonParser.parseString("{\"id\":\"801\",\"userid\":\"801\",\"phone\":\"13900000811\",\"state\":\"1\"}"));
        PersonCenterFragment tab = PersonCenterFragmentTest.openTab("801", "用户801", "13880000801", "0");
        tab.getView().findViewById(R.id.iv_right3).performClick();
        final RecommendActivity invite = next(tab.getActivity(), RecommendActivity.class);
        // tv_7 is the last of seven code boxes, and "3" is the last character of ME80123, so once
        // it shows, every box has been filled.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(invite, R.id.tv_7).equals("3");
            }
        });
        int[] boxes = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7};
        StringBuilder code = new StringBuilder();
        // Each box holds one character, and joined in box order they must spell the attr1 code.
        for (int box : boxes) code.append(text(invite, box));
        assertEquals("ME80123", code.toString());
        assertEquals("1", text(invite, R.id.tv_number1));
        assertEquals("0", text(invite, R.id.tv_number));
        assertTrue(text(invite, R.id.tv_phone).contains("用户13880000801成功推荐一名用户"));
        ListView referrals = invite.findViewById(R.id.listView);
        assertEquals(1, referrals.getAdapter().getCount());
        assertEquals("成功推荐用户13900000811", ((TextView) referrals.getAdapter().getView(0, null, referrals)).getText().toString());

        invite.findViewById(R.id.tv_share).performClick();
        final JsonObject me = server.find("users", "id", "801");
        // The share click is confirmed only on the server: the user row is polled until attr3
        // reads "1", and a missing attr3 counts as not yet set.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(me.has("attr3") ? me.get("attr3").getAsString() : "");
            }
        });
    }

    @Test
    public void invitesOfflineReturnAndShare() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferencesUtils.setStringPreferences(ctx, "USER_ID", "1");
        ActivityController<RecommendActivity> invite = Robolectric.buildActivity(RecommendActivity.class).setup();
        final ListView referrals = invite.get().findViewById(R.id.listView);
        // The referrals are awaited online first, so that the emptying after going offline is a
        // change and not the starting state.
        waitUntil(() -> referrals.getAdapter() != null && referrals.getChildCount() > 0);
        // A null active network makes the device look offline, and pause then resume runs the
        // activity's resume path again under that state.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        invite.pause().resume(); // back offline: the referrals are gone
        waitUntil(() -> referrals.getAdapter().getCount() == 0 && referrals.getChildCount() == 0);

        RecommendActivity offline = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // The last share is cleared first, so lastShared can only reflect this click; it must stay
        // null because the offline screen has no code to share.
        OnekeyShare.clearLastShared();
        offline.findViewById(R.id.tv_share).performClick(); // no invite code to share yet
        assertNull(OnekeyShare.lastShared());
    }

    @Test
    public void aboutUsShowsServerPage() throws Exception {
        PersonCenterFragment tab = PersonCenterFragmentTest.openTab("1", "张三", "13800000001", "0");
        tab.getView().findViewById(R.id.iv_rl3).performClick();
        final AboutUsActivity about = next(tab.getActivity(), AboutUsActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The web view's shadow reports the last URL loaded, which must be IMAGE_HOST
                // followed by aboutus.html.
                return (Contants.IMAGE_HOST + "aboutus.html").equals(shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        });
        assertTrue(new String(server.file("aboutus.html"), StandardCharsets.UTF_8).contains("关于我们"));
    }

    @Test
    public void contactUsShowsPhoneQqMailCallsAndOpensOnlineService() throws Exception {
        PersonCenterFragment tab = PersonCenterFragmentTest.openTab("1", "张三", "13800000001", "0");
        tab.getView().findViewById(R.id.iv_right5).performClick();
        final ContactUsActivity contact = next(tab.getActivity(), ContactUsActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(contact, R.id.tv_telphone).equals("400-800-1234");
            }
        });
        assertEquals("800012345", text(contact, R.id.tv_qq));
        assertEquals("service@bianmin.example.com", text(contact, R.id.tv_email));

        // CALL_PHONE is granted before the click, and the click must start an ACTION_CALL intent
        // for the number shown in tv_telphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.rl_phone).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        contact.findViewById(R.id.rl_1).performClick();
        OnlineActivity online = next(contact, OnlineActivity.class);
        // OnlineActivity starts its own next activity at once, whose data uses the rong scheme
        // with the title as a query parameter.
        Intent chat = shadowOf(online).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("在线客服", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void myProfileUploadsHeadImageAndTabShowsIt() throws Exception {
        addUser("802", "13880000802", "ME80200");
        final Context ctx = RuntimeEnvironment.getApplication();
        PersonCenterFragment tab = PersonCenterFragmentTest.openTab("802", "用户802", "13880000802", "0");
        tab.getView().findViewById(R.id.iv_image6).performClick();
        // The intent that opened the profile is peeked, not taken, so next can still consume it,
        // and it is kept to deliver the tab's result later.
        Intent opened = shadowOf(tab.getActivity()).peekNextStartedActivity();
        PersonMessageActivity profile = next(tab.getActivity(), PersonMessageActivity.class);
        assertEquals("用户802", text(profile, R.id.tv_name));
        assertEquals("13880000802", text(profile, R.id.tv_phone));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "upload/head2.png".equals(PreferencesUtils.getStringPreferences(ctx, "HEAD_IMG"));
            }
        });

        profile.findViewById(R.id.rl_head).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's interface is bypassed: a temp file with the server's head1 bytes is
        // returned as the single selected path.
        File image = File.createTempFile("head", ".png");
        byte[] bytes = server.file("upload/head1.png");
        Files.write(image.toPath(), bytes);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(image.getPath()))));
        waitToast("头像上传成功");
        // HEAD_IMG leaving head2 marks the finished upload. The new path must equal the user row's
        // headimg, hold the same bytes and differ from head1, so the server stored a new file.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"upload/head2.png".equals(PreferencesUtils.getStringPreferences(ctx, "HEAD_IMG"));
            }
        });
        String head = PreferencesUtils.getStringPreferences(ctx, "HEAD_IMG");
        assertEquals(server.find("users", "id", "802").get("headimg").getAsString(), head);
        assertArrayEquals(bytes, server.file(head));
        assertNotEquals("upload/head1.png", head);

        // back on the tab (request 20) the profile is read again
        profile.findViewById(R.id.iv_back).performClick();
        // A cancelled result with no data is delivered to the tab's activity for the intent peeked
        // earlier, as leaving the profile by its back button does.
        shadowOf(tab.getActivity()).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals("用户802", ((TextView) tab.getView().findViewById(R.id.tv_name)).getText().toString());
    }
}
