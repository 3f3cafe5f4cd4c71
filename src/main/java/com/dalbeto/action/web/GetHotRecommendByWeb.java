/*
 * Fetches the hot-app list on a background AsyncTask and delivers it to the listener on the main
 * thread. executePrivate checks connectivity first; onExecute posts with no parameters, uses Gson
 * to turn the data member into a Recommend, and turns any exception or missing data into a request
 * error.
 */
package com.dalbeto.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.entry.Recommend;
import com.dalbeto.http.HttpBot;
import com.dalbeto.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取热门应用: 答复 {"data":{"hotApp":[{"name","image","url"}]}}; 结果键 get_recommend_by_web
 */
public class GetHotRecommendByWeb extends BaseAction {
	private static final String URL = "http://api.news.example/views/hotapp";

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		if (CommonUtils.isNetworkConnected()) {
			onExecute(context, requestMap, listener);
		} else {
			// Offline, the listener gets code 2000 and no task is started.
			listener.onFail(2000);
		}
	}

	@Override
	public void onExecute(Context context, Map<String, Object> requestMap, final IResultListener listener) {
		new AsyncTask<Void, Void, Recommend>() {
			@Override
			protected Recommend doInBackground(Void... v) {
				try {
					String json = HttpBot.getInstance().post(URL, null);
					// A missing data member makes get return null, which Gson turns into a null
					// Recommend, so the request fails below instead of succeeding with nothing.
					return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), Recommend.class);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Recommend recommend) {
				if (recommend != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("get_recommend_by_web", recommend);
					listener.onFinish(map);
				} else {
					listener.onFail(IResultListener.RESULT_FAIL_REQUEST_ERROR);
				}
			}
		}.execute();
	}
}
