/*
 * A singleton player that holds a track list and a current position and drives one lazily created
 * MediaPlayer through them. playByPosition resets the player and prepares it asynchronously,
 * onPrepared starts playback only while mPlaying is still set, and onCompletion moves to the next
 * index until the list ends. mPlaying is the shared flag that stop, errors and the end of the list
 * all clear, so a stop between prepareAsync and onPrepared keeps the track from starting.
 */
package com.dd.music.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dd.music.entry.Music;

import java.util.ArrayList;
import java.util.List;

/** The player: one MediaPlayer playing a list of tracks, one after another. */
public class DDAudioManager implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Created under the class lock in getInstance; the first caller's context decides which
	 * application context is kept.
	 */
	private static DDAudioManager instance;

	private Context mContext;
	private MediaPlayer mPlayer;
	private List<Music> mMusics = new ArrayList<Music>();
	/**
	 * -1 means no track has been played yet.
	 */
	private int mPosition = -1;
	private boolean mPlaying;

	private DDAudioManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized DDAudioManager getInstance(Context context) {
		if (instance == null) {
			instance = new DDAudioManager(context);
		}
		return instance;
	}

	/** Replaces the track list; what plays now keeps playing until another position is played. */
	public void reFreshMusicList(ArrayList<Music> musics) {
		// Keeps the given list object itself rather than a copy. A shorter list can leave
		// mPosition past its end, and getCurrentMusic then returns null.
		mMusics = musics;
	}

	/**
	 * mPosition is set before the bounds are checked. An invalid index or an unusable URL throws
	 * inside the try, which only clears mPlaying.
	 */
	public void playByPosition(int position) {
		mPosition = position;
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setAudioAttributes(new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
		}
		// reset returns the player to idle, so setDataSource is allowed even while a previous
		// track is playing or preparing.
		mPlayer.reset();
		// Set before preparing, so onPrepared knows the request is still wanted.
		mPlaying = true;
		try {
			mPlayer.setDataSource(mContext, Uri.parse(mMusics.get(position).getUrl()));
			mPlayer.prepareAsync();
		} catch (Exception e) {
			mPlaying = false;
		}
	}

	/** Stops the current track; the list stays. */
	public void stop() {
		mPlaying = false;
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	/** True from a play call until stop, a failure or the end of the list. */
	public boolean isPlaying() {
		return mPlaying;
	}

	/** The track of the current position (playing or stopped), null before any. */
	public Music getCurrentMusic() {
		// The bounds check covers both the initial -1 and a list that was replaced by a shorter
		// one.
		return mPosition < 0 || mPosition >= mMusics.size() ? null : mMusics.get(mPosition);
	}

	public String getCurrentMusicId() {
		Music music = getCurrentMusic();
		return music == null ? null : music.getId();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A stop issued during preparation clears mPlaying, so the prepared track is never
		// started.
		if (mPlaying) {
			mp.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// For example, with three tracks, finishing index 1 plays index 2, and finishing index 2
		// clears mPlaying and leaves mPosition at 2.
		if (mPosition + 1 < mMusics.size()) {
			playByPosition(mPosition + 1);
		} else {
			mPlaying = false;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mPlaying = false;
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and the list does not advance.
		return true;
	}
}
