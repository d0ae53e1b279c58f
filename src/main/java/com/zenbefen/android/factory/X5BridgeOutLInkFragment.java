/*
 * Works like the system-WebView link page, but uses the X5 classes. The URL comes from the
 * constructor or, failing that, from the "outLink" argument; a bridge WebView loads it, and each
 * received title goes to the action bar. The WebView is paused and resumed with the fragment and
 * destroyed with it.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.X5WebBaseFragment;
import com.zenbefen.android.factory.view.X5BridgeWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核打开的外链页面：加载 "outLink"（或创建时给的链接），页面内的链接在页面中打开，网页标题显示在标题栏
 */
public class X5BridgeOutLInkFragment extends X5WebBaseFragment {

    /**
     * A no-argument constructor is required for the system to recreate the fragment; the link then
     * comes from the arguments.
     */
    public X5BridgeOutLInkFragment() {
    }

    /**
     * When the link is given here, getContentView no longer reads the arguments.
     */
    public X5BridgeOutLInkFragment(String url) {
        super(url);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mUrl == null) {
            mUrl = getArguments().getString("outLink");
            mCurrentUrl = mUrl;
        }
        web_view = new X5BridgeWebView(mContext, null);
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                actionBar.setTitle(title);
            }
        });
        web_view.loadUrl(mUrl);
        return web_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the WebView's own pause and resume in step with the fragment.
        web_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        web_view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        web_view.destroy();
    }
}
