// Stand-in for the Youzan store SDK's YouzanSDK (com.youzan.sdk, a store service that can't be had):
// there is no store to register with; the user handed over is logged and the page goes on.
package com.youzan.sdk;

import android.util.Log;
import android.webkit.WebView;

public class YouzanSDK {

    public static void syncRegisterUser(WebView webView, YouzanUser user) {
        Log.i("YouzanSDK", "register " + user.userId + " " + user.nickName + " " + user.telephone);
    }
}
