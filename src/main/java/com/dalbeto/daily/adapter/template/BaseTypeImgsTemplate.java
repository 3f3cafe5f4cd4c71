/*
 * Builds a picture-set row from the group's first item: title, picture strip, tag and comment
 * count. The row opens that item when tapped.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;

/** 图片组(img_2 to img_7): title, three pictures of the set and its comment count. */
public class BaseTypeImgsTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_imgs);
		// Only the first item is bound. A group with no items gives an unbound row that has no
		// click listener.
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			AdapterUtils.showImages(holder.mImgs, data, isOnlyWifi);
			AdapterUtils.showTagView(data.getTags(), holder.mTag);
			AdapterUtils.showCommentCountView(data.getComment_count(), holder.mComment_count);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
