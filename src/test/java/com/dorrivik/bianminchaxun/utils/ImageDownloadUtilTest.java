package com.dorrivik.bianminchaxun.utils;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.image.ImageMemoryCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The image chain puts the server's image into an ImageView; a second call is served from the caches; a late image does not replace a newer one. */
public class ImageDownloadUtilTest extends AppTest {

    @Test
    public void downloadsThenServesFromCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card for the file cache
        String url = Contants.IMAGE_HOST + "upload/product1.png";
        final ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageDownloadUtil.getImage(first, url, 300, 0, 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getBackground() instanceof BitmapDrawable;
            }
        });
        assertEquals(120, ((BitmapDrawable) first.getBackground()).getBitmap().getWidth());
        File[] files = new File(Environment.getExternalStorageDirectory(), "bianminchaxun/.image").listFiles();
        assertTrue(files != null && files.length > 0); // the file cache holds it too

        // second call: answered at once from the memory cache, without waiting for the network
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        ImageDownloadUtil.getRoundImage(second, url, 300, 0, 0, 10f);
        assertTrue(second.getBackground() instanceof BitmapDrawable);
        assertEquals(120, ((BitmapDrawable) second.getBackground()).getBitmap().getWidth());

        // a view given another url while its first download runs: the late first image does not replace it
        ImageView third = new ImageView(RuntimeEnvironment.getApplication());
        final String late = Contants.IMAGE_HOST + "upload/cat1.png";
        ImageDownloadUtil.getImage(third, late, 300, 0, 0);
        ImageDownloadUtil.getImage(third, url, 300, 0, 0);
        waitUntil(() -> new ImageMemoryCache().getBitmapFromCache(late) != null);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(120, ((BitmapDrawable) third.getBackground()).getBitmap().getWidth());
    }
}
