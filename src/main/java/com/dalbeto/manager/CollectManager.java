/*
 * Keeps my collected articles in a private preferences file as two JSON arrays: the local list and
 * the changes waiting for the next sync. Every method reads and writes the preferences directly,
 * so no copy is held in memory. saveInOffLine applies pending changes locally, and getSyn hands
 * them to the sync. init, called after a successful sync, takes the server's list and clears the
 * pending changes. Public methods that touch preferences share the instance lock.
 */
package com.dalbeto.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbeto.base.App;
import com.dalbeto.entry.CollectionItem;
import com.dalbeto.http.HttpParseUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** My collections in preferences: the collected articles and the offline changes the next sync sends. */
public class CollectManager {
	private static final String PREF = "collect";
	private static final String KEY_LIST = "list";
	private static final String KEY_OFFLINE = "offline";

	private static CollectManager instance;

	public static synchronized CollectManager getInstance() {
		if (instance == null) {
			instance = new CollectManager();
		}
		return instance;
	}

	public synchronized boolean query(String newsId) {
		// Matches by news_id only.
		return indexOf(getCollectionList(), newsId) >= 0;
	}

	public synchronized ArrayList<CollectionItem> getCollectionList() {
		return read(KEY_LIST);
	}

	public synchronized ArrayList<CollectionItem> getOffineCollectionList() {
		return read(KEY_OFFLINE);
	}

	public synchronized ArrayList<CollectionItem> getSyn() {
		return getOffineCollectionList();
	}

	public boolean isIn(CollectionItem item, List<CollectionItem> list) {
		return indexOf(list, item.getNews_id()) >= 0;
	}

	/** Keeps the pending changes and applies them to the local collections. */
	public synchronized void saveInOffLine(ArrayList<CollectionItem> pending) {
		ArrayList<CollectionItem> list = getCollectionList();
		// Example: the list [A,B] with pending [B, A marked "1"] becomes [B], since B moves to the
		// front and A is only removed.
		for (CollectionItem item : pending) {
			int i = indexOf(list, item.getNews_id());
			if (i >= 0) {
				list.remove(i);
			}
			if (!"1".equals(item.getOffLineIntent())) {
				list.add(0, item);
			}
		}
		write(KEY_LIST, list);
		// The pending list replaces any earlier one rather than being added to it.
		write(KEY_OFFLINE, pending);
	}

	/** The server's collections replace the local ones; nothing is pending any more. */
	public synchronized void init(ArrayList<CollectionItem> server) {
		// A null server list, such as an answer without data, changes nothing.
		if (server == null) {
			return;
		}
		write(KEY_LIST, server);
		write(KEY_OFFLINE, new ArrayList<CollectionItem>());
	}

	private static int indexOf(List<CollectionItem> list, String newsId) {
		// A null list or id finds nothing and gives -1.
		if (list != null && newsId != null) {
			for (int i = 0; i < list.size(); i++) {
				if (newsId.equals(list.get(i).getNews_id())) {
					return i;
				}
			}
		}
		return -1;
	}

	private SharedPreferences prefs() {
		return App.getInstance().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	private ArrayList<CollectionItem> read(String key) {
		// The "[]" default gives an empty list when nothing has been stored yet.
		return HttpParseUtils.getGsonInstance().fromJson(prefs().getString(key, "[]"),
				new TypeToken<ArrayList<CollectionItem>>() {
				}.getType());
	}

	private void write(String key, ArrayList<CollectionItem> list) {
		// commit writes synchronously, so a read right after it sees the new value.
		prefs().edit().putString(key, HttpParseUtils.getGsonInstance().toJson(list)).commit();
	}
}
