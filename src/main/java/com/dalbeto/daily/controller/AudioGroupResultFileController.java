/*
 * Runs the cached-list step for the audio channel, with the player bar attached first.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.fragment.AudioFragment;
import com.dalbeto.daily.widget.AudioPlayerView;

/** Audio channel's first step: puts the player bar above the list, then shows the cached list. */
public class AudioGroupResultFileController extends NewsGroupResultFileController {

	public AudioGroupResultFileController(AudioFragment fragment) {
		super(fragment);
	}

	@Override
	public void getData() {
		// attach runs before super.getData(), so the player bar is already on the page when the
		// cached list reaches the adapter.
		AudioPlayerView.attach((AudioFragment) fragment);
		super.getData();
	}
}
