package com.dorrivik.bianminchaxun.utils;

import android.util.Log;

public class LogUtils
{
    private static final String TAG = "LogUtils";
    private static final boolean LOGGER = true;

    /**
     * 10.Verbose
     * @param tag
     * @param msg
     */
    public static void v(final String tag, final String msg) {
        if (LOGGER) {
            Log.v(TAG, tag + "-->" + msg);
        }
    }

    /**
     * 20.Debug
     * @param tag
     * @param msg
     */
    public static void d(final String tag, final String msg) {
        if (LOGGER) {
            Log.d(TAG, tag + "-->" + msg);
        }
    }

    /**
     * 30.Info
     * @param tag
     * @param msg
     */
    public static void i(final String tag, final String msg) {
        if (LOGGER) {
            Log.i(TAG, tag + "-->" + msg);
        }
    }

    /**
     * 40.Warn
     * @param tag
     * @param msg
     */
    public static void w(final String tag, final String msg) {
        if (LOGGER) {
            Log.w(TAG, tag + "-->" + msg);
        }
    }

    /**
     * 50.Error
     * @param tag
     * @param msg
     */
    public static void e(final String tag, final String msg) {
        if (LOGGER) {
            Log.e(TAG, tag + "-->" + msg);
        }
    }


    /**
     * 60.Error
     * @param tag
     * @param msg
     */
    public static void e(final String tag, final String msg, final Throwable tr) {
        if (LOGGER) {
            Log.e(TAG, tag + "-->" + msg);
        }
    }

}
