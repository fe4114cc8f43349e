/* Stand-in for the old WeChat SDK's API handle: app registration and sending a (payment) request. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** false: the request did not reach a WeChat client, so nothing is paid */
    boolean sendReq(BaseReq req);
}
