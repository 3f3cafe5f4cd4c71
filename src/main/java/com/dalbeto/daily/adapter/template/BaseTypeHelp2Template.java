/*
 * Builds a help-request row from the group's first item: its title, its summary and its first
 * picture. Tapping the row opens that item.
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

/** 帮办(help_2): picture beside the request and its summary. */
public class BaseTypeHelp2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_help2);
		// Like the other single-item templates, this shows only the group's first item. When there
		// is none, the row is returned unbound.
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			AdapterUtils.showText(data.getDescription(), holder.mDes);
			// The first picture goes through ImageUtils together with the isOnlyWifi setting, and
			// pic_default_new is passed as the default picture.
			ImageUtils.loadBitmapOnlyWifi(AdapterUtils.getFirstImage(data), holder.mImg, isOnlyWifi,
					R.drawable.pic_default_new);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
