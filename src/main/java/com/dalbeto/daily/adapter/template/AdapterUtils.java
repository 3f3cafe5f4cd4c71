/*
 * Shared pieces of the row templates. getRowHolder inflates or recycles a row layout, caches its
 * common views in a RowViewHolder and applies the current day/night style again on each call. The
 * show helpers then fill single views from GroupData fields, or collapse them when a field is
 * empty. The click helpers wrap NewsListItemClickListener with a pre-click hook that either
 * records an advert click or starts audio, and the audio helpers drive the shared DDAudioManager
 * instance.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

/** View holders and show helpers of the list templates. */
public class AdapterUtils {

	static class BaseTypeNewsViewHolder {
		RelativeLayout mImg_layout;
		MyImageView mImg;
		ImageView mImg_audio;
		ImageView mImg_video;
		TextView mAudio_time_tv;
		RelativeLayout mTitle_layout;
		TextView mTitle;
		LinearLayout mButtom_group_layout;
		TextView mDate;
		TextView mTag;
		TextView mComment_count;
		TextView mInterView_custom;
		View mLine;
	}

	static class BaseTypeSubjectViewHolder {
		TextView mTv_title;
		TextView mTv_comment;
		ImageView mIv_image;
		View mLine;
		TextView mTag;
	}

	static class BaseTypeTopicCardViewHolder {
		View mLine_bg;
		ImageView mImg;
		LinearLayout mNews_lay;
		View mLine;
	}

	/** Holder of the rows with the usual ids; views a layout lacks stay null. */
	static class RowViewHolder {
		/**
		 * The layout resource the views were found in; a recycled holder is reused only when it
		 * matches the requested layout.
		 */
		int mLayout;
		View mRoot;
		TextView mTitle;
		TextView mDes;
		TextView mDate;
		TextView mTag;
		TextView mComment_count;
		ImageView mImg;
		/**
		 * Always three slots, for img0 to img2; a slot is null when the layout lacks that id.
		 */
		ImageView[] mImgs;
		LinearLayout mNews_lay;
		View mLine;
	}

	static RowViewHolder getRowHolder(View convertView, LayoutInflater inflater, int layout) {
		// A row is recycled only when its tag is a RowViewHolder built for the same layout. A view
		// built for another template's layout, or one with any other tag, is replaced by a fresh
		// inflation; for example, an ask_1 row handed to the government template is inflated anew.
		Object tag = convertView == null ? null : convertView.getTag();
		RowViewHolder holder;
		if (tag instanceof RowViewHolder && ((RowViewHolder) tag).mLayout == layout) {
			holder = (RowViewHolder) tag;
		} else {
			holder = new RowViewHolder();
			View v = inflater.inflate(layout, null);
			holder.mLayout = layout;
			holder.mRoot = v;
			holder.mTitle = (TextView) v.findViewById(R.id.title);
			holder.mDes = (TextView) v.findViewById(R.id.des);
			holder.mDate = (TextView) v.findViewById(R.id.date);
			holder.mTag = (TextView) v.findViewById(R.id.tag);
			holder.mComment_count = (TextView) v.findViewById(R.id.comment_count);
			holder.mImg = (ImageView) v.findViewById(R.id.img);
			holder.mImgs = new ImageView[] { (ImageView) v.findViewById(R.id.img0),
					(ImageView) v.findViewById(R.id.img1), (ImageView) v.findViewById(R.id.img2) };
			holder.mNews_lay = (LinearLayout) v.findViewById(R.id.news_lay);
			holder.mLine = v.findViewById(R.id.line);
			v.setTag(holder);
		}
		// Styling runs on every call, not only on inflation, so recycled rows pick up a day/night
		// switch. The null checks are there because each layout has only some of the ids.
		StyleManager style = StyleManager.getInstance();
		style.setItemBackground(holder.mRoot);
		if (holder.mTitle != null) {
			style.setItemTitleTextColor(holder.mTitle);
		}
		if (holder.mDes != null) {
			style.setItemDateTextColor(holder.mDes);
		}
		if (holder.mDate != null) {
			style.setItemDateTextColor(holder.mDate);
		}
		if (holder.mTag != null) {
			style.setItemTagTextColor(holder.mTag);
		}
		if (holder.mComment_count != null) {
			style.setItemCommentnumTextColor(holder.mComment_count);
		}
		if (holder.mLine != null) {
			style.setItemDividLine(holder.mLine);
		}
		return holder;
	}

