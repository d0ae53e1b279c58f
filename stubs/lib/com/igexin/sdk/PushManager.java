// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served): there is no push
// server behind it. It keeps the on/off state and a client id for this install in its own
// preferences, as the SDK does, so the app's set-up and switch run; messages come only from
// broadcasts sent to the app's receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager instance = new PushManager();
    private boolean initialized;

    public static PushManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
    }

    /** Starts the SDK; the first start gives this install its client id. Push starts out on. */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("clientid")) {
            prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        initialized = true;
    }

    public boolean isPushTurnedOn(Context context) {
        return initialized && prefs(context).getBoolean("push_on", true);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).commit();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).commit();
    }

    /** The client id, or null before the SDK has started. */
    public String getClientid(Context context) {
        return initialized ? prefs(context).getString("clientid", null) : null;
    }

    /** The receipt for a received message; it needs the started SDK and the message's ids. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (!initialized || TextUtils.isEmpty(taskid) || TextUtils.isEmpty(messageid)) {
            return false;
        }
        Log.d(TAG, "feedback " + taskid + " " + messageid + " " + actionid);
        return true;
    }
}
