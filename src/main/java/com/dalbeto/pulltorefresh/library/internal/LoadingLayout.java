package com.dalbeto.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.pulltorefresh.library.ILoadingLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Header or footer of a pull-to-refresh view: an icon, the state label and the last refresh time. */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private ImageView mImage;
	private TextView mLabel, mSubLabel;
	private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
	private int mFullHeight;

	public LoadingLayout(Context context, int pullLabel) {
		super(context);
		setGravity(Gravity.CENTER);
		mFullHeight = Math.round(56 * getResources().getDisplayMetrics().density);
		mImage = new ImageView(context);
		addView(mImage);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mLabel = new TextView(context);
		mSubLabel = new TextView(context);
		mSubLabel.setTextSize(12);
		mSubLabel.setVisibility(GONE);
		mLabel.setTextColor(getResources().getColor(R.color.sub_text_any_mode));
		mSubLabel.setTextColor(getResources().getColor(R.color.sub_text_any_mode));
		texts.addView(mLabel);
		texts.addView(mSubLabel);
		addView(texts);
		mPullLabel = context.getString(pullLabel);
		mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		reset();
	}

	public int getFullHeight() {
		return mFullHeight;
	}

	public void onPull(boolean canRelease) {
		mLabel.setText(canRelease ? mReleaseLabel : mPullLabel);
	}

	public void refreshing() {
		mLabel.setText(mRefreshingLabel);
	}

	public void reset() {
		mLabel.setText(mPullLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
	}

	@Override
	public void setLastRefreshingTime(long time) {
		if (time > 0) {
			String when = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
			setLastUpdatedLabel(getContext().getString(R.string.pull_to_refresh_last_time, when));
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		mPullLabel = label;
		if (!mRefreshingLabel.equals(mLabel.getText())) {
			mLabel.setText(label);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		mRefreshingLabel = label;
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		mReleaseLabel = label;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mSubLabel.setTypeface(tf);
	}
}
