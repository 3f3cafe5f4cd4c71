package com.dalbeto.manager;

import com.dalbeto.daily.widget.pulltorefreshwebview.PullableWebView;

/** Calls into the gov-center page; it answers through ForJsMethods.loadComplete(). */
public class JSManager {
	public static void refreshGovCenter(PullableWebView webView) {
		webView.loadUrl("javascript:refreshGovCenter()");
	}
}
