/*
 * An unbound Android service that only logs each lifecycle callback through Tool.logE. Otherwise
 * it leaves starting, restarting and stopping to the base Service.
 */
package com.dorrivik.bianminchaxun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dorrivik.bianminchaxun.utils.Tool;

public class SimpleService extends Service {
    /**
     * Returning null means clients cannot bind, so the service can only be started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Tool.logE("onCreate  invoke");
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Tool.logE("onStartCommand invoke");
        // The restart behaviour after the process is killed is whatever the base class returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Tool.logE("onDestory invoke");
        super.onDestroy();
    }

}
