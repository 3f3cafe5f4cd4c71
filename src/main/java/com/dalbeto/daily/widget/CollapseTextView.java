/*
 * Vertical pair of a text clipped to four lines with an end ellipsis and a red show-all link,
 * hidden by default. setText colors the text, then checks after layout whether the last visible
 * line was ellipsized and shows the link only then. Click handlers for both parts come from the
 * caller.
 */
package com.dalbeto.daily.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.manager.StyleManager;

/** Text cut to a few lines; a "全文" link below shows up when the text does not fit. */
public class CollapseTextView extends LinearLayout {
	private static final int MAX_LINES = 4;
	private TextView mContent;
	private TextView mShow;

	public CollapseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mContent = new TextView(context);
		mContent.setMaxLines(MAX_LINES);
		mContent.setEllipsize(TextUtils.TruncateAt.END);
		addView(mContent);
		mShow = new TextView(context);
		mShow.setText(R.string.collapse_show_all);
		mShow.setTextColor(context.getResources().getColor(R.color.default_text_red));
		mShow.setVisibility(GONE);
		addView(mShow);
	}

	public void setText(String text) {
		mContent.setText(text);
		StyleManager.getInstance().setItemTitleTextColor(mContent);
		// Posted because getLayout is null until the text has been laid out; a null layout keeps
		// the link hidden.
		mContent.post(new Runnable() {
			@Override
			public void run() {
				Layout layout = mContent.getLayout();
				// Five lines of text show four with an ellipsis on the last, giving a count above
				// zero.
				boolean cut = layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
				mShow.setVisibility(cut ? VISIBLE : GONE);
			}
		});
	}

	public void setShowClickListener(OnClickListener listener) {
		mShow.setOnClickListener(listener);
	}

	public void setContentClickListener(OnClickListener listener) {
		mContent.setOnClickListener(listener);
	}
}
