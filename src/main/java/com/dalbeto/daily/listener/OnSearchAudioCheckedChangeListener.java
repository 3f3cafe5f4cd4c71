/*
 * Handles the switch of a search result row: it drives the shared DDAudioManager and colours the
 * row's time text for day or night. It then casts mContext to SearchActivity, so the context must
 * be one, and redraws its news list so the other rows show as stopped.
 */
package com.dalbeto.daily.listener;

import android.content.Context;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.ui.SearchActivity;
import com.dalbeto.daily.widget.SearchAudio;
import com.dalbeto.entry.GroupData;
import com.dalbeto.manager.StyleManager;
import com.dalbeto.utils.AudioUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;

import java.util.ArrayList;

/**
 * 搜索音频行的开关: 打开时播放该条音频, 关闭时停止; 之后刷新列表使其它行恢复未播放
 */
public class OnSearchAudioCheckedChangeListener implements SearchAudio.OnStateChangeListener {
	private Context mContext;
	private SearchAudio mSearchAudio;
	private TextView mTime;
	private GroupData mData;

	public OnSearchAudioCheckedChangeListener(Context context, SearchAudio searchAudio, TextView time, GroupData data) {
		mContext = context;
		mSearchAudio = searchAudio;
		mTime = time;
		mData = data;
	}

	@Override
	public void onStateChange(boolean playing) {
		DDAudioManager manager = DDAudioManager.getInstance(mContext);
		boolean night = StyleManager.getInstance().isNightMode();
		if (playing) {
			// The player's list is replaced by this single item, so position 0 is always this
			// row's audio.
			ArrayList<Music> musics = new ArrayList<Music>();
			musics.add(AudioUtils.getMusic(mData));
			manager.reFreshMusicList(musics);
			manager.playByPosition(0);
			// Checked right after playByPosition; if playback did not start, the method returns
			// before recolouring the time or redrawing the list.
			if (!manager.isPlaying()) {
				// 音频地址无法播放时开关复位
				mSearchAudio.stop();
				return;
			}
			mTime.setTextColor(mContext.getResources().getColor(night ? R.color.night_red : R.color.listen_red_time));
		} else {
			manager.stop();
			mTime.setTextColor(mContext.getResources().getColor(night ? R.color.night_mp3_play_time : R.color.listen_default));
		}
		((SearchActivity) mContext).getNewsAdapter().notifyDataSetChanged();
	}
}
