/*
 * Creates a bridge WebView, shows each page title in the action bar, registers share and user
 * handlers on the bridge, then loads the link. The link is read from the "outLink" argument only
 * when mUrl is still null, and currentUrl then starts equal to it.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.util.WebViewUtil;
import com.zenbefen.android.factory.util.youzan.ShareEvent;
import com.zenbefen.android.factory.util.youzan.UserEvent;
import com.zenbefen.android.factory.views.jswebview.MyBridgeWebView;
import com.youzan.sdk.web.bridge.YouzanBridge;

/**
 * 系统内核打开的外链页面（如有赞商城 kdt.im）：加载 "outLink"，网页标题显示在标题栏；
 * 商城页面的分享和用户信息请求经有赞的桥交给 ShareEvent、UserEvent
 */
public class OutLinkFragment extends WebBaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        web_view = new MyBridgeWebView(mContext, null);
        mWebViewUtil = new WebViewUtil(getActivity());
        web_view.setWebChromeClient(mWebViewUtil.new GeoClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                actionBar.setTitle(title);
            }
        });
        // The bridge is built before loadUrl, so its handlers are registered when the page starts
        // loading.
        YouzanBridge.build(getActivity(), web_view).add(new ShareEvent(true)).add(new UserEvent(sign)).create();
        if (mUrl == null) {
            mUrl = getArguments().getString("outLink");
            currentUrl = mUrl;
        }
        web_view.loadUrl(mUrl);
        return web_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the fragment's own teardown.
        web_view.destroy();
    }
}
