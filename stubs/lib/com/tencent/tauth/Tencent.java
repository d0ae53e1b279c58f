// Stand-in for the QQ SDK's Tencent (com.tencent.tauth, a sharing service that can't be had): there
// is no QQ client, so a share with a link and a title counts as sent, and the answer goes to the
// listener on the main thread, as QQ's would. A share without them gets QQ's bad-parameter error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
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
