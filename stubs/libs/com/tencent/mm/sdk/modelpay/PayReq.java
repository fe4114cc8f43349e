/* Stand-in for the old WeChat SDK's payment request: the fields a prepay order fills (see WXAPIFactory). */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
