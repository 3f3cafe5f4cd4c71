/*
 * About screen built on MActivity's frame: the center view shows the intro text with the app's
 * version name filled in, and there is no bottom view. The hidden next action and back both close
 * the screen with an upward slide.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbeto.daily.BuildConfig;
import com.dalbeto.daily.R;
import com.dalbeto.manager.StyleManager;

/** About the app, opened from the home title. */
public class IntroductionActivity extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_intro_title);
        hideNextBtn_gone();
    }

    @Override
    protected View getCenterView() {
        View view = inflater.inflate(R.layout.introduction, null);
        TextView text = (TextView) view.findViewById(R.id.introduction_text);
        // The version comes from BuildConfig.VERSION_NAME, so the text always matches the
        // installed build.
        text.setText(getString(R.string.home_intro_text, BuildConfig.VERSION_NAME));
        StyleManager.getInstance().setItemTitleTextColor(text);
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
        back();
    }

    @Override
    protected void back() {
        finish();
        // Applied right after finish so the closing transition uses these slide animations instead
        // of the default.
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
    }
}
