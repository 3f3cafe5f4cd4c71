/*
 * GridView that measures tall enough for all its rows, so it can sit inside a scrolling list.
 */
package com.dalbeto.daily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid inside a list row: it measures to its full height so it never scrolls by itself. */
public class DisableScrollGridView extends GridView {

	public DisableScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits. AT_MOST lets the grid report its full content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
