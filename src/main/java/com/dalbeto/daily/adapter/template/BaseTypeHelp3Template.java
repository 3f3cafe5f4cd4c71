/*
 * Builds a help-request row from the group's first item: its title, its picture strip and its
 * date. The whole row opens that item.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 帮办(help_3): the request with up to three of its pictures. */
public class BaseTypeHelp3Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_help3);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			// showImages takes the whole item, not a single URL, and fills the holder's mImgs
			// views with its pictures under the same isOnlyWifi setting.
			AdapterUtils.showImages(holder.mImgs, data, isOnlyWifi);
			AdapterUtils.showDateView(data.getNews_datetime(), holder.mDate);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
