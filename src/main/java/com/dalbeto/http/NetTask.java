package com.dalbeto.http;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.utils.CommonUtils;

/**
 * Runs a HttpRequestUtils call chosen by tag in the background and reports to a NetCallBack:
 * onSuccess with the answer's data when errorCode is 0, onFailure otherwise (or without an answer).
 */
public class NetTask extends AsyncTask<String, Void, BaseResult> {
	/** Live messages: params articleId, liveType, sinceId, maxId. */
	public static final int TAG_LIVE_DATA = 16;

	private final int mTag;
	private final NetCallBack mCallBack;
	private boolean mNetworkUnavailable;
	private String[] mParams;

	public NetTask(int tag, Context context, NetCallBack callBack) {
		mTag = tag;
		mCallBack = callBack;
	}

	@Override
	protected BaseResult doInBackground(String... params) {
		mParams = params;
		if (!CommonUtils.isNetworkConnected()) {
			mNetworkUnavailable = true;
			return null;
		}
		switch (mTag) {
		case TAG_LIVE_DATA:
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
			mCallBack.onSuccess(mTag, result.getData(), result.getResult(), mParams);
		} else {
			mCallBack.onFailure(mTag, null, result == null ? null : result.getResult());
		}
	}
}
