// Stand-in for Sina Weibo SDK's WbSdk (com.sina.weibo.sdk, not served): keeps the app's Weibo keys
// for the sign-in stand-in (SsoHandler).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo authInfo) {
        WbSdk.authInfo = authInfo;
    }

    /** The keys installed at start, or null when the app has no Weibo key. */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
