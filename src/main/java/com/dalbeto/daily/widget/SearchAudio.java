package com.dalbeto.daily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbeto.daily.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索结果中的音频开关(tag 为音频地址). 点击切换播放状态并告知监听器; start/stop 只改显示
 */
public class SearchAudio extends ImageView {

	public interface OnStateChangeListener {
		void onStateChange(boolean playing);
	}

	private static final List<WeakReference<SearchAudio>> VIEWS = new ArrayList<WeakReference<SearchAudio>>();

	private boolean mPlaying;
	private OnStateChangeListener mListener;

	public SearchAudio(Context context, AttributeSet attrs) {
		super(context, attrs);
		show(false);
		for (Iterator<WeakReference<SearchAudio>> it = VIEWS.iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		VIEWS.add(new WeakReference<SearchAudio>(this));
	}

	/** 把 tag 为该音频地址的开关显示为播放中 */
	public static void start(String audioLink) {
		for (WeakReference<SearchAudio> ref : VIEWS) {
			SearchAudio view = ref.get();
			if (view != null && audioLink.equals(String.valueOf(view.getTag()))) {
				view.show(true);
			}
		}
	}

	public void stop() {
		show(false);
	}

	/** 用户点击: 切换状态并告知监听器 */
	public void onClick() {
		show(!mPlaying);
		if (mListener != null) {
			mListener.onStateChange(mPlaying);
		}
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		mListener = listener;
	}

	private void show(boolean playing) {
		mPlaying = playing;
		setImageResource(playing ? R.drawable.search_audio_playing : R.drawable.search_audio_play);
	}
}
