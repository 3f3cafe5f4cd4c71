/*
 * Loads the first page of the ask channel using the shared news-list first-page step, with no
 * changes to it.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.fragment.AskListFragment;

/** Ask channel list (first page): the news list step on the ask channel's AskListAdapter. */
public class AskListResultWebController extends NewsGroupResultWebController {

	public AskListResultWebController(AskListFragment fragment) {
		super(fragment);
	}
}
