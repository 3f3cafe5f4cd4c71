package com.dalbeto.utils;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalbeto.manager.StyleManager;

/** JS bridge "ForJsMethods" of the local page assets/gov/index.html. */
public class ForLocalJsMethods {
	private FragmentActivity mActivity;
	private WebView mWebView;

	public ForLocalJsMethods(FragmentActivity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	@JavascriptInterface
	public boolean isNightMode() {
		return StyleManager.getInstance().isNightMode();
	}

	@JavascriptInterface
	public void goBack() {
		goBack(mActivity, mWebView);
	}

	/** Back in the page's history, or closes the screen at its start. */
	static void goBack(final FragmentActivity activity, final WebView webView) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					activity.finish();
				}
			}
		});
	}
}
