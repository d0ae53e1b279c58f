// Stand-in for the QQ SDK's Tencent (com.tencent.tauth, a sign-in and sharing service that can't be
// had). There is no QQ client. login answers on the main thread through the listener, onError when
// the app has no QQ app id, otherwise onComplete with an openid and a token made here, which QQAuth
// then holds as its session. A share with a link and a title counts as sent, and the answer goes to
// the listener on the main thread, as QQ's would; a share without them gets QQ's bad-parameter error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final long EXPIRES_SECONDS = 90L * 24 * 3600;
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * The activity and scope are ignored: no QQ screen opens, unlike the SDK, which sends the user
     * through QQ's own authorization first.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onError(new UiError(-1, "no QQ app id", null));
                    return;
                }
                String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                String token = UUID.randomUUID().toString().replace("-", "");
                QQAuth.createInstance(appId, context).setSession(token, EXPIRES_SECONDS);
                try {
                    JSONObject values = new JSONObject();
                    values.put("openid", id);
                    values.put("access_token", token);
                    values.put("expires_in", EXPIRES_SECONDS);
                    listener.onComplete(values);
                } catch (Exception e) {
                    listener.onError(new UiError(-2, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    /** The answer never comes through an activity result here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("qzone", params, listener);
    }

    private void answer(String to, final Bundle params, final IUiListener listener) {
        final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                && !TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        Log.i("Tencent", "share to " + to + ": " + params.getString(QQShare.SHARE_TO_QQ_TITLE));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(new UiError(-6, "传入参数有误!", null));
                }
            }
        });
    }
}
