/*
 * Builds a help-request row from the group's first item. It fills the title, summary, tag and
 * date, then makes the whole row open that item.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 帮办(help_1): the request with its summary, tag and date. */
public class BaseTypeHelp1Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_help1);
		// Only the first item of the group is shown.
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		// When the group has no first item, nothing is bound and no listener is set, so the row
		// comes back exactly as getRowHolder gave it.
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			AdapterUtils.showText(data.getDescription(), holder.mDes);
			AdapterUtils.showTagView(data.getTags(), holder.mTag);
			AdapterUtils.showDateView(data.getNews_datetime(), holder.mDate);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
