/*
 * Loads the next page of the ask channel using the shared news-list step for following pages, with
 * no changes to it.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.fragment.AskListFragment;

/** Ask channel list (next page): the news list step on the ask channel's AskListAdapter. */
public class AskListResultMoreController extends NewsGroupResultMoreController {

	public AskListResultMoreController(AskListFragment fragment) {
		super(fragment);
	}
}
