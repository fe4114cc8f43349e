/*
 * Plain stand-in for ShareSDK's Platform (a sign-in and share service, not rebuilt here).
 * showUser completes, on a worker thread as the SDK does, with the user given by the system properties
 * sharesdk.userId, sharesdk.userName and sharesdk.userIcon; with no sharesdk.userId it reports an error.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        db.platformName = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** a client counts as installed when a sign-in is configured */
    public boolean isClientValid() {
        return System.getProperty("sharesdk.userId") != null;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void showUser(String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50); // the caller sets its listener after this call
                } catch (InterruptedException ignored) {
                }
                String id = System.getProperty("sharesdk.userId");
                if (listener == null) return;
                if (id == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(name + ": no sign-in configured"));
                    return;
                }
                db.userId = id;
                db.userName = System.getProperty("sharesdk.userName", id);
                db.userIcon = System.getProperty("sharesdk.userIcon", "");
                HashMap<String, Object> user = new HashMap<>();
                user.put("id", db.userId);
                user.put("nickname", db.userName);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        }).start();
    }

    public static class ShareParams {
        private final Map<String, Object> map = new HashMap<>();

        public void setTitle(String title) { map.put("title", title); }

        public void setText(String text) { map.put("text", text); }

        public void setImageUrl(String imageUrl) { map.put("imageUrl", imageUrl); }

        public void setUrl(String url) { map.put("url", url); }

        public void setTitleUrl(String titleUrl) { map.put("titleUrl", titleUrl); }

        public void setShareType(int shareType) { map.put("shareType", shareType); }

        public Map<String, Object> toMap() { return map; }
    }
}
