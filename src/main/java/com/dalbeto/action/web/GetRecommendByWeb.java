/*
 * Asks for the recommend page's name and address on an AsyncTask, passing the request's flag, and
 * reports the result under news_list_by_web. The background step stores the parsed Recommend in a
 * field and returns only whether the request and parsing threw, so a successful call can still
 * deliver a null recommend.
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
 * 获取推荐页(名称与地址): 答复 {"data":{"name","recommend_url"}}; 结果键 news_list_by_web, 无推荐时为 null
 */
public class GetRecommendByWeb extends BaseAction {
	private static final String URL = "http://api.news.example/views/recommend";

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
		final Map<String, String> params = new HashMap<String, String>();
		// String.valueOf turns a missing flag into the text "null" instead of leaving the
		// parameter out.
		params.put("flag", String.valueOf(requestMap.get("flag")));
		new AsyncTask<Void, Void, Boolean>() {
			// Written in doInBackground and read in onPostExecute; AsyncTask runs these one after
			// the other, so no locking is used.
			private Recommend mRecommend;

			@Override
			protected Boolean doInBackground(Void... v) {
				try {
					String json = HttpBot.getInstance().post(URL, params);
					mRecommend = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), Recommend.class);
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// Only an exception fails, unlike GetHotRecommendByWeb, which also fails on a null
				// Recommend.
				if (ok) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("news_list_by_web", mRecommend);
					listener.onFinish(map);
				} else {
					listener.onFail(IResultListener.RESULT_FAIL_REQUEST_ERROR);
				}
			}
		}.execute();
	}
}
