/*
 * Plain stand-in for the old WeChat SDK's factory (WeChat is not rebuilt here). The handle it makes
 * records the registered app id (registeredAppId, for tests) and reports success. A payment (sendReq with a
 * PayReq) is never made: "WeChat" answers unpaid, a PayResp with ERR_USER_CANCEL posted on the main thread
 * to the handler last given to handleIntent on that handle (the place where the real SDK hands over
 * WeChat's answers).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile String registeredAppId;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                final PayResp resp = new PayResp();
                resp.prepayId = ((PayReq) req).prepayId;
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.errStr = "未支付";
                final IWXAPIEventHandler to = handler;
                if (to != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        to.onResp(resp);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
                handler = h;
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id != null ? id : appId;
                return true;
            }
        };
    }

    public static String registeredAppId() { return registeredAppId; }
}
