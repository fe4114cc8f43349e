/*
 * Shows the splash layout for 1.5 seconds and then moves to LoginActivity.
 */
package com.dorrivik.bianminchaxun.activity;

import android.os.Bundle;
import android.os.Handler;

import com.dorrivik.bianminchaxun.R;

/**
 * 启动页，停留片刻后进入登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Created on the UI thread, so the Handler posts to the main looper and the jump runs
        // after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpActivity(LoginActivity.class, true);
            }
        }, 1500);
    }
}
