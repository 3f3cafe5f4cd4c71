/*
 * Common type of the loading steps. BaseListFragment calls getData on whichever step it
 * configured, instead of calling its own abstract loader.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.fragment.BaseListFragment;

/** A loading step of a list page (file cache, first web page, next page). */
public abstract class BaseListController {
	/**
	 * Set by each subclass constructor. getData and the result callbacks read it later.
	 */
	protected BaseListFragment fragment;

	public abstract void getData();
}
