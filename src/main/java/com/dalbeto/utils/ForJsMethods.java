package com.dalbeto.utils;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalbeto.manager.StyleManager;

/** JS bridge "ForJsMethods" of the gov-center web channel. */
public class ForJsMethods {
	private FragmentActivity mActivity;
	private WebView mWebView;
	private JSCallback mCallback;

	public ForJsMethods(FragmentActivity activity, WebView webView, JSCallback callback) {
		mActivity = activity;
		mWebView = webView;
		mCallback = callback;
	}

	/** The page has finished (re)loading its content. */
	@JavascriptInterface
	public void loadComplete() {
		mCallback.loadComplete();
	}

	@JavascriptInterface
	public boolean isNightMode() {
		return StyleManager.getInstance().isNightMode();
	}

	@JavascriptInterface
	public void goBack() {
		ForLocalJsMethods.goBack(mActivity, mWebView);
	}
}
