/*
 * Reads and writes one private SharedPreferences file named by Contants.BIANMINCHAXUN, looked up
 * again through the given context on each call.
 */
package com.dorrivik.bianminchaxun.utils;

import android.content.Context;

/**
 * 本地存储，没有存过的键读作""
 */
public class PreferencesUtils {

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Contants.BIANMINCHAXUN, Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setStringPreferences(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a later get in
        // the same process already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setBooleanPreferences(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
