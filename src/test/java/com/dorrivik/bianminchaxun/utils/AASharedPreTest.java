/*
 * One test walks AASharedPre through its states: the defaults with nothing saved, the values after
 * writes through the temp setters, and the empty state after clearShare.
 */
package com.dorrivik.bianminchaxun.utils;

import android.content.Context;

import com.dorrivik.bianminchaxun.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AASharedPre saves and reads its values, with its defaults, and clears them. */
public class AASharedPreTest extends AppTest {

    @Test
    public void savesReadsAndClears() {
        Context ctx = RuntimeEnvironment.getApplication();
        // With nothing saved the user is not logged in, the shop state is "0", and a boolean read
        // through getDefTrueBoolFrTemp is true.
        assertFalse(AASharedPre.isLogin(ctx));
        assertEquals("0", AASharedPre.getShopAuthState(ctx));
        assertTrue(AASharedPre.getDefTrueBoolFrTemp(ctx, "sound"));

        AASharedPre.setStrToTemp(ctx, AAConstants.UserId, "7");
        AASharedPre.setStrToTemp(ctx, AAConstants.LoginName, "13800000007");
        AASharedPre.setBoolToTemp(ctx, "sound", false);
        // isLogin turns true once the user id and login name are written.
        assertTrue(AASharedPre.isLogin(ctx));
        assertEquals("7", AASharedPre.getUserId(ctx));
        assertEquals("13800000007", AASharedPre.getLoginName(ctx));
        assertFalse(AASharedPre.getDefTrueBoolFrTemp(ctx, "sound"));

        AASharedPre.clearShare(ctx);
        assertFalse(AASharedPre.isLogin(ctx));
        // After clearing, a missing string reads as an empty string.
        assertEquals("", AASharedPre.getStrFrTemp(ctx, AAConstants.LoginName));
    }
}
