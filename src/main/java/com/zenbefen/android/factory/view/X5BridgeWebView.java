/*
 * Extends X5WebView and, right after the parent constructor, installs a plain WebViewClient, its
 * only added behavior.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * 可与网页 js 交互的 X5 网页控件，页面内的链接在本控件中打开
 */
public class X5BridgeWebView extends X5WebView {

    public X5BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
