/*
 * Binds a programme heading row from the group's first item. It shows the title and description,
 * collapses each when empty, and opens the item through NewsListItemClickListener on a tap.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 音频节目标题(type_audio_title2): a programme heading with its description; opens the programme. */
public class BaseTypeAudioTitle2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_audio_title2);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			// The description goes through showText, so unlike the question rows it gets no label.
			AdapterUtils.showText(data.getDescription(), holder.mDes);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
