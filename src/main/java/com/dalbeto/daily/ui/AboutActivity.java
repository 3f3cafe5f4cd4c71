/*
 * Shows a centred text with the app name and the BuildConfig version name, with the next button
 * hidden and no bottom view.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalbeto.daily.BuildConfig;
import com.dalbeto.daily.R;
import com.dalbeto.manager.StyleManager;

/**
 * 关于: 应用名称与版本
 */
public class AboutActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_about);
		hideNextBtn();
	}

	@Override
	protected View getCenterView() {
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(16);
		// The text colour follows the day or night style in force when the view is built.
		StyleManager.getInstance().setItemTitleTextColor(text);
		text.setText(getString(R.string.my_about_text, getString(R.string.app_name), BuildConfig.VERSION_NAME));
		return text;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		// 没有下一步按钮
	}
}
