/*
 * Builds the topic header row from the group's first item: a banner image whose container is sized
 * through ImageUtils.setViewSize, an optional title strip, a description and a list of subject
 * tags. Row recycling and ViewHolder tagging work the same as in the sibling templates. initStyle
 * applies the night or day background and text colors on every bind, before the data is set.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.adapter.SubjectKeyAdapter;
import com.dalbeto.daily.widget.AutomaticWrapViewGroup;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;


/**
 * 说明: 专题头部
 */
public class BaseTypeTopicFocusTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.subjecthead, null);

			initView(holder, convertView);
		}
		else {
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder) obj;
			}
			else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.subjecthead, null);
				initView(holder, convertView);
			}
		}

		initStyle(holder, convertView);
		// The image container is sized with the ratios 1.0 and 0.40625 on every bind.
		ImageUtils.setViewSize(holder.img_lay, 1.0f, 0.40625f);

		if (newsGroup != null) {
			if (newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
				GroupData data = newsGroup.getGroup_data().get(0);

				AdapterUtils.setDifText(holder.mDes, data.getDescription(), "摘要");
				// Only the string "1" shows the title. Any other value, null included, clears the
				// text and hides topic_title_bg, so a reused header never keeps an old title.
				// Calling equals on the literal avoids a null dereference.
				if ("1".equals(data.getShow_title())) {
					holder.mTitle.setText(data.getShort_title());
					holder.topic_title_bg.setVisibility(View.VISIBLE);
				}
				else {
					holder.mTitle.setText("");
					holder.topic_title_bg.setVisibility(View.GONE);
				}
				// The banner URL comes from getCopyfrom, not from the image list, and loads with
				// placeholder 0.
				ImageUtils.loadBitmapOnlyWifi(data.getCopyfrom(), holder.mImg, App.isOnlyWifiForList, 0);
				// A new SubjectKeyAdapter is set on each bind; when there are no tags the list is
				// hidden instead.
				if (!CheckUtils.isEmptyList(data.getSubjectTags())) {

					SubjectKeyAdapter mHoKeyAdapter = new SubjectKeyAdapter(context);
					mHoKeyAdapter.setList(data.getSubjectTags());
					holder.subject_key_list.setAdapter(mHoKeyAdapter);
					holder.subject_key_list.setVisibility(View.VISIBLE);
				}
				else {
					holder.subject_key_list.setVisibility(View.GONE);
				}
			}

		}

		return convertView;
	}

	static class ViewHolder {
		ImageView mImg;
		TextView mTitle;
		TextView mDes;
		View topic_title_bg;
		LinearLayout btn_lay;
		View mLine;
		RelativeLayout img_lay;
		AutomaticWrapViewGroup subject_key_list;
	}

	/**
	 * The description's background tracks the mode: night_item_news_bg at night and white by day,
	 * both read through the App instance's resources.
	 */
	private static void initStyle(ViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemBackground(convertView);
		StyleManager.getInstance().setItemTitleTextColor(holder.mDes);
		if (StyleManager.getInstance().isNightMode()) {
			holder.mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_news_bg));
		}
		else {
			holder.mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
		}
	}

	private static void initView(ViewHolder holder, View convertView) {
		holder.mImg = (ImageView) convertView.findViewById(R.id.img);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mDes = (TextView) convertView.findViewById(R.id.des);
		holder.topic_title_bg = convertView.findViewById(R.id.topic_title_bg);

		holder.btn_lay = (LinearLayout) convertView.findViewById(R.id.btn_lay);
		holder.mLine = convertView.findViewById(R.id.line);
		holder.img_lay = (RelativeLayout) convertView.findViewById(R.id.img_lay);
		holder.subject_key_list = (AutomaticWrapViewGroup) convertView.findViewById(R.id.subject_key_list);

		convertView.setTag(holder);
	}
}
