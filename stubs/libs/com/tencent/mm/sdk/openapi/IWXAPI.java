/* Stand-in for the old WeChat SDK's API handle: only app registration, which the app calls. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
