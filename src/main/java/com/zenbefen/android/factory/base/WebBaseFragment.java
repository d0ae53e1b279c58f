/*
 * Base for fragments that show a MyBridgeWebView. Constructors store the start address in both
 * mUrl and currentUrl. webGoBack steps back in page history and returns false when there is no
 * page to return to.
 */
package com.zenbefen.android.factory.base;

import com.zenbefen.android.factory.util.WebViewUtil;
import com.zenbefen.android.factory.views.jswebview.MyBridgeWebView;

public class WebBaseFragment extends BaseSimpleFragment {
	public static WebViewUtil mWebViewUtil;
	protected MyBridgeWebView web_view;

	protected boolean isMenuFramLeftWebFragment = false;
	protected String mUrl;


	public WebBaseFragment(){}

	public WebBaseFragment(String url) {
		this.mUrl = url;
		currentUrl = mUrl;
	}

	protected String currentUrl;
	public WebBaseFragment(boolean isMenuFramLeftWebFragment, String url) {
		this.isMenuFramLeftWebFragment = isMenuFramLeftWebFragment;
		this.mUrl = url;
		currentUrl = mUrl;
	}

	/**
	 * 处理网页后退
	 * @return
	 */
	public boolean webGoBack(){
		// web_view must have been set by the subclass before this is called.
		boolean canBack = web_view.canGoBack();
		if(canBack)
			web_view.goBack();
		return canBack;
	}

}
