// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, not served). No WeChat
// client is behind it: a request is handed on only when the WeChat app is installed and the app id
// registered; WeChat would answer the app's WXEntryActivity, which this app does not have.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = TextUtils.isEmpty(id) ? null : id;
                return registered != null;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                if (registered == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void unregisterApp() {
                registered = null;
            }
        };
    }
}
