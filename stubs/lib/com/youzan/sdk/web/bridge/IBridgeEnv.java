// Stand-in for the Youzan store SDK's IBridgeEnv (com.youzan.sdk, not served): the page an event
// came from.
package com.youzan.sdk.web.bridge;

import android.app.Activity;
import android.webkit.WebView;

public interface IBridgeEnv {

    Activity getActivity();

    WebView getWebView();
}
