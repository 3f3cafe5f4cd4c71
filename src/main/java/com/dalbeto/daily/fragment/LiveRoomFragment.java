/*
 * Drives a live comment list by pairing a broadcast receiver with a background polling service.
 * startLive stores the adapter's id bounds, registers the receiver and starts LivePollingService.
 * stopLive undoes all three and can also empty the list. Polling results arrive as broadcasts that
 * carry a CommentData under LIVEDATA and a result code under LIVERESULT, and the receiver applies
 * them to the adapter or to listNew.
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
import com.dalbeto.service.LivePollingService;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.PollingUtils;

import java.util.ArrayList;

public class LiveRoomFragment extends BaseLiveFragment {
    public final static String LIVERESULT = "liveresult";
    public final static String LIVEDATA = "liveData";
    private LiveReceiver receiver;

    @Override
    protected void initView() {
        super.initView();
        // One receiver instance is created here and reused by both startLive and stopLive, because
        // unregistering needs the same object that was registered.
        receiver = new LiveReceiver();
    }

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void startLive() {
        if (activity == null || !activity.isActivityAlive()) {
            return;
        }
        // The adapter's current max and since ids are copied into LiveDataUtils before the polling
        // service is started.
        LiveDataUtils.setMaxId(adapter.getMaxId());
        LiveDataUtils.setSinceId(adapter.getSinceId());
        // 启动轮询--------------------
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LiveReceiver.ACTION);
        // A failed registration is swallowed, so startLive still goes on to start polling and set
        // isRunning.
        try {
            activity.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {

        }
        PollingUtils.startPollingService(activity, 0, LivePollingService.class,
                "LivePollingService");
        isRunning = true;
    }

    @Override
    public void stopLive(boolean keepList) {
        LiveDataUtils.setMaxId("");
        LiveDataUtils.setSinceId("");
        // unregisterReceiver throws when the receiver is not registered, for example when stopLive
        // runs without an earlier startLive; the catch lets the rest of the stop go on.
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        // ------停止轮询----
        PollingUtils.stopPollingService(activity, LivePollingService.class,
                "LivePollingService");
        isRunning = false;
        if (!keepList) {
            adapter.cleanList();
            adapter.notifyDataSetChanged();
        }
    }

    public class LiveReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.dalbeto.LIVERECEIVER";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh indicator is ended first, so it stops even when the broadcast carries no
            // usable data.
            listView.onRefreshComplete();
            Bundle bundle = intent.getExtras();
            CommentData liveData = (CommentData) bundle
                    .getSerializable(LIVEDATA);
            int result = bundle.getInt(LIVERESULT);
            // Result 0 adds comments and result 1 clears the top part through cleanTopList; any
            // other code changes nothing.
            if (result == 0) {// 追加数据
                if (liveData == null) {
                    return;
                }
                ArrayList<CommentBlock> list = liveData.getComments();
                if (!CheckUtils.isNoEmptyList(list)) {
                    return;
                }
                if (adapter.getList() == null || selcetion == 0) {
                    adapter.addNewList(list);
                } else {
                    // With a list present and selcetion not 0, new comments go ahead of listNew
                    // instead of into the adapter: listNew [a, b] with incoming [c] becomes [c, a,
                    // b].
                    ArrayList<CommentBlock> list1 = new ArrayList<>();
                    list1.addAll(listNew);
                    listNew.clear();
                    listNew.addAll(list);
                    listNew.addAll(list1);
                }
            } else if (result == 1) {
                adapter.cleanTopList();
            }
        }
    }
}
