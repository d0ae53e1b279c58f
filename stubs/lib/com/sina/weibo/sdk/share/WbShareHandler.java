// Stand-in for Sina Weibo SDK's WbShareHandler (com.sina.weibo.sdk, a sharing service that can't be
// had): there is no Weibo client, so a message with something in it counts as posted. The answer
// comes back the way Weibo sends it, as a new intent to the sharing activity, which hands it to
// doResultIntent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String RESULT = "_weibo_resp_errcode";
    /**
     * CANCEL is never sent by this stub, so onWbShareCancel never fires; with the real Weibo
     * client the user can back out.
     */
    private static final int OK = 0, CANCEL = 1, FAIL = 2;
    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        boolean empty = message == null || (message.textObject == null && message.imageObject == null);
        Log.i("WbShareHandler", "share: " + (empty ? "" : message.textObject.text));
        Intent back = new Intent(activity, activity.getClass());
        back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        back.putExtra(RESULT, registered && !empty ? OK : FAIL);
        activity.startActivity(back);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESULT)) {
            return;
        }
        switch (intent.getIntExtra(RESULT, FAIL)) {
            case OK:
                callback.onWbShareSuccess();
                break;
            case CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
