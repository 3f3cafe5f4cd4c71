/*
 * Binds a government item row from the group's first item. It shows the title, the source in the
 * tag view, the date and the first image, and opens the item on a tap.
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

/** 政务(government_1): the item with its picture, source and date. */
public class BaseTypeGovTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_gov);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			AdapterUtils.showTagView(data.getCopyfrom(), holder.mTag);
			AdapterUtils.showDateView(data.getNews_datetime(), holder.mDate);
			String image = AdapterUtils.getFirstImage(data);
			// getFirstImage returns an empty string when there is no image, and the image view is
			// collapsed in that case; the load call below still runs with that empty path.
			holder.mImg.setVisibility(image.length() == 0 ? View.GONE : View.VISIBLE);
			ImageUtils.loadBitmapOnlyWifi(image, holder.mImg, isOnlyWifi, R.drawable.pic_default_new);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
