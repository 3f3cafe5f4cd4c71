/*
 * IntentService base for periodic jobs: each handled intent hands the interval, the concrete class
 * and the intent's action to PollingUtils, then calls onExecute.
 */
package com.dalbeto.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalbeto.utils.PollingUtils;

abstract public class BasePollingService extends IntentService {
	private int pollingTime;
	private static final int DEFAULT_POLLING_TIME = 15;

	public BasePollingService(String name) {
		super(name);
		// ConfigPollingTime runs inside this constructor, before subclass field initialisers, so
		// it must return a constant; a return of 0 falls back to 15.
		int configPollingTime = ConfigPollingTime();
		if (configPollingTime == 0)
			configPollingTime = DEFAULT_POLLING_TIME;
		this.pollingTime = configPollingTime;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Called before onExecute, so it still runs when onExecute returns early or throws.
		PollingUtils.startPollingService(this, pollingTime, getClass(), intent.getAction());
		onExecute(intent);
	}

	abstract public int ConfigPollingTime();

	abstract public void onExecute(Intent intent);
}
