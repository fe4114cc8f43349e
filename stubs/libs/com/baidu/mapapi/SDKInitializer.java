/* Plain stand-in for Baidu map's SDK initializer: there is no native map engine to start, so it does nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
