/*
 * Binds a section heading row. Only the title of the group's first item is shown, hidden when
 * empty, and this template sets no click handler.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 音频栏目标题(type_audio_title1): the heading of a section in the audio channel. */
public class BaseTypeAudioTitle1Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_audio_title1);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		// An empty group leaves the title from the row's last binding.
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
		}
		return holder.mRoot;
	}
}
