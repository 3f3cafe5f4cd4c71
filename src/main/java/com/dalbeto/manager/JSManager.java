/*
 * Reloads the page inside the pull-to-refresh web view by running location.reload() through a
 * javascript: URL.
 */
package com.dalbeto.manager;

import com.dalbeto.daily.widget.pulltorefreshwebview.PullableWebView;

/** Calls into the gov-center page; its reload ends with ForJsMethods.loadComplete() (SchemeWebViewClient). */
public class JSManager {
	public static void refreshGovCenter(PullableWebView webView) {
		webView.loadUrl("javascript:location.reload()");
	}
}
