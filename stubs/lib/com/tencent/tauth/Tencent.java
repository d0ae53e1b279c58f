// Stand-in for the QQ SDK's Tencent (com.tencent.tauth, not served). No QQ sign-in service is behind
// it: login answers on the main thread through the listener, onError when the app has no QQ app id,
// otherwise onComplete with an openid and a token made here, which QQAuth then holds as its session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQAuth;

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
}
