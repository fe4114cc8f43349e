/*
 * Static helpers for a network check, recursive folder size and deletion, byte formatting, a
 * mobile number check, rounded-corner bitmaps and dp-to-px conversion. getFolderSize returns
 * bytes, which is the unit getFormatSize takes.
 */
package com.dorrivik.bianminchaxun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;

/**
 * 常用工具
 */
public class Tool {

    public static void logE(String msg) {
        if (Contants.ISLOG) Log.e("bianminchaxun", String.valueOf(msg));
    }

    /**
     * 是否有可用网络
     */
    public static boolean getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no active network, so the result is false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 文件夹大小（字节）
     */
    public static double getFolderSize(File file) {
        double size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a missing or unreadable path; a file adds its
        // length, and anything else adds 0.
        if (files == null) return file.isFile() ? file.length() : 0;
        for (File f : files) size += getFolderSize(f);
        return size;
    }

    /**
     * 字节数转成 K / M / G
     */
    public static String getFormatSize(double size) {
        double k = size / 1024;
        // Example: 1536 bytes gives k = 1.5 and prints "1.5K". Sizes under 1024 bytes still print
        // in K, so 512 gives "0.5K". String.format uses the default locale, so the decimal mark
        // may be a comma.
        if (k < 1024) return String.format("%.1fK", k);
        double m = k / 1024;
        if (m < 1024) return String.format("%.1fM", m);
        return String.format("%.1fG", m / 1024);
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteFile(File file) {
        File[] files = file.listFiles();
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (files != null) for (File f : files) deleteFile(f);
        file.delete();
    }

    /**
     * 手机号格式是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more, e.g.
        // "13900000501". Null gives false.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The corner radius is a tenth of the shorter side, e.g. a 200x100 bitmap gets 10 px
        // corners.
        float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, which cuts
        // off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
