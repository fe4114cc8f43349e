/*
 * Registers this app with the WeChat SDK whenever the receiver gets a broadcast, creating a fresh
 * API handle from the receiving context each time and passing the app id from Contants.
 */
package com.dorrivik.bianminchaxun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrivik.bianminchaxun.utils.Contants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        api.registerApp(Contants.APP_ID);
    }
}
