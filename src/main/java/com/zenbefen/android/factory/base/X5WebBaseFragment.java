/*
 * Base for fragments that show an X5BridgeWebView. Constructors store the start address in both
 * mUrl and mCurrentUrl. webGoBack steps back in page history and returns false when there is no
 * earlier page.
 */
package com.zenbefen.android.factory.base;

import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.view.X5BridgeWebView;

public class X5WebBaseFragment extends BaseSimpleFragment {
	public static X5WebViewUtil mX5WebViewUtil;
	protected X5BridgeWebView web_view;

	protected boolean mIsMenuFramLeftWebFragment = false;
	protected String mUrl;
	protected String mCurrentUrl;

	public X5WebBaseFragment() {
	}

	public X5WebBaseFragment(String mUrl) {
		this.mUrl = mUrl;
		mCurrentUrl = mUrl;
	}

	public X5WebBaseFragment(boolean isMenuFramLeftWebFragment, String currentUrl) {
		this.mIsMenuFramLeftWebFragment = isMenuFramLeftWebFragment;
		this.mUrl = currentUrl;
		this.mCurrentUrl = mUrl;
	}

	/**
	 * 处理网页后退
	 *
	 * @return boolean
	 */
	public boolean webGoBack() {
		// Depends on the subclass having assigned web_view first.
		boolean canBack = web_view.canGoBack();
		if (canBack) {
			web_view.goBack();
		}
		return canBack;
	}
}
