/*
 * Plain stand-in for ShareSDK's OnekeyShare (a share service, not rebuilt here).
 * It records what was set; show() completes the share at once for the chosen platform (or QQ when none was
 * chosen): it builds the Platform.ShareParams, runs the customize callback, keeps the result as the "last share"
 * (lastShared / lastPlatform, for tests) and calls the listener's onComplete on the main thread.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static Map<String, Object> lastShared;
    private static String lastPlatform;

    private String title, titleUrl, url, imageUrl, platform;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() { ssoDisabled = true; }

    public void setTitle(String title) { this.title = title; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

    public void setUrl(String url) { this.url = url; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { customizeCallback = callback; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(platform != null ? platform : "QQ");
        target.SSOSetting(ssoDisabled);
        Platform.ShareParams params = new Platform.ShareParams();
        if (title != null) params.setTitle(title);
        if (titleUrl != null) params.setTitleUrl(titleUrl);
        if (url != null) params.setUrl(url);
        if (imageUrl != null) params.setImageUrl(imageUrl);
        if (customizeCallback != null) customizeCallback.onShare(target, params);
        synchronized (OnekeyShare.class) {
            lastShared = new HashMap<>(params.toMap());
            lastPlatform = target.getName();
        }
        final PlatformActionListener listener = callback;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(target, 9, new HashMap<String, Object>());
            }
        });
    }

    /** the params of the last completed share, or null when nothing was shared yet */
    public static synchronized Map<String, Object> lastShared() { return lastShared; }

    /** the platform name of the last completed share */
    public static synchronized String lastPlatform() { return lastPlatform; }

    public static synchronized void clearLastShared() { lastShared = null; lastPlatform = null; }
}
