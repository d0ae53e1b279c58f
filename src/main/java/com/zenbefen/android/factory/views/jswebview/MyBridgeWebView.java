/*
 * WebView that enables JavaScript and sets a plain WebViewClient; with a client set, clicked links
 * load in this view instead of being passed to an external browser.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 系统内核的网页控件，开启 js，页面内的链接在本控件中打开
 */
public class MyBridgeWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
