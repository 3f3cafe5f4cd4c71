/*
 * A plain started Service rather than a BasePollingService. Each onStart with network available
 * spawns a thread that fetches message data and broadcasts the MessageData as "messageData" on
 * MESSAGERECEIVER. It schedules nothing itself, so any repetition depends on whoever starts it.
 * onBind returns null, so it cannot be bound.
 */
package com.dalbeto.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.MessageData;
import com.dalbeto.entry.Result;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.utils.CommonUtils;

public class MessagePollingService extends Service {

	public static final String ACTION = "MessagePollingService";

	private Intent intent = new Intent("com.dalbeto.MESSAGERECEIVER");
	private HttpRequestUtils httpRequestUtils;

	public MessagePollingService() {
		httpRequestUtils = new HttpRequestUtils();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Connectivity is checked here and again inside the thread, so a run is skipped if the
		// network drops before the thread starts.
		if (!CommonUtils.isNetworkConnected()) {
			return;
		}
		// A new thread is started for each start command; onStart returns without waiting for it.
		new MessagePollingThread().start();
	}

	class MessagePollingThread extends Thread {

		@Override
		public void run() {

			if (CommonUtils.isNetworkConnected()) {
				try {
					BaseResult baseResult = httpRequestUtils.getMessageData();

					if (baseResult != null) {
						Result result = baseResult.getResult();
						if (result != null) {
							if (result.getErrorCode() == 0) {
								// 成功取到数据
								MessageData data = (MessageData) baseResult.getData();
								if (data != null) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("messageData", data);
									intent.putExtras(bundle);
									sendBroadcast(intent);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}

	}
}
