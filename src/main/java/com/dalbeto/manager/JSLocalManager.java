/*
 * Runs the page's init(online, url) script, with a null url sent as an empty, JSON-quoted string
 * literal.
 */
package com.dalbeto.manager;

import android.webkit.WebView;

import org.json.JSONObject;

/** Hands the local page (assets/gov/index.html) the address it shows. */
public class JSLocalManager {
	public static void init(WebView webView, boolean online, String url) {
		webView.loadUrl("javascript:init(" + online + "," + JSONObject.quote(url == null ? "" : url) + ")");
	}
}
