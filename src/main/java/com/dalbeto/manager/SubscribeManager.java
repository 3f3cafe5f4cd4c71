/*
 * Stores the subscription list and a list of pending offline changes as Gson JSON in a private
 * preferences file, reading and writing the whole list on every call, with synchronized methods
 * keeping read-modify-write steps from interleaving. init replaces the list with the server's and
 * empties the pending changes; setOffLineSubscription records a change; Syn applies the pending
 * changes to the local list by org_id, adding a subscription or, for is_del "1", removing it.
 * Writes use commit, so they finish before the call returns.
 */
package com.dalbeto.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbeto.base.App;
import com.dalbeto.entry.Subscription;
import com.dalbeto.http.HttpParseUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** My subscriptions in preferences, the offline changes the next sync sends and the red-dot flag. */
public class SubscribeManager {
	private static final String PREF = "subscribe";
	private static final String KEY_LIST = "list";
	private static final String KEY_OFFLINE = "offline";
	private static final String KEY_MESSAGE = "has_message";

	private static SubscribeManager instance;

	public static synchronized SubscribeManager getInstance() {
		if (instance == null) {
			instance = new SubscribeManager();
		}
		return instance;
	}

	public synchronized boolean query(String orgId) {
		return indexOf(getSubscriptionList(), orgId) >= 0;
	}

	public synchronized ArrayList<Subscription> getSubscriptionList() {
		return read(KEY_LIST);
	}

	public synchronized ArrayList<Subscription> getOffLineSubscriptionList() {
		return read(KEY_OFFLINE);
	}

	public boolean isIn(Subscription s, List<Subscription> list) {
		return indexOf(list, s.getOrg_id()) >= 0;
	}

	/** The server's subscriptions replace the local ones; nothing is pending any more. */
	public synchronized void init(ArrayList<Subscription> server) {
		if (server == null) {
			return;
		}
		write(KEY_LIST, server);
		write(KEY_OFFLINE, new ArrayList<Subscription>());
	}

	/** Records a change that could not be sent; the latest change per institution counts. */
	public synchronized void setOffLineSubscription(Subscription s) {
		ArrayList<Subscription> offline = getOffLineSubscriptionList();
		int i = indexOf(offline, s.getOrg_id());
		// Only the newest change per org_id is kept: subscribing and then unsubscribing leaves one
		// entry, the unsubscribe.
		if (i >= 0) {
			offline.remove(i);
		}
		offline.add(s);
		write(KEY_OFFLINE, offline);
	}

	/**
	 * Pending changes stay stored after Syn; only init clears them. Example: list [A] with pending
	 * [B, A marked is_del "1"] becomes [B].
	 */
	public synchronized void Syn() {
		ArrayList<Subscription> list = getSubscriptionList();
		for (Subscription s : getOffLineSubscriptionList()) {
			int i = indexOf(list, s.getOrg_id());
			if (i >= 0) {
				list.remove(i);
			}
			// Any is_del other than "1", null included, counts as subscribed.
			if (!"1".equals(s.getIs_del())) {
				list.add(s);
			}
		}
		write(KEY_LIST, list);
	}

	public void setHasMessage(boolean hasMessage) {
		prefs().edit().putBoolean(KEY_MESSAGE, hasMessage).commit();
	}

	private static int indexOf(List<Subscription> list, String orgId) {
		if (list != null && orgId != null) {
			for (int i = 0; i < list.size(); i++) {
				// Matches by org_id only; a null id never matches, and the first match wins.
				if (orgId.equals(list.get(i).getOrg_id())) {
					return i;
				}
			}
		}
		return -1;
	}

	private SharedPreferences prefs() {
		return App.getInstance().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	private ArrayList<Subscription> read(String key) {
		// A missing key reads as "[]", so callers get an empty list when nothing has been saved
		// yet.
		return HttpParseUtils.getGsonInstance().fromJson(prefs().getString(key, "[]"),
				new TypeToken<ArrayList<Subscription>>() {
				}.getType());
	}

	private void write(String key, ArrayList<Subscription> list) {
		prefs().edit().putString(key, HttpParseUtils.getGsonInstance().toJson(list)).commit();
	}
}
