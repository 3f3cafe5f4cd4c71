package com.dalbeto.daily.widget.pulltorefreshwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** WebView that PullToRefreshLayout may pull down at its top and up at its end. */
public class PullableWebView extends WebView {
	private boolean mEnablePullDown = true;
	private boolean mEnablePullUp = true;

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnablePullDown(boolean enable) {
		mEnablePullDown = enable;
	}

	public void setEnablePullUp(boolean enable) {
		mEnablePullUp = enable;
	}

	boolean canPullDown() {
		return mEnablePullDown && getScrollY() == 0;
	}

	boolean canPullUp() {
		return mEnablePullUp && getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
	}
}
