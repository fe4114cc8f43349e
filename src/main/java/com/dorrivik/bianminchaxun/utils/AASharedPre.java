/*
 * Reads and writes user values in one private SharedPreferences file named by
 * AAConstants.SHARE_TEMP_TAG. Login state is inferred from the stored UserId: getUserId and
 * isLogin read the same key, so storing a non-empty UserId through setStrToTemp marks the user as
 * logged in, and clearShare logs them out. Writes use commit(), which saves synchronously on the
 * calling thread and reports success as a boolean.
 */
package com.dorrivik.bianminchaxun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 个人临时信息存储统一调用类
 */
public class AASharedPre {
    /**
     * 清除sp
     *
     * @param context
     */
    public static void clearShare(Context context) {
        // Any exception here, for example from a null context, is printed and swallowed, so
        // callers get no sign that the clear failed.
        try {
            context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getLoginName(Context context) {
        String LoginName = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE).getString(AAConstants.LoginName, "");
        return LoginName;
    }


    public static String getUserId(Context context) {
        String userid = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE).getString(AAConstants.UserId, "");
        return userid;
    }

    public static boolean isLogin(Context context) {
        String userid = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE).getString(AAConstants.UserId, "");
        // A missing UserId defaults to "", so both an absent id and a stored empty string count as
        // logged out.
        return !userid.equals("");
    }


    public static String getShopAuthState(Context context) {
        // Defaults to "0" when nothing is stored, unlike the other string getters here, which
        // default to "".
        String shop_auth_state = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE).getString(AAConstants.shop_auth_state, "0");
        return shop_auth_state;
    }

    public static String getStrFrTemp(Context context, String key) {
        String rs = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE).getString(key, "");
        return rs;
    }


    /**
     * 存缓存
     *
     * @param context
     * @param key
     * @param value
     */
    public static boolean setStrToTemp(Context context, String key, String value) {
        SharedPreferences share = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE);
        // commit() returns false when the write could not be persisted, and that result is passed
        // straight back.
        boolean f = share.edit().putString(key, value).commit();
        return f;
    }


    public static boolean getBoolFrTemp(Context context, String key) {
        SharedPreferences share = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE);
        // An absent key reads as false; use getDefTrueBoolFrTemp where an absent key should mean
        // true.
        return share.getBoolean(key, false);
    }


    /**
     * 读缓存，默认值为true
     *
     * @param context
     * @param key
     */
    public static boolean getDefTrueBoolFrTemp(Context context, String key) {
        return context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE).getBoolean(key, true);
    }


    /**
     * 存缓存
     *
     * @param context
     * @param key
     * @param value
     */
    public static boolean setBoolToTemp(Context context, String key, boolean value) {
        SharedPreferences share = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context.MODE_PRIVATE);
        boolean f = share.edit().putBoolean(key, value).commit();
        return f;
    }


}
