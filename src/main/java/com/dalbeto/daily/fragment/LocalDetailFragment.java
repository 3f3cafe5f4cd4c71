package com.dalbeto.daily.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalbeto.daily.R;
import com.dalbeto.hybrid.SchemeWebViewClient;
import com.dalbeto.manager.JSLocalManager;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.ForLocalJsMethods;
import com.dalbeto.utils.MLog;

public class LocalDetailFragment extends BaseFragment {
	private WebView mWebview;
	private RelativeLayout web_layout;
	private String jumpUrl;
	private View error_lay;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		
		if (StyleManager.getInstance().isNightMode()) {
			view = inflater.inflate(R.layout.webview_layout_night, container,
					false);
		} else {
			view = inflater.inflate(R.layout.webview_layout, container, false);
		}
		// getArguments must return a bundle here; a fragment created without arguments fails with
		// a NullPointerException.
		this.jumpUrl = getArguments().getString("institution_url");
		// initView must run before jumpToJump, because loading needs mWebview to exist.
		initView(view);
		jumpToJump();
		return view;
	}

	private void initView(View view) {

		error_lay = view.findViewById(R.id.error_lay);
		// The error layer starts hidden but still takes layout space; the WebView client callbacks
		// make it visible.
		error_lay.setVisibility(View.INVISIBLE);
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
		web_layout = (RelativeLayout) view.findViewById(R.id.web_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progress);
		// An existing WebView is reused; a new one is built from the host activity only when none
		// exists.
		if (mWebview == null) {
			mWebview = new WebView(getActivity());
		}

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		StyleManager.getInstance().setBackgound(mWebview);
		// A view that already has a parent cannot be added to another ViewGroup, so a reused
		// WebView is detached first.
		if (mWebview.getParent() != null) {
			((ViewGroup) mWebview.getParent()).removeView(mWebview);
		}
		web_layout.addView(mWebview, lp1);

		WebSettings websettings = mWebview.getSettings();
		String ua = websettings.getUserAgentString();
		// The default user agent is kept, and a marker suffix is appended to it.
		websettings.setUserAgentString(ua + ";dswdaily_android");
		websettings.setJavaScriptEnabled(true);
		websettings.setSaveFormData(false);
		websettings.setSavePassword(false);

		websettings.setSupportZoom(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setLoadsImagesAutomatically(true);
		// 设置可以使用localStorage
		websettings.setDomStorageEnabled(true);
		// This runs after mWebview is assigned, which setCacheMode needs before it will act.
		setCacheModeByNetworkState();
		// These three names are interfaces that some older WebView versions add on their own;
		// removing them leaves ForJsMethods as the bridge the page sees.
		mWebview.removeJavascriptInterface("accessibility");
		mWebview.removeJavascriptInterface("accessibilityTraversal");
		mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebview.addJavascriptInterface(new ForLocalJsMethods(getActivity(),
				mWebview), "ForJsMethods");
		mWebview.setWebViewClient(new SchemeWebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MLog.s("-----onReceivedError::-" + description);
				MLog.s("------onReceivedError-::" + errorCode);
				error_lay.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finish while offline is handled like an error. Only an online finish passes
				// jumpUrl to JSLocalManager, and it does so again on every reload.
				if (!CommonUtils.isNetworkConnected()) {
					error_lay.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				} else {
				    MLog.show("load  url==" + jumpUrl);
				    JSLocalManager.init(mWebview, true, jumpUrl);
				}
			}
		});
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any lower value shows the bar at that value, so 40 shows a
				// bar at 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});


        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

	}

	@Override
	public void onDestroy() {

		destroyWebView();

		super.onDestroy();
	}

	private void destroyWebView() {
		// Cleanup runs only when initWebView has set web_layout. After it, mWebview is null, so
		// goBack and setCacheMode do nothing.
		if (mWebview != null && web_layout != null) {
			web_layout.removeAllViews();
			mWebview.destroy();
			mWebview = null;
		}
	}

	private void jumpToJump() {
		MLog.show("------------跳转网页:file:///android_asset/gov/index.html");
		mWebview.loadUrl("file:///android_asset/gov/index.html");
	}

	public void goBack() {
		if (mWebview != null) {
			// When there is no page history, back closes the whole host activity.
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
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
		// Offline gives LOAD_CACHE_ONLY, so pages come only from the WebView cache.
		if (CommonUtils.isNetworkConnected()) {
			setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
	}

	public void setMyStyle() {
		// Restyling reloads the asset page, which reruns onPageFinished and with it
		// JSLocalManager.init.
		jumpToJump();
	}

}
