// Stand-in for Sina Weibo SDK's SsoHandler (com.sina.weibo.sdk, not served). No Weibo sign-in service
// is behind it: authorize answers on the main thread through the listener, onFailure when the app
// installed no Weibo key (WbSdk.install), otherwise onSuccess with a token made here.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.util.UUID;

public class SsoHandler {

    /**
     * A fixed 30-day lifetime (2,592,000,000 ms), whereas a real Weibo token's expiry comes from
     * the Weibo server.
     */
    private static final long EXPIRES_MS = 30L * 24 * 3600 * 1000;

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WbSdk.getAuthInfo() == null || TextUtils.isEmpty(WbSdk.getAuthInfo().getAppKey())) {
                    listener.onFailure(new WbConnectErrorMessage("no_app_key", "no Weibo app key installed"));
                } else {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    listener.onSuccess(new Oauth2AccessToken("wb" + id, id.substring(0, 10),
                            System.currentTimeMillis() + EXPIRES_MS, "wbr" + id));
                }
            }
        });
    }

    /** The answer never comes through an activity result here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
