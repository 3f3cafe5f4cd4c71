/*
 * Builds a video row from the group's first item: picture, title, media length, tag and comment
 * count. Tapping the row opens the item. isBig picks the picture's height, and position is
 * accepted but not read here.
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
import com.dalbeto.utils.TimeUtils;

/** 视频(video_2, video_4): title over the picture with play mark and length; video_4 (isBig) at 16:9. */
public class BaseTypeVideo4Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			boolean isOnlyWifi, Context context, boolean isBig, int position) {
		AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_video4);
		// 0.5625 is 9/16, which gives the big layout its 16:9 shape; every other call passes 0.4.
		// Sizing happens before the data check, so an empty group still gets a sized picture.
		ImageUtils.setViewSize(holder.mImg, 1.0f, isBig ? 0.5625f : 0.4f);
		GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			ImageUtils.loadBitmapOnlyWifi(AdapterUtils.getFirstImage(data), holder.mImg, isOnlyWifi,
					R.drawable.pic_default_new);
			// The length is formatted only when the item has one. A null getMedias_times sends
			// null to showText and never reaches TimeUtils.
			AdapterUtils.showText(data.getMedias_times() == null ? null
					: TimeUtils.getUITime2(data.getMedias_times()), holder.mDate);
			AdapterUtils.showTagView(data.getTags(), holder.mTag);
			AdapterUtils.showCommentCountView(data.getComment_count(), holder.mComment_count);
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data));
		}
		return holder.mRoot;
	}
}
