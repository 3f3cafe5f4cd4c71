package com.dalbeto.utils;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalbeto.manager.StyleManager;

/** JS bridge "ForJsMethods" of the local page assets/gov/index.html. */
public class ForLocalJsMethods {

	public ForLocalJsMethods(FragmentActivity activity, WebView webView) {
	}

	@JavascriptInterface
	public boolean isNightMode() {
		return StyleManager.getInstance().isNightMode();
	}
}
