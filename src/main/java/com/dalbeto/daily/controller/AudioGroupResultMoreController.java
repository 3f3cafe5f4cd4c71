/*
 * Loads the next audio page through the news-group step for following pages, with no changes to
 * it.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.fragment.AudioFragment;

/** Audio channel list (next page): audio groups load like news groups. */
public class AudioGroupResultMoreController extends NewsGroupResultMoreController {

	public AudioGroupResultMoreController(AudioFragment fragment) {
		super(fragment);
	}
}
