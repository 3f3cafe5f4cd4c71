/*
 * ListView that draws the section labels of a SectionIndexer adapter down its right edge. When a
 * touch starts on that strip, it scrolls to the section under the finger until the touch ends. Any
 * other adapter yields no sections, so nothing is drawn and touches go to the list.
 */
package com.dalbeto.daily.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/** List with a bar of the adapter's section letters on its right; touching one jumps to it. */
public class AlphabetListView extends ListView {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mBarWidth;
	private boolean mTouchingBar;

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The bar is 24dp wide and the letters are 12dp, both scaled by screen density.
		mBarWidth = 24 * density;
		mPaint.setTextSize(12 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.GRAY);
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : new Object[0];
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (sections.length == 0) {
			return;
		}
		// Each label gets an equal slice of the height; for example, 1000px and 25 sections give
		// 40px slices. Adding a third of the text size moves the baseline down to roughly center
		// each letter.
		float step = (float) getHeight() / sections.length;
		float x = getWidth() - mBarWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getSections();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN decides whether the gesture belongs to the bar, so a drag that
			// leaves the strip keeps jumping.
			mTouchingBar = sections.length > 0 && ev.getX() >= getWidth() - mBarWidth;
		}
		if (!mTouchingBar) {
			return super.onTouchEvent(ev);
		}
		// With 25 sections on 1000px, y = 510 gives section 12. The clamp keeps drags above or
		// below the view on the first or last section.
		int section = (int) (ev.getY() / getHeight() * sections.length);
		section = Math.max(0, Math.min(sections.length - 1, section));
		setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mTouchingBar = false;
		}
		return true;
	}
}
