/*
 * Serializable holder for one picture's local path or network address, so it can be put into an
 * Intent or a Bundle.
 */
package com.dorrivik.bianminchaxun.views;

import java.io.Serializable;

/**
 * 图片格子里的一张图：本地路径或网络地址
 */
public class ImageItem implements Serializable {
    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
