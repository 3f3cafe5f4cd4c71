/*
 * Expandable list for a live room's chat or ranking, fed by broadcasts from a polling service.
 * start passes the adapter's since id to LiveDataUtils, registers the receiver and starts the
 * service. stop unregisters the receiver and stops the service, so the two calls must pair.
 */
package com.dalbeto.daily.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ExpandableListView;

import com.dalbeto.daily.adapter.LiveInterviewAdapter;
import com.dalbeto.entry.CommentBlock;
import com.dalbeto.entry.CommentData;
import com.dalbeto.manager.live.LiveDataUtils;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.PollingUtils;

import java.util.ArrayList;

/** 直播间的聊天/排行列表：start 注册广播并启动轮询，聊天新消息加在上面，排行整体替换；stop 停止。 */
public class LiveMessageView extends ExpandableListView {

	private LiveInterviewAdapter mAdapter;
	private Class<?> mServiceClass;
	private String mServiceAction, mDataKey;
	/**
	 * True replaces the whole list on each update, as for a ranking; false adds new comments
	 * through addNewList.
	 */
	private boolean mReplace;
	private IntentFilter mFilter;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the CommentData stored under the key given to the constructor; a missing
			// payload or an empty comment list changes nothing.
			CommentData data = (CommentData) intent.getExtras().getSerializable(mDataKey);
			ArrayList<CommentBlock> list = data == null ? null : data.getComments();
			if (!CheckUtils.isNoEmptyList(list)) {
				return;
			}
			if (mReplace) {
				mAdapter.cleanList();
				mAdapter.addMoreList(list);
			} else {
				mAdapter.addNewList(list);
			}
		}
	};

	public LiveMessageView(Context context, Class<?> serviceClass, String serviceAction, String receiverAction,
			String dataKey, boolean replace) {
		super(context);
		mServiceClass = serviceClass;
		mServiceAction = serviceAction;
		mFilter = new IntentFilter(receiverAction);
		mDataKey = dataKey;
		mReplace = replace;
		mAdapter = new LiveInterviewAdapter(context);
		mAdapter.setCallBack(new LiveInterviewAdapter.ExpandCallBack() {

			@Override
			public void expand(int count) {
				for (int i = 0; i < count; i++) {
					// Opens groups 0 to count-1 whenever the adapter asks.
					expandGroup(i);
				}
			}
		});
		setAdapter(mAdapter);
		setGroupIndicator(null);
	}

	public void start() {
		LiveDataUtils.setSinceId(mAdapter.getSinceId());
		getContext().registerReceiver(mReceiver, mFilter);
		PollingUtils.startPollingService(getContext(), 0, mServiceClass, mServiceAction);
	}

	public void stop() {
		// Calling stop without a prior start makes unregisterReceiver throw, since Android rejects
		// receivers it does not know.
		getContext().unregisterReceiver(mReceiver);
		PollingUtils.stopPollingService(getContext(), mServiceClass, mServiceAction);
	}
}
