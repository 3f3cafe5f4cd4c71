/*
 * Binds a news flash row from the group's first item: date, title and description, each hidden
 * when empty. A tap opens the item.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 快讯(flashes_1): time, headline and the text of a news flash. */
public class BaseTypeFlashesTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_flashes);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		// Without an item, the recycled row keeps its old texts and click handler.
		if (data != null) {
			AdapterUtils.showDateView(data.getNews_datetime(), holder.mDate);
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			AdapterUtils.showText(data.getDescription(), holder.mDes);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
