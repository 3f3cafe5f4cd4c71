/*
 * Builds a single-picture row from the group's first item: title, wide picture, tag and comment
 * count. Tapping the row opens that item.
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

/** 图片(img_1): one wide picture under its title, with the comment count. */
public class BaseTypeImg1Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_img1);
		// The picture is sized before the null check, so it gets the same proportions even when
		// the group has no item to bind.
		ImageUtils.setViewSize(holder.mImg, 1.0f, 0.5f);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			// The item's first picture is loaded under the isOnlyWifi setting, with
			// pic_default_new passed as the default.
			ImageUtils.loadBitmapOnlyWifi(AdapterUtils.getFirstImage(data), holder.mImg, isOnlyWifi,
					R.drawable.pic_default_new);
			AdapterUtils.showTagView(data.getTags(), holder.mTag);
			AdapterUtils.showCommentCountView(data.getComment_count(), holder.mComment_count);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
