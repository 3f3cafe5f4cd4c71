/*
 * Loads the ask channel's cached list using the shared news-list file step, with no changes to it.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.fragment.AskListFragment;

/** Ask channel list (cached list): the news list step on the ask channel's AskListAdapter. */
public class AskListResultFileController extends NewsGroupResultFileController {

	public AskListResultFileController(AskListFragment fragment) {
		super(fragment);
	}
}
