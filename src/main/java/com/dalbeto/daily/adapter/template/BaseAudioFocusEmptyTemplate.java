/*
 * Returns an empty placeholder row. A view is recycled only when its tag is this class object,
 * which marks the views this method inflated; any other view is replaced by a fresh inflation.
 */
package com.dalbeto.daily.adapter.template;

import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;

/** Audio channel's focus row: empty, as the player bar sits above the list. */
public class BaseAudioFocusEmptyTemplate {

	public static View getView(View convertView, LayoutInflater inflater) {
		if (convertView == null || convertView.getTag() != BaseAudioFocusEmptyTemplate.class) {
			convertView = inflater.inflate(R.layout.template_audio_focus_empty, null);
			convertView.setTag(BaseAudioFocusEmptyTemplate.class);
		}
		return convertView;
	}
}
