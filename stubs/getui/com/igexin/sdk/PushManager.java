// Stand-in for the GeTui push SDK: starts and stops push by keeping its on/off state in SharedPreferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
	private static final String PREFS = "getui_push";
	private static final String KEY_INITIALIZED = "initialized";
	private static final String KEY_ON = "push_on";
	private static PushManager mInstance;

	public static synchronized PushManager getInstance() {
		if (mInstance == null) {
			mInstance = new PushManager();
		}
		return mInstance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The GeTui SDK's initialize starts its push service; this one only records a flag that
	 * isPushTurnedOn reads.
	 */
	public void initialize(Context context) {
		prefs(context).edit().putBoolean(KEY_INITIALIZED, true).apply();
	}

	public void turnOnPush(Context context) {
		prefs(context).edit().putBoolean(KEY_ON, true).apply();
	}

	public void turnOffPush(Context context) {
		prefs(context).edit().putBoolean(KEY_ON, false).apply();
	}

	public boolean isPushTurnedOn(Context context) {
		SharedPreferences p = prefs(context);
		return p.getBoolean(KEY_INITIALIZED, false) && p.getBoolean(KEY_ON, true);
	}
}
