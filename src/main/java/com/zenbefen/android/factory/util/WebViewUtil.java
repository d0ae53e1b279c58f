/*
 * Shows fullscreen web video by laying the view handed to GeoClient over the activity's content
 * frame and removing it on exit. GeoClient is an inner class, so it shares customView and its
 * callback with the outer object. inCustomView reports whether such a view is currently shown.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 网页中的全屏视频：GeoClient 把视频控件铺满页面，退出全屏时移除
 */
public class WebViewUtil {
    private Activity activity;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public WebViewUtil(Activity activity) {
        this.activity = activity;
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public class GeoClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while a view is already shown is refused at once by reporting it
            // hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(customView);
            // Cleared before notifying, so inCustomView is already false when the callback runs.
            customView = null;
            customViewCallback.onCustomViewHidden();
        }
    }
}
