/*
 * Sends a like to the server on a thread-pool AsyncTask and, on success, records the id both in an
 * in-memory set and in NewsPraiseManager's preferences. isPartySupport checks only the in-memory
 * set, so it knows only the likes sent during this run. Every callback call carries the tag 30
 * and, for a server answer, arrives on the main thread.
 */
package com.dalbeto.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.Result;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.http.NetCallBack;
import com.dalbeto.utils.CommonUtils;

import java.util.HashSet;
import java.util.Set;

/** Likes of party items: sends them (sendPartySupport) and remembers what was liked. */
public class PartyManager {
	private static final int TYPE_PARTY_SUPPORT = 30;
	private static PartyManager instance;
	private final Set<String> mSupported = new HashSet<String>();

	public static synchronized PartyManager getInstance() {
		if (instance == null) {
			instance = new PartyManager();
		}
		return instance;
	}

	public boolean isPartySupport(String id) {
		return mSupported.contains(id);
	}

	/** Likes one item; a like the server takes (errorCode 0) is kept here and by NewsPraiseManager. */
	public void supportParty(final String id, final String type, Context context, final NetCallBack callBack) {
		// Without a network the callback hears onNetworkUnavailable at once and nothing is sent.
		if (!CommonUtils.isNetworkConnected()) {
			callBack.onNetworkUnavailable(TYPE_PARTY_SUPPORT);
			return;
		}
		new AsyncTask<Void, Void, BaseResult>() {
			@Override
			protected BaseResult doInBackground(Void... params) {
				return new HttpRequestUtils().sendPartySupport(id, type);
			}

			@Override
			protected void onPostExecute(BaseResult baseResult) {
				Result result = baseResult == null ? null : baseResult.getResult();
				// A null answer or any non-zero errorCode counts as failure; the result, which may
				// be null, is still passed on.
				if (result != null && result.getErrorCode() == 0) {
					mSupported.add(id);
					NewsPraiseManager.getInstance().save(id);
					callBack.onSuccess(TYPE_PARTY_SUPPORT, id, result, true);
				} else {
					callBack.onFailure(TYPE_PARTY_SUPPORT, null, result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
