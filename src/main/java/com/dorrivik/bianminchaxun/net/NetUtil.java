/*
 * Thin wrapper that returns whatever Tool.getNetworkState reports for the context.
 */
package com.dorrivik.bianminchaxun.net;

import android.content.Context;

import com.dorrivik.bianminchaxun.utils.Tool;

public class NetUtil {

    public static boolean isNetWork(Context context) {
        return Tool.getNetworkState(context);
    }
}
