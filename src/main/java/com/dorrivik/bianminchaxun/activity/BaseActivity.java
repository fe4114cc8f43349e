/*
 * Base class for every screen. It gives them one reusable loading dialog, a toast that can be
 * called from any thread and a start-activity helper. On destroy it closes the dialog and removes
 * the screen from AppManager. show and cancle always post to the main thread, so network callbacks
 * can call them directly.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.views.ProgressDialog;

/**
 * 所有界面的基类：加载框、吐司、跳转
 */
public class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    protected AppManager appManager = new AppManager();
    private ProgressDialog loading;

    /**
     * 显示加载框，已有加载框时只换文字
     */
    public void show(final Context context, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // The dialog is built once, with the first call's context and message. Later calls
                // only change its text, so one screen never stacks two dialogs.
                if (loading == null) loading = new ProgressDialog(context, msg);
                else loading.setMessage(msg);
                loading.show();
            }
        });
    }

    /**
     * 关闭加载框
     */
    public void cancle(Context context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null && loading.isShowing()) loading.dismiss();
            }
        });
    }

    public void toastShort(final Context context, final String msg) {
        // On the main thread the toast shows at once; from any other thread it is posted there,
        // which lets callbacks toast directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void jumpActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        if (finish) finish();
    }

    @Override
    protected void onDestroy() {
        cancle(this);
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}
