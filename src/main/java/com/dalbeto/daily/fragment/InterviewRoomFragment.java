/*
 * startLive passes the adapter's id range to LiveDataUtils, registers InterReceiver and starts
 * InterPollingService; stopLive undoes both steps. Each broadcast reaches onReceive, which ends
 * any pull-to-refresh and appends the comments whose article type matches this fragment to the
 * adapter.
 */
package com.dalbeto.daily.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalbeto.entry.CommentBlock;
import com.dalbeto.entry.CommentData;
import com.dalbeto.manager.live.LiveDataUtils;
import com.dalbeto.service.InterPollingService;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.PollingUtils;

import java.util.ArrayList;

/** 访谈互动（直播间第二页）：InterPollingService 轮询 type 7 的消息。 */
public class InterviewRoomFragment extends BaseInterviewFragment {
	/**
	 * Extras key under which the broadcast carries the CommentData.
	 */
	public static final String INTERDATA = "interData";
	private InterReceiver receiver;

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A single receiver instance is kept, so the object registered in startLive is the same
		// one unregistered in stopLive.
		receiver = new InterReceiver();
	}

	@Override
	public void startLive() {
		if (activity == null || !activity.isActivityAlive()) {
			return;
		}
		// The adapter's max and since ids are handed to LiveDataUtils before polling starts.
		LiveDataUtils.setMaxId(adapter.getMaxId());
		LiveDataUtils.setSinceId(adapter.getSinceId());
		try {
			// Exceptions from registering are swallowed, so polling still starts after a failure
			// here.
			activity.registerReceiver(receiver, new IntentFilter(InterReceiver.ACTION));
		} catch (Exception e) {
		}
		PollingUtils.startPollingService(activity, 0, InterPollingService.class, InterPollingService.ACTION);
		isRunning = true;
	}

	@Override
	public void stopLive(boolean keepList) {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException; it
			// is swallowed here, so stopLive can be called when polling is not running.
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		PollingUtils.stopPollingService(activity, InterPollingService.class, InterPollingService.ACTION);
		isRunning = false;
		if (!keepList) {
			adapter.cleanList();
			adapter.notifyDataSetChanged();
		}
	}

	public class InterReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.dalbeto.INTERRECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs first, so the pull header closes even when the broadcast is then ignored for
			// another type or for missing data.
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData data = (CommentData) bundle.getSerializable(INTERDATA);
			if (data == null || !type.equals(bundle.getString("articletype"))) {
				return;
			}
			ArrayList<CommentBlock> list = data.getComments();
			if (CheckUtils.isNoEmptyList(list)) {
				adapter.addNewList(list);
			}
		}
	}
}
