// Stand-in for the WeChat SDK's PayResp (com.tencent.mm.sdk, not served): the answer to a payment.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
