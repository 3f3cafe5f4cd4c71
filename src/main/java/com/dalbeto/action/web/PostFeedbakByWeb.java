/*
 * Posts feedback text and contact details on an AsyncTask and reports whether the server accepted
 * them. Only the result member of the reply is parsed into a Result, and its errorCode decides
 * success.
 */
package com.dalbeto.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.entry.Result;
import com.dalbeto.http.HttpBot;
import com.dalbeto.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交意见反馈(content, contact); 答复 {"result":{"errorCode":0}}
 */
public class PostFeedbakByWeb extends BaseAction {
	private static final String URL = "http://api.news.example/views/feedback";

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		if (CommonUtils.isNetworkConnected()) {
			onExecute(context, requestMap, listener);
		} else {
			// Offline, code 2000 is sent and no request is made.
			listener.onFail(2000);
		}
	}

	@Override
	public void onExecute(Context context, Map<String, Object> requestMap, final IResultListener listener) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("content", (String) requestMap.get("content"));
		params.put("contact", (String) requestMap.get("contact"));
		new AsyncTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... v) {
				try {
					String json = HttpBot.getInstance().post(URL, params);
					// If the result member is missing, Gson yields null here, which leads to the
					// failure branch.
					return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("result"), Result.class);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Result result) {
				// A nonzero errorCode, an exception and a missing result block all give the same
				// request error.
				if (result != null && result.getErrorCode() == 0) {
					// Success carries an empty map, since there is nothing to return.
					listener.onFinish(new HashMap<String, Object>());
				} else {
					listener.onFail(IResultListener.RESULT_FAIL_REQUEST_ERROR);
				}
			}
		}.execute();
	}
}
