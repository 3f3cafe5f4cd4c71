/*
 * Shows the remote page named by institution_url in a PullableWebView inside a
 * PullToRefreshLayout, with pull-down on and pull-up off. A pull-down asks
 * JSManager.refreshGovCenter to refresh the page. The page side reports back through the
 * JSCallback methods this fragment implements and hands to the ForJsMethods bridge, and
 * loadComplete ends the refresh animation through a Handler. A tap on the error layer hides it and
 * reloads jumpUrl, and setMyStyle recolours the root view before it reloads.
 */
package com.dalbeto.daily.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.dalbeto.daily.widget.pulltorefreshwebview.PullableWebView;
import com.dalbeto.hybrid.SchemeWebViewClient;
import com.dalbeto.manager.JSManager;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.ForJsMethods;
import com.dalbeto.utils.JSCallback;
import com.dalbeto.utils.MLog;

public class MyGovcenterWebViewFragment extends BaseFragment implements
		JSCallback {
	private PullableWebView mWebview;
	private String jumpUrl;
	private View error_lay;
	private ProgressBar progressBar;
	private View view;

	private PullToRefreshLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (StyleManager.getInstance().isNightMode()) {
			view = inflater.inflate(R.layout.govwebview_layout_night,
					container, false);
		} else {
			view = inflater
					.inflate(R.layout.govwebview_layout, container, false);
		}
		// An arguments bundle is required here. A missing or empty institution_url leaves the
		// WebView without any load, because jumpToJump skips empty URLs.
		this.jumpUrl = getArguments().getString("institution_url");
		initView(view);
		jumpToJump();
		return view;
	}

	private void initView(View view) {

		error_lay = view.findViewById(R.id.error_lay);
		error_lay.setVisibility(View.INVISIBLE);

		mWebview = (PullableWebView) view
				.findViewById(R.id.comment_list_act_webview);
		// Only pull-down is allowed, and onLoadMore below finishes at once with code 0.
		mWebview.setEnablePullDown(true);
		mWebview.setEnablePullUp(false);
		layout = (PullToRefreshLayout) view
				.findViewById(R.id.comment_list_act_pull_layout);

		initWebView(view);
		// ---------------------------
		error_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				error_lay.setVisibility(View.GONE);
				jumpToJump();
			}
		});
	}

	public void initWebView(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progress);
		mWebview.setBackgroundColor(App.getInstance().getResources()
				.getColor(R.color.transparent));
		mWebview.setHorizontalScrollBarEnabled(false);
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		// This first cache choice is later overwritten by setCacheModeByNetworkState: offline ends
		// at LOAD_CACHE_ONLY, not LOAD_CACHE_ELSE_NETWORK.
		if (CommonUtils.isNetworkConnected()) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// These three names are interfaces that some older WebView versions add by default;
		// removing them leaves ForJsMethods as the only bridge the page sees.
		mWebview.removeJavascriptInterface("accessibility");
		mWebview.removeJavascriptInterface("accessibilityTraversal");
		mWebview.removeJavascriptInterface("searchBoxJavaBridge_");

		// The fragment itself is passed as the JSCallback, which lets the bridge reach
		// loadComplete and refreshComlete.
		mWebview.addJavascriptInterface(new ForJsMethods(getActivity(),
				mWebview, this), "ForJsMethods");
		setCacheModeByNetworkState();
		mWebview.setWebViewClient(new SchemeWebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MLog.s("-----onReceivedError::-" + description);
				MLog.s("------onReceivedError-::" + errorCode);
				error_lay.setVisibility(View.VISIBLE);
			}

			// A page that finishes while offline also shows the error layer, whatever content the
			// WebView managed to show.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!CommonUtils.isNetworkConnected()) {
					error_lay.setVisibility(View.VISIBLE);
				}
			}
		});

		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(final WebView view,
					final int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

		// A refresh is delegated to JSManager, and the indicator stops only when loadComplete
		// posts to the handler.
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				MLog.s("gov::onRefresh");
				JSManager.refreshGovCenter(mWebview);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				layout.loadmoreFinish(0);
			}
		});

	}

	@Override
	public void onDestroy() {

		destroyWebView();

		super.onDestroy();
	}

	private void destroyWebView() {
		if (mWebview != null) {
			mWebview.destroy();
		}
	}

	private void jumpToJump() {
		MLog.s("------------跳转网页:" + jumpUrl);
		// A null or empty jumpUrl loads nothing and leaves the current page in place.
		if (!TextUtils.isEmpty(jumpUrl)) {
			mWebview.loadUrl(jumpUrl);
		}
	}

	public void goBack() {
		if (mWebview != null) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				// When there is no page history, back closes the host activity.
				getActivity().finish();
			}
		}
	}

	public void setCacheMode(int mode) {
		if (mWebview != null) {
			// The settings are written only when the requested mode differs from the current one.
			if (mWebview.getSettings().getCacheMode() != mode) {
				mWebview.getSettings().setCacheMode(mode);
			}
		}
	}

	public void setCacheModeByNetworkState() {
		if (CommonUtils.isNetworkConnected()) {
			setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
	}

	public void setMyStyle() {
		// Night mode uses night_item_bg_color and day mode uses white; the page is then reloaded.
		if (StyleManager.getInstance().isNightMode()) {
			view.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.night_item_bg_color));
		} else {
			view.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.white));
		}

		jumpToJump();
	}

	@Override
	public void refreshComlete() {
	}

	/**
	 * This Handler is built with no Looper argument, so handleMessage runs on the looper of the
	 * thread that creates the fragment. Any message ends the refresh with code 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MLog.s("gov::handleMessage");
			layout.refreshFinish(0);
		}

	};

	@Override
	public void loadComplete() {
		// Sending through the handler runs refreshFinish on the handler's thread rather than the
		// caller's.
		Message m = new Message();
		handler.sendMessage(m);
	}
}
