/*
 * Builds a topic card row: a large image for the group's first item, followed by a list of that
 * item's media entries. Each entry is inflated from template_base_type_topic_card_item and carries
 * a title, a type flag icon and a bottom line that is hidden on the last entry. The holder class
 * lives in AdapterUtils, and a recycled row is reused only when its tag is that holder. Each
 * click, on the image or on an entry, goes to NewsListItemClickListener with the matching
 * GroupData.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;

import java.util.List;

/**
 * 说明:专题卡片
 */
public class BaseTypeTopicCardTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {

		// The holder type comes from AdapterUtils rather than a nested class, and instanceof
		// checks against it.
		AdapterUtils.BaseTypeTopicCardViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeTopicCardViewHolder();
			convertView = inflater.inflate(R.layout.template_base_type_topic_card, null);

			initView(holder, convertView);
		}
		else {
			Object obj = convertView.getTag();
			if (obj instanceof AdapterUtils.BaseTypeTopicCardViewHolder) {
				holder = (AdapterUtils.BaseTypeTopicCardViewHolder) obj;
			}
			else {
				holder = new AdapterUtils.BaseTypeTopicCardViewHolder();
				convertView = inflater.inflate(R.layout.template_base_type_topic_card, null);

				initView(holder, convertView);
			}
		}
		// The cast requires the image to sit in a LinearLayout. On every bind the width and height
		// come from the ImageUtils topic card sizes, and setViewSize is then called with 1.0 and
		// 0.4.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mImg.getLayoutParams();
		params.width = ImageUtils.getTopicCardImageWidth(context);
		params.height = ImageUtils.getTopicCardImageHeight(context);
		holder.mImg.setLayoutParams(params);
		initStyle(holder, convertView);
		ImageUtils.setViewSize(holder.mImg, 1.0f, 0.4f);
		if (null != newsGroup) {
			List<GroupData> groupDatas = newsGroup.getGroup_data();
			if (CheckUtils.isNoEmptyList(groupDatas)) {
				GroupData groupData = groupDatas.get(0);
				// img_url stays an empty string when the item has no images.
				String img_url = "";
				if (CheckUtils.isNoEmptyList(groupData.getImage())) {
					img_url = groupData.getImage().get(0);
				}
				// The global App.isOnlyWifiForList decides Wi-Fi-only loading here, not the
				// isOnlyWifi argument.
				ImageUtils.loadBitmapOnlyWifi(img_url, holder.mImg, App.isOnlyWifiForList, R.drawable.pic_default_subject_card);
				holder.mImg.setOnClickListener(new NewsListItemClickListener(context, groupData));
				// Entries are cleared before being re-added, since a recycled card would otherwise
				// stack the new medias under the old ones.
				holder.mNews_lay.removeAllViews();
				if (CheckUtils.isNoEmptyList(groupData.getMedias())) {
					// isBottomLine is true only for the last index; with 3 medias, only the entry
					// at index 2 hides its line.
					int tempCount = groupData.getMedias().size();
					for (int i = 0; i < tempCount; i++) {
						GroupData temp = groupData.getMedias().get(i);
						holder.mNews_lay.addView(getItemNewsView(context, inflater, temp, i == tempCount - 1));
					}
				}
			}
		}
		return convertView;
	}

	private static void initStyle(AdapterUtils.BaseTypeTopicCardViewHolder holder, View convertView) {

		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemDividBackground(holder.mLine_bg);

	}

	private static void initView(AdapterUtils.BaseTypeTopicCardViewHolder holder, View convertView) {

		holder.mLine_bg = convertView.findViewById(R.id.line_bg);
		holder.mImg = (ImageView) convertView.findViewById(R.id.img);
		holder.mNews_lay = (LinearLayout) convertView.findViewById(R.id.news_lay);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}

	/**
	 * "normal", an unknown type or an empty type hides the flag. "img", "video" and "audio" show
	 * their matching drawable. The match uses equals, so it is case-sensitive.
	 */
	private static void setFlagImgByType(GroupData data, ImageView img) {
		String tempType = data.getType();
		if (CheckUtils.isNoEmptyStr(tempType)) {
			if (tempType.equals("normal")) {
				img.setVisibility(View.GONE);
			}
			else if (tempType.equals("img")) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.flag_img);
			}
			else if (tempType.equals("video")) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.flag_video);
			}
			else if (tempType.equals("audio")) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.flag_audio);
			}
			else {
				img.setVisibility(View.GONE);
			}

		}
		else {
			img.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates a new entry without a parent on each call, so nothing here is recycled. The title
	 * color follows StyleManager, and the click opens this entry's own GroupData.
	 */
	private static View getItemNewsView(Context context, LayoutInflater inflater, GroupData data, boolean isBottomLine) {
		View view = inflater.inflate(R.layout.template_base_type_topic_card_item, null);

		TextView title = (TextView) view.findViewById(R.id.title);
		ImageView flagImg = (ImageView) view.findViewById(R.id.img);
		ImageView bottomVirtualLine = (ImageView) view.findViewById(R.id.bottom_virtual_line);
		if (isBottomLine) {
			bottomVirtualLine.setVisibility(View.GONE);
		}
		else {
			bottomVirtualLine.setVisibility(View.VISIBLE);
		}
		title.setText(data.getTitle());
		setFlagImgByType(data, flagImg);
		StyleManager.getInstance().setItemTitleTextColor(title);
		view.setOnClickListener(new NewsListItemClickListener(context, data));
		return view;
	}
}
