// Stand-in for the Tencent X5 engine's WebChromeClient (see WebView).
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}