	static void showImages(ImageView[] imgs, GroupData data, boolean isOnlyWifi) {
		List<String> images = data.getImage();
		// Shows one picture per slot. With two image URLs and three slots, slots 0 and 1 load and
		// slot 2 becomes INVISIBLE, so it keeps its layout space. A null list hides all three.
		for (int i = 0; i < imgs.length; i++) {
			if (images != null && i < images.size()) {
				imgs[i].setVisibility(View.VISIBLE);
				ImageUtils.loadBitmapOnlyWifi(images.get(i), imgs[i], isOnlyWifi, R.drawable.pic_default_list_common);
			} else {
				imgs[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	static void showGroupItems(RowViewHolder holder, NewsGroup newsGroup, LayoutInflater inflater,
			Context context, int itemLayout) {
		// Clears the previous binding's items first, since recycled rows keep their children. The
		// row's layout must contain R.id.news_lay.
		holder.mNews_lay.removeAllViews();
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			for (GroupData data : newsGroup.getGroup_data()) {
				View item = inflater.inflate(itemLayout, holder.mNews_lay, false);
				TextView title = (TextView) item.findViewById(R.id.title);
				title.setText(data.getShort_title());
				StyleManager.getInstance().setItemTitleTextColor(title);
				ImageUtils.loadBitmapOnlyWifi(getFirstImage(data), (ImageView) item.findViewById(R.id.img),
						App.isOnlyWifiForList, R.drawable.pic_default_list_common);
				setItemClick(item, context, data);
				holder.mNews_lay.addView(item);
			}
		}
	}

	static void showTitleView(TextView title, String text, View layout) {
		title.setText(text);
		title.setVisibility(CheckUtils.isEmptyStr(text) ? View.GONE : View.VISIBLE);
	}

	static void showCommentCountView(String count, TextView view) {
		// Hides the count when it is empty or is "0" after trimming, so " 0 " is hidden too.
		// Otherwise the trimmed count fills the template_comment_count string.
		if (CheckUtils.isEmptyStr(count) || "0".equals(count.trim())) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(view.getContext().getString(R.string.template_comment_count, count.trim()));
			view.setVisibility(View.VISIBLE);
		}
	}

	static void showTagView(String tag, TextView view) {
		showText(tag, view);
	}

	static void showDateView(String date, TextView view) {
		showText(date, view);
	}

	static void showText(String text, TextView view) {
		if (CheckUtils.isEmptyStr(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	static void showTypeView(ImageView img_audio, ImageView img_video, TextView audio_time_tv,
			RelativeLayout img_layout, String view_type) {
		// Only the prefix counts. A type such as "audio_1" shows the audio icon and its time,
		// "video_1" shows the video icon, and anything else, null included, shows neither. The
		// image area is always shown.
		boolean audio = view_type != null && view_type.startsWith("audio");
		boolean video = view_type != null && view_type.startsWith("video");
		img_layout.setVisibility(View.VISIBLE);
		img_audio.setVisibility(audio ? View.VISIBLE : View.GONE);
		audio_time_tv.setVisibility(audio ? View.VISIBLE : View.GONE);
		img_video.setVisibility(video ? View.VISIBLE : View.GONE);
	}

	static void setDifText(TextView view, String text, String label) {
		if (CheckUtils.isEmptyStr(text)) {
			view.setVisibility(View.GONE);
			return;
		}
		// Builds "label  text" with two spaces and marks only the label red and bold. The spans
		// cover 0 to label.length(), so with a 2-character label only the first 2 characters
		// change and the text keeps the view's own colour.
		SpannableString span = new SpannableString(label + "  " + text);
		span.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.default_text_red)), 0,
				label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(span);
		view.setVisibility(View.VISIBLE);
	}

	static GroupData getFirstData(NewsGroup group) {
		if (group != null && CheckUtils.isNoEmptyList(group.getGroup_data())) {
			return group.getGroup_data().get(0);
		}
		return null;
	}

	static String getFirstImage(GroupData data) {
		// Returns "" when the item has no images; callers test its length to decide whether to
		// show an image.
		return CheckUtils.isNoEmptyList(data.getImage()) ? data.getImage().get(0) : "";
	}

	static void setAdvertClick(View view, Context context, final GroupData data) {
		view.setOnClickListener(new NewsListItemClickListener(context, data, new OnPreClickListener() {
			@Override
			public void onPreClick(View v) {
				// Records each advert tap through StatisticUtils with the item id, the short title
				// and the tap time in milliseconds.
				StatisticUtils.setAdvertDb("AD", data.getId(), data.getShort_title(),
						"" + System.currentTimeMillis(), "CLICK", "3");
			}
		}));
	}

	static void setItemClick(View view, Context context, final GroupData data) {
		view.setOnClickListener(new NewsListItemClickListener(context, data, new OnPreClickListener() {
			@Override
			public void onPreClick(View v) {
				// Only items whose type is exactly "audio" start playback; other types get no
				// pre-click action.
				if ("audio".equals(data.getType())) {
					playAudio(data);
				}
			}
		}));
	}

	static void playAudio(GroupData data) {
		// Hands the player a list holding just this track, then plays index 0.
		ArrayList<Music> musics = new ArrayList<Music>();
		musics.add(AudioUtils.getMusic(data));
		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
		DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
	}

	static boolean isPlaying(GroupData data) {
		DDAudioManager manager = DDAudioManager.getInstance(App.getInstance());
		// True only while the player is playing and the item's audio link equals the player's
		// current music id. An item with no audio link never counts as playing.
		return manager.isPlaying() && CheckUtils.isNoEmptyStr(data.getAudio_link())
				&& data.getAudio_link().equals(manager.getCurrentMusicId());
	}
}
