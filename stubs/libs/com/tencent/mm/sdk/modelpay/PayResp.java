/* Stand-in for the old WeChat SDK's payment answer. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int TYPE = 5; // ConstantsAPI.COMMAND_PAY_BY_WX

    public String prepayId;

    @Override
    public int getType() {
        return TYPE;
    }
}
