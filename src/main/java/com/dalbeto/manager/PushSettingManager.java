/*
 * Turns the push SDK on and off through its PushManager using the application context, and parses
 * pass-through messages into NotificationEntry with the app's shared Gson.
 */
package com.dalbeto.manager;

import android.content.Context;

import com.dalbeto.entry.NotificationEntry;
import com.dalbeto.http.HttpParseUtils;
import com.dalbeto.utils.MLog;
import com.igexin.sdk.PushManager;

/** 推送开关（个推）与推送透传消息的解析。 */
public class PushSettingManager {

	public static void startPush(Context context) {
		// initialize comes before turnOnPush so the SDK is set up before it is enabled.
		PushManager.getInstance().initialize(context.getApplicationContext());
		PushManager.getInstance().turnOnPush(context.getApplicationContext());
	}

	public static void stopPush(Context context) {
		PushManager.getInstance().turnOffPush(context.getApplicationContext());
	}

	/** 透传的 JSON 解析为通知，无法解析时为 null */
	public static NotificationEntry parseMessage(String msg) {
		try {
			return HttpParseUtils.getGsonInstance().fromJson(msg, NotificationEntry.class);
		} catch (Exception e) {
			MLog.i("PushSettingManager parseMessage error=" + e);
			return null;
		}
	}
}
