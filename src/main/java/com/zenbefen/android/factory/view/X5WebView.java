/*
 * Thin subclass of the X5 SDK WebView that only forwards the XML-inflation constructor to its
 * parent.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核的网页控件
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
