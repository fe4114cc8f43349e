/*
 * Plain stand-in for the old WeChat SDK's factory (WeChat is not rebuilt here). The handle it makes
 * records the registered app id (registeredAppId, for tests) and reports success.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static volatile String registeredAppId;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id != null ? id : appId;
                return true;
            }
        };
    }

    public static String registeredAppId() { return registeredAppId; }
}
