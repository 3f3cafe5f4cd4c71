/*
 * Loading is done only by the refresh and more controllers; there is no file controller and the
 * data hooks are empty. refreshData shows the refreshing header and starts a refresh load.
 */
package com.dalbeto.daily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbeto.daily.controller.BaseListController;
import com.dalbeto.daily.controller.PartyNewsGroupResultMoreController;
import com.dalbeto.daily.controller.PartyNewsGroupResultWebController;

/** Party channel: the items of the day in HomeActivity.partyMonth / partyDay (party_1 rows). */
public class PartyFragment extends BaseListFragment {

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	/**
	 * Shows the refreshing header first, then starts the refresh load through the base class.
	 */
	public void refreshData(boolean showRefreshing) {
		listView.setRefreshing();
		loadRefresh();
	}

	@Override
	public BaseAdapter configAdapter() {
		return null;
	}

	@Override
	public BaseListController configFileController() {
		return null;
	}

	@Override
	public BaseListController configRefreshController() {
		return new PartyNewsGroupResultWebController(this);
	}

	@Override
	public BaseListController configMoreController() {
		return new PartyNewsGroupResultMoreController(this);
	}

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
