/*
 * Title-bar TextView that starts with the collect label and adds nothing else to TextView.
 */
package com.dalbeto.daily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalbeto.daily.R;

/** Collect (favourite) button of the title bar. */
public class CollectView extends TextView {

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.home_collect);
    }
}
