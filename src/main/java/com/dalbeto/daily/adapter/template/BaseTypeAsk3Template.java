/*
 * Binds a question row from the group's first item with its title, tag, date and first image. The
 * image loads under the caller's Wi-Fi-only setting with pic_default_new as placeholder, and a tap
 * opens the item.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.ImageUtils;

/** 问政(ask_3): the question beside its picture, with tag and date. */
public class BaseTypeAsk3Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_ask3);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			AdapterUtils.showTagView(data.getTags(), holder.mTag);
			AdapterUtils.showDateView(data.getNews_datetime(), holder.mDate);
			// The image view stays visible even when getFirstImage returns an empty string.
			ImageUtils.loadBitmapOnlyWifi(AdapterUtils.getFirstImage(data), holder.mImg, isOnlyWifi,
					R.drawable.pic_default_new);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
