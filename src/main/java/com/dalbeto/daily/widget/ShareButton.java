package com.dalbeto.daily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalbeto.daily.R;

/** Share button of the title bar. */
public class ShareButton extends TextView {

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.home_share);
    }
}
