/*
 * All loading is done by three controllers, one each for the file, refresh and more loads, which
 * the config methods build; the data hooks stay empty. refreshData lets callers reload the first
 * page from outside.
 */
package com.dalbeto.daily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbeto.daily.controller.BaseListController;
import com.dalbeto.daily.controller.NewsGroupResultFileController;
import com.dalbeto.daily.controller.NewsGroupResultMoreController;
import com.dalbeto.daily.controller.NewsGroupResultWebController;

/** A news channel (or one institution's news) drawn by NewsSingleItemAdapter. */
public class NewsFragment extends BaseListFragment {

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the list layout alone makes this page
	}

	/** Loads the first page again; showHeader also scrolls to the top and shows the refreshing header. */
	public void refreshData(boolean showHeader) {
		// Skips the reload before the view exists and while the inherited refresh flag is false.
		if (listView == null || !isRefreshFlag()) {
			return;
		}
		if (showHeader) {
			// Jumps to the top before showing the refreshing header, so the reload is seen
			// starting.
			listView.setSelection(0);
			listView.setRefreshing();
		}
		loadRefresh();
	}

	@Override
	public BaseAdapter configAdapter() {
		return null;
	}

	@Override
	public BaseListController configFileController() {
		return new NewsGroupResultFileController(this);
	}

	@Override
	public BaseListController configRefreshController() {
		return new NewsGroupResultWebController(this);
	}

	@Override
	public BaseListController configMoreController() {
		return new NewsGroupResultMoreController(this);
	}

	// Loaded by the controllers above; the hooks are for pages without them.
	@Override
	public void getData() {
	}

	@Override
	public void getFileData() {
	}

	@Override
	public void getRefreshData() {
	}

	@Override
	public void getMoreData() {
	}
}
