/*
 * Dialog with an icon and a message from the clear_dialog layout. Both views are looked up once in
 * the constructor, so the setters work any time after construction, even before show.
 */
package com.dalbeto.daily.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.daily.R;

/**
 * 清理缓存时的提示框: 图标与文字, 清理完成后由调用方改为完成状态
 */
public class ClearDialog extends Dialog {
	private ImageView mClean_img;
	private TextView mClean_text;

	public ClearDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.clear_dialog);
		mClean_img = (ImageView) findViewById(R.id.clean_img);
		mClean_text = (TextView) findViewById(R.id.clean_text);
	}

	public void setClean_img(int resId) {
		mClean_img.setImageResource(resId);
	}

	public void setClean_text(String text) {
		mClean_text.setText(text);
	}
}
