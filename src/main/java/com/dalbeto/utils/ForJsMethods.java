package com.dalbeto.utils;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** JS bridge "ForJsMethods" of the gov-center web channel. */
public class ForJsMethods {
	private JSCallback mCallback;

	public ForJsMethods(FragmentActivity activity, WebView webView, JSCallback callback) {
		mCallback = callback;
	}

	@JavascriptInterface
	public void loadComplete() {
		mCallback.loadComplete();
	}
}
