/*
 * Makes a tips text visible and shakes it sideways as a warning.
 */
package com.dalbeto.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/** Small view helpers. */
public class Utils {

    public static void showTipsWarning(TextView tipsView) {
        tipsView.setVisibility(View.VISIBLE);
        // Moves the view from 0 to 10 px along x; CycleInterpolator(3) runs the offset through
        // three sine cycles over the 500 ms, so the view wobbles and comes back to rest.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        tipsView.startAnimation(shake);
    }
}
