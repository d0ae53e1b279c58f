// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, not served): see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** False when the request cannot reach a WeChat client. */
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    void unregisterApp();
}
