package com.zenbefen.android.factory.util;

/**
 * X5 网页的工具，X5 页面共用
 */
public class X5WebViewUtil {
}
