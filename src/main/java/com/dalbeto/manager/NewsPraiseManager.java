/*
 * Keeps the liked ids as a string set in a private preferences file and reads it afresh on every
 * call, so there is no in-memory cache to fall out of step with the stored set.
 */
package com.dalbeto.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbeto.base.App;

import java.util.HashSet;
import java.util.Set;

/** Ids of the items the user has liked, kept across runs. */
public class NewsPraiseManager {
	private static final String PREF_NAME = "news_praise";
	private static final String KEY_IDS = "ids";
	private static NewsPraiseManager instance;

	public static synchronized NewsPraiseManager getInstance() {
		if (instance == null) {
			instance = new NewsPraiseManager();
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		return App.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean query(String id) {
		return getPreferences().getStringSet(KEY_IDS, new HashSet<String>()).contains(id);
	}

	public void save(String id) {
		// Copies the stored set before adding, because the set returned by getStringSet must not
		// be modified; apply then writes asynchronously.
		Set<String> ids = new HashSet<String>(getPreferences().getStringSet(KEY_IDS, new HashSet<String>()));
		ids.add(id);
		getPreferences().edit().putStringSet(KEY_IDS, ids).apply();
	}
}
