/*
 * Recommendation screen: onCreate hides the next button and looks up the web view and the empty
 * view. Only then does it start RecommendController with this activity, whose getters expose both
 * views. No bottom view is supplied, and next does nothing.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbeto.daily.R;
import com.dalbeto.daily.controller.RecommendController;

/**
 * 推荐页: RecommendController 取得的地址在网页中打开, 没有推荐时显示空页
 */
public class RecommendActivity extends MActivity {
	private WebView mWebView;
	private View mNullView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		mWebView = (WebView) findViewById(R.id.recommend_webview);
		// A plain WebViewClient keeps pages opened from links inside this web view instead of
		// handing them to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mNullView = findViewById(R.id.recommend_null);
		new RecommendController(this).getData();
	}

	public WebView getWebView() {
		return mWebView;
	}

	public View getNullView() {
		return mNullView;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.recommend_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		// 没有下一步按钮
	}
}
