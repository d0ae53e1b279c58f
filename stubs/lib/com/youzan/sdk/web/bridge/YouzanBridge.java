// Stand-in for the Youzan store SDK's YouzanBridge (com.youzan.sdk, not served): joins a store page
// to the app's events. The page's script calls YouzanJSBridge.trigger(event, data): "share" with the
// product as JSON ({title, desc, link, img_url}; null when that can't be read) goes to the added
// ShareDataEvent, "userInfo" to the added UserInfoEvent. Each runs on the main thread, with this
// bridge (the page's activity and web view) as its environment.
package com.youzan.sdk.web.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;

import org.json.JSONObject;

public class YouzanBridge implements IBridgeEnv {
    private final Activity activity;
    private final WebView webView;
    private ShareDataEvent shareEvent;
    private UserInfoEvent userEvent;

    private YouzanBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static YouzanBridge build(Activity activity, WebView webView) {
        return new YouzanBridge(activity, webView);
    }

    public YouzanBridge add(ShareDataEvent event) {
        shareEvent = event;
        return this;
    }

    public YouzanBridge add(UserInfoEvent event) {
        userEvent = event;
        return this;
    }

    /** Puts the bridge on the page. */
    public void create() {
        webView.addJavascriptInterface(this, "YouzanJSBridge");
    }

    @JavascriptInterface
    public void trigger(final String event, final String data) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if ("share".equals(event) && shareEvent != null) {
                    shareEvent.call(YouzanBridge.this, goods(data));
                } else if ("userInfo".equals(event) && userEvent != null) {
                    userEvent.call(YouzanBridge.this);
                }
            }
        });
    }

    private static GoodsShareModel goods(String data) {
        try {
            JSONObject json = new JSONObject(data);
            return new GoodsShareModel(json.optString("title"), json.optString("desc"), json.optString("link"), json.optString("img_url"));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
