/*
 * Builds or recycles one list row for an ordinary news item and fills it from the first GroupData
 * of a NewsGroup. getView takes a holder from the recycled view's tag, or inflates the layout and
 * has initView find the children and tag the row. It then restyles the row with initStyle and
 * binds the title, comment count, tag, date and image through AdapterUtils. Finally, it installs a
 * click listener whose pre-click hook either logs an advert click or starts playback of an audio
 * item.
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
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻类型的样式
 * 
 */
public class BaseTypeNewsTemplate {
	/**
	 * Returns the row to display. It is freshly inflated when convertView is null or is tagged
	 * with something other than a BaseTypeNewsViewHolder, so callers must use the returned view. A
	 * null newsGroup or an empty group list leaves the styled row without bound data.
	 */
	public static View getView(View convertView, NewsGroup newsGroup,
			LayoutInflater inflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeNewsViewHolder holder = null;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeNewsViewHolder();
			convertView = inflater.inflate(R.layout.template_base_type_news,
					null);
			initView(holder, convertView);
		} else {
			Object obj = convertView.getTag();
			if (obj instanceof AdapterUtils.BaseTypeNewsViewHolder) {
				holder = (AdapterUtils.BaseTypeNewsViewHolder) obj;
			} else {
				holder = new AdapterUtils.BaseTypeNewsViewHolder();
				convertView = inflater.inflate(
						R.layout.template_base_type_news, null);
				initView(holder, convertView);
			}
		}
		// Applied on every call so that recycled rows pick up the current style settings.
		initStyle(holder, convertView);
		if (newsGroup != null) {
			List<GroupData> groupDatas = newsGroup.getGroup_data();
			if (CheckUtils.isNoEmptyList(groupDatas)) {
				// Only the first group entry is bound; it is final so the anonymous listeners can
				// capture it.
				final GroupData groupData = groupDatas.get(0);
				String title = groupData.getShort_title();
				String comment_count = groupData.getComment_count();
				final String image; 
				if(CheckUtils.isNoEmptyList(groupData.getImage())){
					image = groupData.getImage().get(0);
				}else{
					image = "";
				}
				String tags = groupData.getTags();
				String view_type = groupData.getView_type();
				String medias_times = groupData.getMedias_times();
				// News rows use the news datetime, which AdapterUtils.showDateView formats, rather
				// than a start date.
				String date = groupData.getNews_datetime();

				final boolean isMedia = false;

				/**
				 * 以下是组建数值的处理
				 */
				AdapterUtils.showTitleView(holder.mTitle, title, null);
				AdapterUtils.showCommentCountView(comment_count,
						holder.mComment_count);
				AdapterUtils.showTagView(tags, holder.mTag);
				AdapterUtils.showDateView(date, holder.mDate);
				AdapterUtils.showTypeView(holder.mImg_audio, holder.mImg_video,
						holder.mAudio_time_tv, holder.mImg_layout, view_type);
				if (isMedia) {
					holder.mAudio_time_tv.setText(medias_times);
				} else {
					holder.mAudio_time_tv.setVisibility(View.GONE);
				}
				// Placed after showTypeView so that a missing image always leaves the image area
				// hidden.
				if (TextUtils.isEmpty(image)) {
					holder.mImg_layout.setVisibility(View.GONE);
				} else {
					ImageUtils.loadBitmapOnlyWifi(image, holder.mImg,
							App.isOnlyWifiForList, 0);
				}
				// Advert rows record a click before NewsListItemClickListener continues. The
				// record holds kind AD, the item id, the title, the current time in millis as
				// text, CLICK and 3.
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
											// Audio items replace the player's list with a single
											// track and play index 0. The list must be refreshed
											// first so that index refers to this item.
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
	 * Sets the text colours for title, comment count, date and tag, the divider style and the row
	 * background. No interview text view is styled here.
	 */
	private static void initStyle(
			AdapterUtils.BaseTypeNewsViewHolder holder,
			View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		StyleManager.getInstance().setItemCommentnumTextColor(
				holder.mComment_count);
		StyleManager.getInstance().setItemDateTextColor(holder.mDate);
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
	 * Stores the holder as the view's tag after the lookups, which is what lets getView reuse this
	 * row later.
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
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
