/* ShareSDK's listener interface, as the app implements it (stand-in). */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
