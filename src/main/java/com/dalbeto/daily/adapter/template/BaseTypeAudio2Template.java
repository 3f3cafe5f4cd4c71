/*
 * Binds one audio track row from the group's first item. It shows the title, the media length
 * formatted by TimeUtils, and a play-state icon and title colour that depend on whether the shared
 * player is playing this item. The tap hook passed to NewsListItemClickListener starts this track
 * through AdapterUtils.playAudio and marks the row as playing.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.NewsListItemClickListener;
import com.dalbeto.daily.listener.OnPreClickListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.TimeUtils;

/** 音频(audio_2): title, length and play state of a track; a tap plays it and opens it. */
public class BaseTypeAudio2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater,
			Context context) {
		final AdapterUtils.RowViewHolder holder = AdapterUtils.getRowHolder(convertView, inflater,
				R.layout.template_base_type_audio2);
		final GroupData data = AdapterUtils.getFirstData(newsGroup);
		if (data != null) {
			AdapterUtils.showTitleView(holder.mTitle, data.getShort_title(), null);
			holder.mDate.setText(TimeUtils.getUITime2(data.getMedias_times()));
			// Must come after getRowHolder, which resets the title to the title colour; a playing
			// row then switches it to the tag colour.
			showPlaying(holder, AdapterUtils.isPlaying(data));
			holder.mRoot.setOnClickListener(new NewsListItemClickListener(context, data,
					new OnPreClickListener() {
						@Override
						public void onPreClick(View v) {
							AdapterUtils.playAudio(data);
							// Only this row is marked; other rows keep their old state until they
							// are bound again.
							showPlaying(holder, true);
						}
					}));
		}
		return holder.mRoot;
	}

	private static void showPlaying(AdapterUtils.RowViewHolder holder, boolean playing) {
		holder.mImg.setImageResource(playing ? R.drawable.audio_playing : R.drawable.audio_play);
		if (playing) {
			StyleManager.getInstance().setItemTagTextColor(holder.mTitle);
		} else {
			StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		}
	}
}
