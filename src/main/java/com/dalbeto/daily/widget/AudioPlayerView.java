/*
 * Player bar for the audio channel: a title and a play/stop button for DDAudioManager's current
 * track. attach adds it as a header of the fragment's list and hands it to the fragment. While the
 * view is attached, a handler message loops every second to refresh the title and button, and
 * detaching stops that loop.
 */
package com.dalbeto.daily.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.fragment.AudioFragment;
import com.dalbeto.manager.StyleManager;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;

import java.util.ArrayList;

/** Player bar of the audio channel; refreshes every second while attached. */
public class AudioPlayerView extends LinearLayout implements View.OnClickListener {
	private static final int MSG_REFRESH = 1;
	private TextView mTitle;
	private Button mButton;
	/**
	 * Starts true so no refresh runs before initMp3View; the loop stops as soon as it is true
	 * again.
	 */
	private boolean mIgnoreMessage = true;
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mIgnoreMessage) {
				refreshMp3View();
				// Each refresh schedules the next one a second later, so only one message is
				// pending while active.
				sendEmptyMessageDelayed(MSG_REFRESH, 1000);
			}
		}
	};

	public AudioPlayerView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		mTitle = new TextView(context);
		mTitle.setSingleLine(true);
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mButton = new Button(context);
		mButton.setOnClickListener(this);
		addView(mButton);
	}

	/** Puts a player bar above the fragment's list and hands it to the fragment. */
	public static void attach(AudioFragment fragment) {
		ListView list = fragment.getListView().getListView();
		AudioPlayerView view = new AudioPlayerView(fragment.getActivity());
		view.setId(R.id.audio_player_view);
		list.addHeaderView(view);
		fragment.setPlayerView(view);
		view.initMp3View();
	}

	public boolean getIgnoreMessage() {
		return mIgnoreMessage;
	}

	public void initMp3View() {
		mIgnoreMessage = false;
		// Pending refreshes are removed first because this runs from both attach and
		// onAttachedToWindow. Without it, a second loop would double the refresh rate.
		mHandler.removeMessages(MSG_REFRESH);
		mHandler.sendEmptyMessage(MSG_REFRESH);
		refreshMp3View();
	}

	public void refreshMp3View() {
		DDAudioManager manager = DDAudioManager.getInstance(getContext());
		Music music = manager.getCurrentMusic();
		StyleManager.getInstance().setItemTitleTextColor(mTitle);
		// With no current track, the button is hidden and the title shows the none text.
		if (music == null) {
			mTitle.setText(R.string.audio_player_none);
			mButton.setVisibility(GONE);
			return;
		}
		mTitle.setText(getContext().getString(R.string.audio_player_title, music.getTitle()));
		mButton.setVisibility(VISIBLE);
		mButton.setText(manager.isPlaying() ? R.string.audio_player_stop : R.string.audio_player_play);
	}

	@Override
	public void onClick(View v) {
		DDAudioManager manager = DDAudioManager.getInstance(getContext());
		if (manager.isPlaying()) {
			// If playing, it stops. Otherwise, if a track is known, the manager's list is replaced
			// by just that track and position 0 is played.
			manager.stop();
		} else if (manager.getCurrentMusic() != null) {
			ArrayList<Music> musics = new ArrayList<Music>();
			musics.add(manager.getCurrentMusic());
			manager.reFreshMusicList(musics);
			manager.playByPosition(0);
		}
		refreshMp3View();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initMp3View();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Setting the flag and removing messages together end the loop, even for a message already
		// being handled.
		mIgnoreMessage = true;
		mHandler.removeMessages(MSG_REFRESH);
	}
}
