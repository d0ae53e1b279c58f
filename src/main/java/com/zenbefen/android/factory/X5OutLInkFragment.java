/*
 * Shows the page named by the "outLink" argument in an X5WebView that it builds in code and adds
 * to an inflated layout. The activity kept in onAttach is used to make the window translucent and
 * hardware accelerated and to supply storage directories for the web settings. Page titles go to
 * the action bar, navigation from links inside the page is refused, and pause, resume and destroy
 * are passed on to the web view. webGoBack lets the hosting activity walk the page history on
 * back.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.X5WebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressLint({"ClickableViewAccessibility", "InflateParams", "NewApi", "HandlerLeak"})
public class X5OutLInkFragment extends BaseSimpleFragment implements ModuleBackEvent {
    private ViewGroup mViewParent;
    private X5WebView mWebView;
    private String mUrl;
    private ProgressBar mPageLoadingProgressBar = null;
    // Set in onAttach, which runs before onCreate and the view creation that use it.
    private Activity activity;
    private String currentUrl;
    private boolean maintab;
    private ValueCallback<Uri> uploadFile;
    private View dataView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让WebView支持透明的背景
        try {
            // Build.VERSION.SDK is a string, so it is parsed; on API 11 and up hardware
            // acceleration is requested, and any failure here is ignored.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                activity.getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mViewParent = (ViewGroup) inflater.inflate(R.layout.x5_webview_layout, null);
        // The web view is made in code and fills mViewParent.
        mWebView = new X5WebView(mContext, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewParent.addView(mWebView, params);
        mViewParent.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        // The URL is read from the arguments only while mUrl is empty, so a rebuilt view keeps the
        // first URL.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = getArguments().getString("outLink");
            currentUrl = mUrl;
        }

        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign) && maintab) {//如果是底部导航且为mainTab，则为底部菜单留出位置
            maintab = getArguments().getBoolean("maintab");
            int menuHight = 0;
            // Bottom margin for the tab menu: menuActualHeight, else menuHeight, else 0, where 0
            // means 50; a menuHeight of 48 with no actual height gives Util.toDip(48).
            if (!ConfigureUtils.isMoreModule(sign)) {
                menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }

            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            scrollParams.setMargins(0, 0, 0, menuHight == 0 ? Util.toDip(50) : Util.toDip(menuHight));
            mWebView.setLayoutParams(scrollParams);
        }
        // Settings and clients are applied before loadUrl so that the first page already uses
        // them.
        loadData();
        mWebView.loadUrl(mUrl);
        return mViewParent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view follows the fragment's resume and pause.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setSupportMultipleWindows(false);
        // Cache, database and geolocation stores go in private app directories from getDir with
        // mode 0, which creates them when they are missing.
        webSetting.setAppCachePath(activity.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(activity.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(activity.getDir("geolocation", 0).getPath());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                actionBar.setTitle(s);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from loading the URL, so links followed from
                // the page are not opened.
                return true;
            }
        });
    }

    // Returns whether there was history to go back to; WebActivity calls goBack when this is
    // false.
    public boolean webGoBack() {
        boolean canBack = mWebView.canGoBack();
        if (canBack) {
            mWebView.goBack();
        }
        return canBack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the web view once the fragment itself is destroyed.
        mWebView.destroy();
    }
}
