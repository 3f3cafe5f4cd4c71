/*
 * Builds a topic row with a title, tag, comment count and one image from the first GroupData of a
 * NewsGroup, and opens that entry on tap. It shares AdapterUtils.BaseTypeSubjectViewHolder with
 * other templates, so a row is reused only when its tag is that holder type. Style and image size
 * are reapplied on every bind, before the content is filled.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;

public class BaseTypeTopic2Template {

	/**
	 * data must be non-null, since getGroup_data is called on it directly. An empty group list or
	 * a null first entry leaves the row with its earlier contents. isLastPosition is not read.
	 */
	public static View getView(View convertView, NewsGroup data, LayoutInflater mLayoutInflater, boolean isLastPosition, Context context) {
		AdapterUtils.BaseTypeSubjectViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeSubjectViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.template_base_type_topic2, null);
			initView(holder, convertView);
		}else {
			Object object = convertView.getTag();
			if (object instanceof AdapterUtils.BaseTypeSubjectViewHolder) {
				holder = (AdapterUtils.BaseTypeSubjectViewHolder)object;
			}else {
				holder = new AdapterUtils.BaseTypeSubjectViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.template_base_type_topic2, null);
				initView(holder, convertView);
			}
		}
		// 初始化日夜间
		initStyle(holder, convertView);
		ImageUtils.setViewSize(holder.mIv_image, 1.0f, 0.4f);
		//初始化内容
		if (CheckUtils.isNoEmptyList(data.getGroup_data())) {
			GroupData groupData = data.getGroup_data().get(0);
			if (groupData != null) {
				holder.mTv_title.setText("" + groupData.getShort_title());
				AdapterUtils.showTagView(groupData.getTags(), holder.mTag);
				AdapterUtils.showCommentCountView(groupData.getComment_count(), holder.mTv_comment);
				// Only the first image URL is used. With no images the default picture is set, so
				// a recycled row does not keep the last item's image.
				if (!CheckUtils.isEmptyList(groupData.getImage())) {
					String image_url = groupData.getImage().get(0);
					ImageUtils.loadBitmapOnlyWifi(image_url, holder.mIv_image, false, R.drawable.pic_default_new);
				} else {
					holder.mIv_image.setImageResource(R.drawable.pic_default_new);
				}
				// The click listener is replaced on each bind with one that holds this groupData.
				convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
			}

		}
		return convertView;
	}

	public static void initStyle(final AdapterUtils.BaseTypeSubjectViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		StyleManager.getInstance().setItemBackground(convertView, 5);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mTv_comment);
		StyleManager.getInstance().setItemTagTextColor(holder.mTag);
	}

	private static void initView(AdapterUtils.BaseTypeSubjectViewHolder holder, View contertView) {
		holder.mTv_title = (TextView) contertView.findViewById(R.id.tv_title);
		holder.mTv_comment = (TextView) contertView.findViewById(R.id.tv_comment);
		holder.mIv_image = (ImageView) contertView.findViewById(R.id.iv_image);
		holder.mLine = contertView.findViewById(R.id.line);
		holder.mTag = (TextView) contertView.findViewById(R.id.tag);
		contertView.setTag(holder);
	}

}
