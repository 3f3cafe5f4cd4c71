/*
 * Decides for each URL whether the WebView loads it itself or another app opens it, and tells the
 * page's script bridge when loading ends.
 */
package com.dalbeto.hybrid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbeto.utils.MLog;

/** Keeps web links in the WebView, hands other schemes to the system, reports loaded pages to the JS bridge. */
public class SchemeWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
			// Returning false lets the WebView load web and file addresses itself.
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the start succeed from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MLog.i("no app for " + url);
		}
		// Returns true even when no app opened the link, so the WebView never tries to load an
		// unknown scheme.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Each name is checked before the call, so pages without the bridge raise no script error.
		view.loadUrl("javascript:window.ForJsMethods&&ForJsMethods.loadComplete&&ForJsMethods.loadComplete()");
	}
}
