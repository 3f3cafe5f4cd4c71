/*
 * Runs one request per instance off the main thread and reports to a NetCallBack back on the main
 * thread. doInBackground checks connectivity first, then picks the call by tag, and onPostExecute
 * turns the outcome into exactly one callback.
 */
package com.dalbeto.http;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.utils.CommonUtils;

/** Runs a HttpRequestUtils call chosen by tag in the background and reports to a NetCallBack. */
public class NetTask extends AsyncTask<String, Void, BaseResult> {
	public static final int TAG_LIVE_DATA = 16;

	private final int mTag;
	private final NetCallBack mCallBack;
	private boolean mNetworkUnavailable;

	public NetTask(int tag, Context context, NetCallBack callBack) {
		mTag = tag;
		mCallBack = callBack;
	}

	@Override
	protected BaseResult doInBackground(String... params) {
		if (!CommonUtils.isNetworkConnected()) {
			// Kept in a field because onPostExecute receives only null and must tell a missing
			// network from a failed request.
			mNetworkUnavailable = true;
			return null;
		}
		switch (mTag) {
		case TAG_LIVE_DATA:
			// Expects at least four string parameters, passed on in order.
			return new HttpRequestUtils().getLiveData(params[0], params[1], params[2], params[3]);
		default:
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseResult result) {
		if (mNetworkUnavailable) {
			mCallBack.onNetworkUnavailable(mTag);
		} else if (result != null && result.getResult() != null && result.getResult().getErrorCode() == 0) {
			mCallBack.onSuccess(mTag, result.getData(), result.getResult(), null);
		} else {
			mCallBack.onFailure(mTag, null, result == null ? null : result.getResult());
		}
	}
}
