// Stand-in for the Tencent X5 engine's WebViewClient (see WebView), called by the stand-in WebView
// from Android's.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
