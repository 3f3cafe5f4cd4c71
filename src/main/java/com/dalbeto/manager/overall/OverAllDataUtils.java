package com.dalbeto.manager.overall;

import android.content.Context;

import com.dalbeto.entry.AllParam;
import com.dalbeto.entry.BaseResult;
import com.dalbeto.http.HttpRequestUtils;

public class OverAllDataUtils {

	private static OverAllDataUtils utils;
	private volatile AllParam all;
	private HttpRequestUtils httpRequestUtils;

	public static OverAllDataUtils getInstance(Context context) {
		if (null == utils) {
			utils = new OverAllDataUtils();
		}
		return utils;
	}

	public AllParam getAllParam() {
		return all;
	}

	public int getLiveTimes() {
		if (all != null) {
			return all.getLives_times();
		} else {
			return 10;
		}
	}

	public int getHelpTimes() {
		if (all != null) {
			return all.getHelp_times();
		}
		return 3;
	}

	public int getServiceOffSet() {
		if (all != null) {
			return all.getLive_service_offset();
		}
		return 150;
	}

	public void startFromWeb() {
		new Thread() {
			@Override
			public void run() {
				if (null == httpRequestUtils) {
					httpRequestUtils = new HttpRequestUtils();
				}
				BaseResult base = httpRequestUtils.getOverAll();
				if (base != null) {
					Object result = base.getData();
					if (result != null) {
						all = (AllParam) result;
					}
				}
			}
		}.start();
	}

}
