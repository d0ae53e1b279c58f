// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, not served).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when the request cannot reach a WeChat client. */
    boolean sendReq(SendAuth.Req req);

    void unregisterApp();
}
