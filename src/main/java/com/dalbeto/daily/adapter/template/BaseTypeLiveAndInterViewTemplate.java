/*
 * Builds or recycles one list row for a live or interview item and fills it from the first
 * GroupData of a NewsGroup. getView gets a holder from the recycled view's tag, or inflates the
 * layout and has initView look up the child views and tag the row with the holder. It then
 * reapplies StyleManager styling through initStyle and binds the title, tag, start time, interview
 * author and image. Last, it attaches a click listener whose pre-click hook depends on the item's
 * view type.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.daily.listener.OnPreClickListener;
import com.dalbeto.daily.widget.MyImageView;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.AudioUtils;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.ImageUtils;
import com.dalbeto.utils.StatisticUtils;
import com.dalbeto.utils.TimeUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播/采访的样式
 * 
 *
 */
public class BaseTypeLiveAndInterViewTemplate {
	/**
	 * Returns the row to display. It is freshly inflated when convertView is null or is tagged
	 * with something other than a BaseTypeNewsViewHolder, so callers must use the returned view.
	 * With a null newsGroup or an empty group list, the styled row comes back with no data bound.
	 */
	public static View getView(View convertView, NewsGroup newsGroup,
			LayoutInflater inflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeNewsViewHolder holder = null;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeNewsViewHolder();
			convertView = inflater.inflate(
					R.layout.template_base_type_new_live_and_interview, null);
			initView(holder, convertView);
		} else {
			Object obj = convertView.getTag();
			if (obj instanceof AdapterUtils.BaseTypeNewsViewHolder) {
				holder = (AdapterUtils.BaseTypeNewsViewHolder) obj;
			} else {
				holder = new AdapterUtils.BaseTypeNewsViewHolder();
				convertView = inflater.inflate(
						R.layout.template_base_type_new_live_and_interview,
						null);
				initView(holder, convertView);
			}
		}
		// Runs on every call, recycled rows included, so the current StyleManager settings reach
		// views that were styled earlier.
		initStyle(holder, convertView);
		if (newsGroup != null) {
			List<GroupData> groupDatas = newsGroup.getGroup_data();
			if (CheckUtils.isNoEmptyList(groupDatas)) {
				// Only the first entry is shown. It is final because the anonymous click listeners
				// below capture it.
				final GroupData groupData = groupDatas.get(0);
				String title = groupData.getShort_title();
				// Falls back to an empty string when CheckUtils reports no images, and the
				// TextUtils.isEmpty check below treats that as no image.
				final String image; 
				if(CheckUtils.isNoEmptyList(groupData.getImage())){
					image = groupData.getImage().get(0);
				}else{
					image = "";
				}
				String tags = groupData.getTags();
				String view_type = groupData.getView_type();
				String medias_times = groupData.getMedias_times();
				// Uses the start date rather than the news datetime, and showTime labels it as a
				// start time.
				String date = groupData.getStart_date();
				// Only "interview_1" with authors shows mInterView_custom; any other item hides it.
				setInterview(holder, groupData);
				final boolean isMedia = false;

				/**
				 * 以下是组建数值的处理
				 */
				AdapterUtils.showTitleView(holder.mTitle, title, null);
				AdapterUtils.showTagView(tags, holder.mTag);
				showTime(date, holder.mDate);
				AdapterUtils.showTypeView(holder.mImg_audio, holder.mImg_video,
						holder.mAudio_time_tv, holder.mImg_layout, view_type);
				if (isMedia) {
					holder.mAudio_time_tv.setText(medias_times);
				} else {
					holder.mAudio_time_tv.setVisibility(View.GONE);
				}
				// Runs after showTypeView, so an item without an image ends with the image area
				// hidden, whatever that call set.
				if (TextUtils.isEmpty(image)) {
					holder.mImg_layout.setVisibility(View.GONE);
				} else {
					ImageUtils.loadBitmapOnlyWifi(image, holder.mImg,
							App.isOnlyWifiForList, 0);
				}
				// Advert rows log a click record through the pre-click hook handed to
				// NewsListItemClickListener. The record holds kind AD, the id, the title, the
				// current millis as text, CLICK and 3.
				if ("advert_2".equals(groupData.getView_type())) {// 广告
					convertView
							.setOnClickListener(new NewsListItemClickListener(
									context, groupData,
									new OnPreClickListener() {

										@Override
										public void onPreClick(View v) {
											StatisticUtils
													.setAdvertDb(
															"AD",
															groupData.getId(),
															groupData
																	.getShort_title(),
															""
																	+ System
																			.currentTimeMillis(),
															"CLICK", "3");
										}
									}));
				} else {
					convertView
							.setOnClickListener(new NewsListItemClickListener(
									context, groupData,
									new OnPreClickListener() {
										@Override
										public void onPreClick(View v) {
											// For audio items, the player's list is replaced with
											// a one-track list built from this item and position 0
											// is then played. Refreshing first makes index 0 refer
											// to this track.
											if ("audio".equals(
													groupData.getType())) {
												Music m = AudioUtils
														.getMusic(groupData);
												ArrayList<Music> musics = new ArrayList<Music>();
												musics.add(m);
												DDAudioManager
														.getInstance(App
																.getInstance())
														.reFreshMusicList(
																musics);
												DDAudioManager
														.getInstance(App
																.getInstance())
														.playByPosition(0);
											}
										}
									}));
				}
			}
		}
		return convertView;
	}
	/**
	 * 采访的新闻的自定义文字  若果有author字段，则显示author，否则隐藏。
	 * @param holder
	 * @param groupData
	 */
	private static void setInterview(
			AdapterUtils.BaseTypeNewsViewHolder holder,
			GroupData groupData) {
		// Every branch sets the visibility explicitly, so a recycled row never keeps an earlier
		// item's author text.
		if("interview_1".equals(groupData.getView_type())){
			if(!CheckUtils.isEmptyStr(groupData.getAuthors())){
				holder.mInterView_custom.setText(getSimpleAuthor(groupData.getAuthors()));
				holder.mInterView_custom.setVisibility(View.VISIBLE);
			}else{
				holder.mInterView_custom.setVisibility(View.GONE);
			}
		}else{
			holder.mInterView_custom.setVisibility(View.GONE);
		}
	}

	/**
	 * Colours the title, comment count, date, interview text (with the title colour), tag and
	 * divider, then sets the row background.
	 */
	private static void initStyle(
			AdapterUtils.BaseTypeNewsViewHolder holder,
			View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		StyleManager.getInstance().setItemCommentnumTextColor(
				holder.mComment_count);
		StyleManager.getInstance().setItemDateTextColor(holder.mDate);
		StyleManager.getInstance().setItemTitleTextColor(holder.mInterView_custom);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemTagTextColor(holder.mTag);
		if (StyleManager.getInstance().isNightMode()) {
			holder.mImg_video.setImageResource(R.drawable.list_news_video);
		} else {
			holder.mImg_video.setImageResource(R.drawable.list_news_video);
		}
		StyleManager.getInstance().setItemBackground(convertView);
	}

	/**
	 * Looks up each child once and stores the holder as the view's tag; getView relies on that tag
	 * to recognise a reusable row.
	 */
	private static void initView(
			AdapterUtils.BaseTypeNewsViewHolder holder,
			View convertView) {
		holder.mImg_layout = (RelativeLayout) convertView
				.findViewById(R.id.img_layout);
		holder.mImg = (MyImageView) convertView.findViewById(R.id.img);
		holder.mImg_audio = (ImageView) convertView.findViewById(R.id.img_audio);
		holder.mImg_video = (ImageView) convertView.findViewById(R.id.img_video);
		holder.mAudio_time_tv = (TextView) convertView
				.findViewById(R.id.audio_time_tv);
		holder.mTitle_layout = (RelativeLayout) convertView
				.findViewById(R.id.title_layout);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mButtom_group_layout = (LinearLayout) convertView
				.findViewById(R.id.buttom_group_layout);
		holder.mDate = (TextView) convertView.findViewById(R.id.date);
		holder.mTag = (TextView) convertView.findViewById(R.id.tag);
		holder.mComment_count = (TextView) convertView
				.findViewById(R.id.comment_count);
		holder.mInterView_custom = (TextView) convertView.findViewById(R.id.interview_custom);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}

	/** 采访后的报道作者只显示第一个 **/
	private static String getSimpleAuthor(String author) {
		// Example: for "Li,Wang" the comma is at 2, giving "Li 等". A name with no comma, or one
		// starting with a comma (position 0), is returned unchanged. Input that CheckUtils deems
		// empty yields the empty string.
		String newAuthor = "";
		if (CheckUtils.isNoEmptyStr(author)) {
			int position = author.indexOf(",");
			if (position > 0) {
				newAuthor = author.substring(0, position);
				newAuthor += " 等";
			} else {
				newAuthor = author;
			}
		}
		return newAuthor;
	}
	/**
	 * 设置时间
	 * 
	 * @param creat_time
	 * @param date
	 */
	private static void showTime(String creat_time, TextView date) {
			// creat_time must be a decimal long string. A non-numeric value throws inside the try
			// and hides the date view.
			if (!CheckUtils.isEmptyStr(creat_time) && date != null) {
			try{
				// Example: "1500000000000" parses to a long, is formatted by TimeUtils and
				// suffixed with " 开始", and the view is made visible.
				Long time = Long.valueOf(creat_time);
				String time_ = TimeUtils.getFormatTime(time) + " 开始";
				date.setVisibility(View.VISIBLE);
				date.setText(time_);
			}catch(Exception e){
				date.setVisibility(View.GONE);
			}
		}
	}
}
