/*
 * Plain stand-in for the old WeChat SDK's factory (WeChat is not rebuilt here). The handle it makes
 * records the registered app id (registeredAppId, for tests) and reports success. There is no WeChat client
 * here: sendReq records the request (lastReq) and answers false, so a payment always stays unpaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile String registeredAppId;
    private static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id != null ? id : appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }
        };
    }

    public static String registeredAppId() { return registeredAppId; }

    public static BaseReq lastReq() { return lastReq; }
}
