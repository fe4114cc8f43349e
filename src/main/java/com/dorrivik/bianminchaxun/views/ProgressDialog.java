/*
 * A dialog with a spinner and one line of text, built in code rather than inflated from a layout.
 * Touching outside does not close it, and setMessage changes the text while it is showing.
 */
package com.dorrivik.bianminchaxun.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈加一行文字
 */
public class ProgressDialog extends Dialog {
    private TextView tv_msg;

    public ProgressDialog(Context context, String msg) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        // Padding is in raw pixels, not dp.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        tv_msg = new TextView(context);
        layout.addView(tv_msg);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        tv_msg.setText(msg);
    }
}
