/*
 * Loads the top channel list asynchronously through ChannelDataUtils and pushes the same list into
 * the home pager adapter and the slide navigation adapter. The constructor takes the adapters from
 * HomeAct. The context is read only when getData runs, so the act must be able to supply it by
 * then. The failure and network-unavailable callbacks do nothing, so the views keep whatever they
 * already showed.
 */
package com.dalbeto.daily.controller;

import com.dalbeto.daily.act.HomeAct;
import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.adapter.SlideNaviBaseAdapter;
import com.dalbeto.daily.ui.HomeActivity;
import com.dalbeto.daily.widget.SlideNavigationView;
import com.dalbeto.entry.Result;
import com.dalbeto.entry.TopChannel;
import com.dalbeto.http.NetCallBack;
import com.dalbeto.manager.channel.ChannelDataUtils;

import java.util.List;

public class TopChannelController {

	private HomePagerAdapter homePagerAdapter;
	private SlideNavigationView navigationView;
	private List<TopChannel> channels;
	private HomeAct act;
	private SlideNaviBaseAdapter naviAdapter;
	private HomeActivity context;

	public TopChannelController(HomeAct act) {
		this.act = act;
		homePagerAdapter = act.getHomePagerAdapter();
		navigationView = act.getNavigationView();
		naviAdapter = navigationView.getAdapter();
	}

	public void getData() {
		context = act.getContext();
		// 1、获取数据
		ChannelDataUtils.getInstance().getTopChannels(context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r, Object object2) {
				// The callback object is cast to List<TopChannel> without a check, so this relies
				// on getTopChannels delivering that type.
				channels = (List<TopChannel>) object;
				showView();
			}

			@Override
			public void onNetworkUnavailable(int tag) {

			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {

			}
		});
	}

	/**
	 * Both adapters get the same list reference, so page positions and navigation tabs line up one
	 * to one.
	 */
	private void showView() {
		// 1、设置items
		homePagerAdapter.notify(channels);
		// 2、设置滑动导航
		naviAdapter.setDatas(channels);
	}

}
