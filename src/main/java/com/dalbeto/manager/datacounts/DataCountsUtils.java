package com.dalbeto.manager.datacounts;

import com.dalbeto.utils.CheckUtils;

/** Local changes of an item's counts (e.g. a like), kept in DataCountsDBManager's store. */
public class DataCountsUtils {
	private static DataCountsUtils instance;

	public static synchronized DataCountsUtils getInstance() {
		if (instance == null) {
			instance = new DataCountsUtils();
		}
		return instance;
	}

	/** Stores count + add as the item's count of this type. */
	public void addCount(String id, String count, String type, int add) {
		int value = (CheckUtils.isEmptyStr(count) ? 0 : Integer.parseInt(count)) + add;
		DataCountsDBManager.getInstance().saveCount(id, type, String.valueOf(value));
	}
}
