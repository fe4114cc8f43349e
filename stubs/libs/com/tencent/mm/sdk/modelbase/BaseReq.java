/* Stand-in for the old WeChat SDK's request base class: only what the app's requests carry. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
