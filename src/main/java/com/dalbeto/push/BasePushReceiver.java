/*
 * Base broadcast receiver that reads an integer action code from the intent extras and routes to
 * one of two abstract hooks. Payload bytes become a String for onReceiveMessage, and a client ID
 * goes to onReceiveClientId. Any other code is ignored.
 */
package com.dalbeto.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbeto.utils.MLog;

public abstract class BasePushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		// 获取透传(payload)数据
		case 10001: {
			byte[] payload = bundle.getByteArray("payload");
			// A missing payload skips the hook entirely.
			if (payload != null) {
				// Decodes the bytes with the platform default charset.
				String data = new String(payload);
				onReceiveMessage(context, data);
			}
			break;
		}
		// 获取ClientID(CID)
		case 10002: {
			String cid = bundle.getString("clientid");
			MLog.i("BasePushReceiver cid=" + cid);
			onReceiveClientId(context, cid);
			break;
		}

		default:
			break;
		}
	}

	public abstract void onReceiveMessage(Context context, String msg);

	public abstract void onReceiveClientId(Context context, String cid);
}
