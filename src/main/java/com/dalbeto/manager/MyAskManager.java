/*
 * Keeps an in-memory copy of the followed questions behind one lazily created, synchronized
 * instance; readers get a fresh copy of the list, so changing that copy leaves the stored
 * questions as they were.
 */
package com.dalbeto.manager;

import com.dalbeto.entry.Question;

import java.util.ArrayList;
import java.util.List;

/** The ask questions I follow, as last synced. */
public class MyAskManager {
	private static MyAskManager instance;
	private final List<Question> mAttention = new ArrayList<Question>();

	public static synchronized MyAskManager getInstance() {
		if (instance == null) {
			instance = new MyAskManager();
		}
		return instance;
	}

	/** Replaces the followed questions; a failed sync (null) keeps the old ones. */
	public synchronized void setMyAttention(List<Question> questions) {
		if (questions == null) {
			return;
		}
		mAttention.clear();
		mAttention.addAll(questions);
	}

	public synchronized List<Question> getMyAttention() {
		return new ArrayList<Question>(mAttention);
	}
}
