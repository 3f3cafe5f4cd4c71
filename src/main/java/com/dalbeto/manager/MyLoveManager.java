/*
 * Holds the last help-request counts and the recommended groups in memory behind one lazily
 * created, synchronized instance; nothing here is saved across runs.
 */
package com.dalbeto.manager;

import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.LoveQuantity;

import java.util.ArrayList;
import java.util.List;

/** My help requests (first page) and the recommended ones, as last read from the server. */
public class MyLoveManager {
	private static MyLoveManager instance;
	private LoveQuantity mLoveQuantity;
	private final List<GroupData> mRecommend = new ArrayList<GroupData>();

	public static synchronized MyLoveManager getInstance() {
		if (instance == null) {
			instance = new MyLoveManager();
		}
		return instance;
	}

	public synchronized void init(LoveQuantity loveQuantity) {
		mLoveQuantity = loveQuantity;
	}

	public synchronized LoveQuantity getLoveQuantity() {
		return mLoveQuantity;
	}

	/**
	 * Clears first, so a null list leaves the recommendations empty instead of keeping the old
	 * ones.
	 */
	public synchronized void initRecom(List<GroupData> recommend) {
		mRecommend.clear();
		if (recommend != null) {
			mRecommend.addAll(recommend);
		}
	}
}
