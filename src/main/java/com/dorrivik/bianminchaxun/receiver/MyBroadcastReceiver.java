/*
 * Accepts broadcasts and ignores them: the constructor and onReceive both have empty bodies.
 */
package com.dorrivik.bianminchaxun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
    public MyBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
