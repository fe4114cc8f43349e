/*
 * Downloads one image over HTTP into memory and decodes it, sampling it down toward a requested
 * size only when noscale is empty and both sizes are positive. Any non-200 response, exception or
 * out-of-memory error yields null, so callers only ever get a bitmap or null.
 */
package com.dorrivik.bianminchaxun.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dorrivik.bianminchaxun.utils.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络下载图片
 */
public class ImageGetForHttp {

    /**
     * 下载图片；noscale为空时按指定宽高缩小，否则（pzh||noscale||yes）原样解码
     */
    public static Bitmap downloadBitmap(String url, int width, int height, String noscale) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The whole body is buffered because the bytes may be decoded twice, once for bounds
            // and once for pixels.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            conn.disconnect();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (TextUtils.isEmpty(noscale) && width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // sample doubles while one more halving still leaves both sides at or above the
                // target: a 2000x1600 image for 400x300 goes 1, 2, 4 and stops, since 2000/8 = 250
                // is below 400, decoding to about 500x400.
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception | OutOfMemoryError e) {
            MyLog.e("ImageGetForHttp", "下载图片失败：" + url + " " + e);
            return null;
        }
    }
}
