/*
 * Binds a banner advert row from the group's first item. Only the image is loaded, and the advert
 * click helper is attached to the whole row, so each tap is recorded.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.utils.ImageUtils;

/** 广告(advert_4): a banner image only. */
public class BaseTypeAdvert4Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_advert4);
		ImageUtils.setViewSize(holder.mImg, 1.0f, 0.25f);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		// An empty group leaves the image and click handler from the row's earlier binding.
		if (data != null) {
			ImageUtils.loadBitmapOnlyWifi(AdapterUtils.getFirstImage(data), holder.mImg, isOnlyWifi,
					R.drawable.pic_default_new);
			AdapterUtils.setAdvertClick(holder.mRoot, context, data);
		}
		return holder.mRoot;
	}
}
