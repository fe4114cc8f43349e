/*
 * Saves and loads bitmaps as files in a fixed folder on external storage, naming each file after a
 * sanitized form of the image name. Reads refresh a file's modified time and delete files that no
 * longer decode.
 */
package com.dorrivik.bianminchaxun.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dorrivik.bianminchaxun.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 二级缓存：图片保存在SD卡上，文件名取自图片名
 */
public class ImageFileCache {
    private static final String CACHE_DIR = "bianminchaxun/.image";

    /**
     * 从SD卡读取图片，没有时返回null
     */
    public Bitmap getImage(String name) {
        File file = getFile(name);
        if (!file.isFile()) return null;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        // An undecodable file is removed so it is not read again; a good one gets its timestamp
        // bumped.
        if (bmp == null) file.delete();
        else file.setLastModified(System.currentTimeMillis());
        return bmp;
    }

    /**
     * 保存图片到SD卡
     */
    public void saveBmpToSd(Bitmap bm, String name) {
        // Nothing is saved without a bitmap or mounted external storage.
        if (bm == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return;
        File file = getFile(name);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Names ending in .png in any case are written as PNG; all others are written as JPEG
            // at quality 100.
            bm.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            MyLog.e("ImageFileCache", "保存图片失败：" + e);
        }
    }

    /**
     * 删除SD卡上的图片
     */
    public void deleteImage(String name) {
        getFile(name).delete();
    }

    private File getFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
        // Any character other than a letter, digit, dot, underscore or hyphen becomes an
        // underscore, so a/b c.jpg maps to a_b_c.jpg and distinct names can share one file.
        return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
