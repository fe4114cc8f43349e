/* Stand-in for the old WeChat SDK's API handle: app registration and sending a (payment) request. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** false when WeChat did not take the request; the stand-in's payments answer unpaid (see WXAPIFactory) */
    boolean sendReq(BaseReq req);
}
