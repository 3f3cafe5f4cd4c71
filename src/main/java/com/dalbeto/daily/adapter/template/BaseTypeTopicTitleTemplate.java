/*
 * Builds the heading row of a topic section from the title of the group's first item.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 专题栏目标题(type_topic_title): the heading of a section in a topic. */
public class BaseTypeTopicTitleTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_topic_title);
		// Only the title is bound and no click listener is set. With no first item, the heading is
		// left as the holder gave it.
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
		}
		return holder.mRoot;
	}
}
