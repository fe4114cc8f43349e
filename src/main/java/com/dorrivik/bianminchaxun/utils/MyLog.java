/*
 * Forwards messages to android.util.Log at each level with the caller's own tag, but only while
 * Contants.ISLOG is true. The flag is read on every call, so toggling it takes effect immediately.
 */
package com.dorrivik.bianminchaxun.utils;

import android.util.Log;

public class MyLog {
    public static void i(String tag, String msg) {
        if (Contants.ISLOG) {
            Log.i(tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        if (Contants.ISLOG) {
            Log.v(tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        if (Contants.ISLOG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Contants.ISLOG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Contants.ISLOG) {
            Log.e(tag, msg);
        }

    }
}
