/*
 * Loads the first audio page through the news-group first-page step, with no changes to it.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.fragment.AudioFragment;

/** Audio channel list (first page): audio groups load like news groups. */
public class AudioGroupResultWebController extends NewsGroupResultWebController {

	public AudioGroupResultWebController(AudioFragment fragment) {
		super(fragment);
	}
}
