/*
 * Shows one GroupData passed in the intent: a title and a web view with JavaScript enabled. A
 * non-empty news_link is loaded as a URL after StyleManager adds its night mode parameter.
 * Otherwise the item's content is loaded as HTML, or an empty page when it has none. The next
 * button reloads the web view.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.entry.GroupData;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;

/** An article: its title and its page (or content) in a web view; next reloads. */
public class NewsDetailActivity extends MActivity {
	public static final String DETAIL = "detail";

	/** The item's type ("audio" hides the playing bar). */
	public String articleType;
	private GroupData mData;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mData and articleType are set before anything else, because getCenterView reads mData.
		mData = (GroupData) getIntent().getSerializableExtra(DETAIL);
		articleType = mData.getType();
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.news_detail_title));
		setNextBtnText(R.string.news_detail_reload);
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.news_detail_layout, null);
		TextView title = (TextView) view.findViewById(R.id.news_detail_title);
		// Falls back to the short title when the full title is empty.
		title.setText(CheckUtils.isNoEmptyStr(mData.getTitle()) ? mData.getTitle() : mData.getShort_title());
		StyleManager.getInstance().setItemTitleTextColor(title);
		mWebView = (WebView) view.findViewById(R.id.news_detail_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this web view instead of handing it
		// to a browser.
		mWebView.setWebViewClient(new WebViewClient());
		if (CheckUtils.isNoEmptyStr(mData.getNews_link())) {
			mWebView.loadUrl(StyleManager.getInstance().setUrlParameterNightMode(mData.getNews_link()));
		} else {
			// Empty content loads an empty HTML page rather than passing null to the web view.
			String html = CheckUtils.isNoEmptyStr(mData.getContent()) ? mData.getContent() : "";
			mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		mWebView.reload();
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed together with the screen, before super.onDestroy.
		mWebView.destroy();
		super.onDestroy();
	}
}
