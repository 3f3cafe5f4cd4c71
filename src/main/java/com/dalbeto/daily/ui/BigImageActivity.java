/*
 * Uses the TITLE extra as the title and loads the picture at the IMAGE_URL extra, with
 * pic_default_new as the default drawable.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalbeto.daily.R;
import com.dalbeto.utils.ImageUtils;

/** One picture of an image group at full size (always loaded, wifi or not). */
public class BigImageActivity extends MActivity {
	public static final String IMAGE_URL = "image_url";
	public static final String TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(TITLE));
		hideNextBtn_gone();
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.big_image_layout, null);
		ImageView image = (ImageView) view.findViewById(R.id.big_image);
		ImageUtils.loadBitmapOnlyWifi(getIntent().getStringExtra(IMAGE_URL), image, false, R.drawable.pic_default_new);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		// Next only closes the screen, the same as back.
		back();
	}
}
