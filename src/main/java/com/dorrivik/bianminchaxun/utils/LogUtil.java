/*
 * Writes a message at error level only while Contants.ISLOG is true; a null message prints as
 * "null".
 */
package com.dorrivik.bianminchaxun.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        if (Contants.ISLOG) Log.e(tag, String.valueOf(msg));
    }
}
