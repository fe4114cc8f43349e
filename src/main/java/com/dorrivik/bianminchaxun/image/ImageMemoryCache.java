/*
 * Keeps decoded bitmaps in memory in two tiers keyed by URL. The first is a per-instance,
 * access-ordered map of strong references. The second is a static map of soft references shared by
 * every instance, which the garbage collector may clear under memory pressure. Adding a bitmap
 * stores it in both tiers, and overflowing the strong tier pushes its least recently used entry
 * into the soft tier. A lookup tries the strong tier first, then promotes a surviving soft entry
 * back into it.
 */
package com.dorrivik.bianminchaxun.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageMemoryCache {

    /**
     * Limit on the strong tier; the map's initial capacity is half of this.
     */
    private final static int HARD_CACHE_CAPACITY = 40;
    /**
     * Static, so soft entries outlive any single cache instance and are visible to all of them.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<>(HARD_CACHE_CAPACITY/2);
    /** 强引用缓存，按访问顺序排列，超出容量时把最久未使用的图片移入软引用缓存 */
    private HashMap<String, Bitmap> hashMap = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY/2, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            boolean flag = false;
            if (size() > HARD_CACHE_CAPACITY) {
                mSoftBitmapCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
                flag = true;
            }
            return flag;
        }
    };
    /**
     * 从缓存中获取图片
     */
    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap;

        if (hashMap != null && hashMap.size()>0) {
            synchronized (hashMap) {
                try{
                    bitmap = hashMap.get(url);
                    if (bitmap != null) {
                        // Re-inserting the entry places it at the most recent end, so it is
                        // evicted last.
                        hashMap.remove(url);
                        hashMap.put(url, bitmap);
                        return bitmap;
                    }
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
            }
        }
        // An empty URL skips the soft lookup and yields null.
        if (mSoftBitmapCache != null && !TextUtils.isEmpty(url)) {
            SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
            if (bitmapReference != null) {
                try{
                    bitmap = bitmapReference.get();
                    if (bitmap != null) {
                        // A bitmap still reachable through its soft reference moves back into the
                        // strong tier and gets a fresh soft reference.
                        hashMap.put(url, bitmap);
                        mSoftBitmapCache.remove(url);
                        mSoftBitmapCache.put(url, new SoftReference<>(bitmap));
                        return bitmap;
                        // Soft reference has been Garbage Collected
                    } else {
                        // Drops the entry whose referent was cleared, so later lookups for this
                        // URL miss at once.
                        mSoftBitmapCache.remove(url);
                    }
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * 添加Bitmap到内存
     * 这里做了Lru算法，当hashMap达到设定大小自动剔除最近更少使用的数据置换到softBitmap中
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (hashMap) {
                hashMap.put(url, bitmap);
                mSoftBitmapCache.put(url, new SoftReference<>(bitmap));
            }
        }
    }
    /**
     * 删除内存的Bitmap
     * @param url
     */
    public void deleteBitmapFromCache(String url){
        synchronized (hashMap) {
            if (hashMap.containsKey(url)){
                hashMap.remove(url);
            }
        }
        if (mSoftBitmapCache.containsKey(url)){
            mSoftBitmapCache.remove(url);
        }
    }
}
