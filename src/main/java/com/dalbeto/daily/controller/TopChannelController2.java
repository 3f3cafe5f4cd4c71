/*
 * Works like TopChannelController, but reads the channel list synchronously from
 * TopChannelManager's asset source rather than over the network. It updates the pager and
 * navigation adapters only when that list is non-empty, and exposes the loaded list through
 * getChannels.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.act.HomeAct2;
import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.adapter.SlideNaviBaseAdapter;
import com.dalbeto.daily.ui.HomeActivity2;
import com.dalbeto.daily.widget.SlideNavigationView;
import com.dalbeto.entry.TopChannel;
import com.dalbeto.manager.TopChannelManager;
import com.dalbeto.utils.CheckUtils;

import java.util.List;

public class TopChannelController2 {

	private HomePagerAdapter homePagerAdapter;
	private SlideNavigationView navigationView;
	private List<TopChannel> channels;
	private HomeAct2 act;
	private SlideNaviBaseAdapter naviAdapter;
	private HomeActivity2 context;

	public TopChannelController2(HomeAct2 act) {
		this.act = act;
		homePagerAdapter = act.getHomePagerAdapter();
		navigationView = act.getNavigationView();
		naviAdapter = navigationView.getAdapter();
	}

	public void getData() {
		context = act.getContext();
		channels = TopChannelManager.getInstance().getTopChannelByAssest(context);
		// A null or empty list skips showView, so the adapters keep their previous contents.
		if (CheckUtils.isNoEmptyList(channels)) {
			showView();
		}
	}

	private void showView() {
		// 1、设置items
		homePagerAdapter.notify(channels);
		// 2、设置滑动导航
		naviAdapter.setDatas(channels);
	}

	/**
	 * Returns the same list the adapters were given, or null if getData has not run yet.
	 */
	public List<TopChannel> getChannels() {
		return channels;
	}

}
