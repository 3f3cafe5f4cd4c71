/*
 * Lets subclasses receive onNoDoubleClick only for clicks spaced more than MIN_CLICK_DELAY_TIME
 * milliseconds apart, keeping the timing state in each listener instance.
 */
package com.dalbeto.utils;

import android.view.View;

/** Click listener that ignores a second click within a second. */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 1000 ms after the last accepted one is
        // dropped; dropped clicks leave mLastClickTime unchanged, and the first click always
        // passes because the field starts at 0.
        if (now - mLastClickTime > MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
