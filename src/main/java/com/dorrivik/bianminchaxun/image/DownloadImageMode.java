/*
 * Mutable holder pairing an image URL with the DownloadImage.ImageCallback to run for it; both
 * start null and are set separately.
 */
package com.dorrivik.bianminchaxun.image;

/**
 * 多列表下载项：图片地址与回调，作为视图的tag保存
 */
public class DownloadImageMode {
    private String imageUrl;
    private DownloadImage.ImageCallback callback;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public DownloadImage.ImageCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadImage.ImageCallback callback) {
        this.callback = callback;
    }
}
