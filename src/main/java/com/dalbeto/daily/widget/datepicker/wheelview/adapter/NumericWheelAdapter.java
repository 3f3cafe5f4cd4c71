package com.dalbeto.daily.widget.datepicker.wheelview.adapter;

import android.content.Context;

/** Wheel items for the numbers min..max, each formatted and followed by the label. */
public class NumericWheelAdapter {
	private int mMinValue;
	private int mMaxValue;
	private String mFormat;
	private String mLabel = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mFormat = format;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public int getItemsCount() {
		return mMaxValue - mMinValue + 1;
	}

	public String getItemText(int index) {
		return String.format(mFormat, mMinValue + index) + mLabel;
	}
}
