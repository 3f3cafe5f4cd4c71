/*
 * Builds a search-result row for an audio item, showing the title, the formatted duration and a
 * SearchAudio play control whose look follows the shared DDAudioManager state. getView reuses a
 * row only if its tag is this ViewHolder, and it applies day or night styling on every bind. It
 * then compares the playing track with the item's audio link to choose the playing or stopped
 * look. Last, it attaches a state listener and makes a tap on the whole row toggle playback.
 */
package com.dalbeto.daily.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;
import com.dalbeto.daily.listener.OnSearchAudioCheckedChangeListener;
import com.dalbeto.daily.widget.SearchAudio;
import com.dalbeto.entry.GroupData;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.TimeUtils;
import com.dd.music.audio.DDAudioManager;

public class BaseTypeSearchListenTemplate {
	public static final String COMMENT = "comment";

	/**
	 * position is not read here. With null data the row is returned after styling only, keeping
	 * its old title and time.
	 */
	public static View getView(View convertView, GroupData data, LayoutInflater mLayoutInflater, Context context, int position) {
		ViewHolder holder;
		View layout = convertView;
		if (layout == null) {
			holder = new ViewHolder();
			layout = mLayoutInflater.inflate(R.layout.search_result_item, null);
			initView(holder, layout);
		} else {
			Object object = layout.getTag();
			if (object instanceof ViewHolder) {
				holder = (ViewHolder) object;
			} else {
				holder = new ViewHolder();
				layout = mLayoutInflater.inflate(R.layout.search_result_item, null);
				initView(holder, layout);
			}
		}
		//初始化日夜间
		initStyle(holder,layout);
		
		//初始化内容
		if(data!=null){
			holder.title.setText(data.getShort_title());
		} else {
			return layout;
		}
				
		String time=TimeUtils.getUITime2(data.getMedias_times());
		holder.mTv_time.setText(""+time);
		// The same formatted string is also stored as the time view's tag.
		holder.mTv_time.setTag(""+time);
		
		
		holder.searchAudio.setVisibility(View.VISIBLE);
		// The audio link stored as the control's tag is what SearchAudio.start receives below.
		holder.searchAudio.setTag(data.getAudio_link());
		// The old listener is cleared before start or stop is applied, so the previous item's
		// listener is not attached while the state is restored. The new one is set afterwards.
		holder.searchAudio.setOnStateChangeListener(null);
		
		// The row counts as playing only when the manager is playing and its non-empty current id
		// equals this item's audio link. In that case the time text turns red.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying() && 
				!TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()) &&
				DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()
						.equals(data.getAudio_link())) {
			SearchAudio.start(""+holder.searchAudio.getTag());
			if(StyleManager.getInstance().isNightMode()){
				holder.mTv_time.setTextColor(context.getResources().getColor(R.color.night_red));
			}else{
				holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
			}
		} else {
			holder.searchAudio.stop();
			if(StyleManager.getInstance().isNightMode()){
				holder.mTv_time.setTextColor(context.getResources().getColor(R.color.night_mp3_play_time));
			}else{
				holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default));
			}
		}
		holder.searchAudio.setOnStateChangeListener(new OnSearchAudioCheckedChangeListener(context,holder.searchAudio,holder.mTv_time,data));
		
		// A tap anywhere on the row is forwarded to the control's own onClick.
		final SearchAudio temp=holder.searchAudio;
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				temp.onClick();
			}
		});
		return layout;
	}
	private static void initStyle(ViewHolder holder, View layout) {
		StyleManager.getInstance().setItemTitleTextColor(holder.title);
		StyleManager.getInstance().setItemDateTextColor(holder.mTv_time);
		if(StyleManager.getInstance().isNightMode()){
			layout.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg_night));
		}else{
			layout.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg));
		}
	}

	private static void initView(ViewHolder holder, View layout) {
		holder.title = (TextView) layout.findViewById(R.id.title);
		holder.title.setSingleLine(true);
		holder.title.setEllipsize(TextUtils.TruncateAt.END);
		holder.mTv_time = (TextView) layout.findViewById(R.id.date);
		holder.searchAudio = (SearchAudio) layout.findViewById(R.id.searchaudio);
		layout.setTag(holder);
	}

	static class ViewHolder {

		TextView title;
		TextView mTv_time;
		SearchAudio searchAudio;
	}
}
