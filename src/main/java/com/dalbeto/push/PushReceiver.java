/*
 * Concrete push receiver. Each message string is parsed by PushSettingManager into a
 * NotificationEntry, which PeopleNotificationManager then shows. Client IDs arrive but are
 * ignored.
 */
package com.dalbeto.push;

import android.content.Context;

import com.dalbeto.entry.NotificationEntry;
import com.dalbeto.manager.PeopleNotificationManager;
import com.dalbeto.manager.PushSettingManager;
import com.dalbeto.utils.MLog;

public class PushReceiver extends BasePushReceiver {

	@Override
	public void onReceiveMessage(Context context, String msg) {
		MLog.i("PushReceiver json="+msg);
		NotificationEntry notification = PushSettingManager.parseMessage(msg);
		PeopleNotificationManager.showPushNotify(context, notification);
	}

	@Override
	public void onReceiveClientId(Context context, String cid) {
	}

}
