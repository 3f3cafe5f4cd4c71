/*
 * Requests one page of a channel's news list and turns the parsed NewsGroupResult into a result
 * map. It copies the listed request values into POST parameters, adds the chosen city for the
 * local channel, then runs the request and the parsing on an AsyncTask. The listener sees onStart
 * before the request, then either onFail or onFinish followed by isHasMoreData.
 */
package com.dalbeto.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.daily.ui.SelectLocalCityActivity;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.entry.result.NewsGroupResult;
import com.dalbeto.http.HttpBot;
import com.dalbeto.manager.parser.json.NewsGroupResultJsonParser;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.PreferenceNoClearUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 新闻列表一页 (结果键 data, data2, time_response, key, path_dir); 本地频道带所选城市. */
public class GetNewsGroupResultByWeb extends BaseAction {
	public static final String URL = "http://api.news.example/content/getlist";
	/**
	 * Only these request keys are sent; anything else in requestMap stays local.
	 */
	private static final String[] PARAMS = { "categoryid", "categorytype", "systype", "time_request", "maxid",
			"sinceid", "date" };

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		if (CommonUtils.isNetworkConnected()) {
			onExecute(context, requestMap, listener);
		} else {
			listener.onFail(IResultListener.RESULT_FAIL_NETWORK);
		}
	}

	@Override
	public void onExecute(Context context, final Map<String, Object> requestMap, final IResultListener listener) {
		final Map<String, String> params = new HashMap<String, String>();
		for (String name : PARAMS) {
			Object value = requestMap.get(name);
			// Null values are left out and the rest are sent as strings, so a numeric maxid of 120
			// goes out as "120".
			if (value != null) {
				params.put(name, String.valueOf(value));
			}
		}
		// For the publiccms system type the saved local city id is added, or an empty string when
		// no city has been chosen.
		if ("publiccms".equals(requestMap.get("systype"))) {
			params.put("cityid", PreferenceNoClearUtils.getStringPreference(SelectLocalCityActivity.KEY_LOCAL_CITY_ID, "", context));
		}
		new AsyncTask<Void, Void, NewsGroupResult>() {
			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the background work begins.
				listener.onStart();
			}

			@Override
			protected NewsGroupResult doInBackground(Void... v) {
				try {
					return new NewsGroupResultJsonParser().getParse(HttpBot.getInstance().post(URL, params));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(NewsGroupResult result) {
				// A failed request or parse, or a reply with no result block, is a request error;
				// a nonzero errorCode is a data error instead.
				if (result == null || result.getResult() == null) {
					listener.onFail(IResultListener.RESULT_FAIL_REQUEST_ERROR);
				} else if (result.getResult().getErrorCode() != 0) {
					listener.onFail(IResultListener.RESULT_FAIL_DATA_EXCEPTION);
				} else {
					ArrayList<NewsGroup> data = result.getData();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("data", data);
					map.put("data2", result.getOrg());
					map.put("time_response", result.getResult().getTimestamp());
					// key and path_dir are echoed back so the map carries everything
					// SaveNewsGroupResultByFile reads to cache this page.
					map.put("key", requestMap.get("key"));
					map.put("path_dir", requestMap.get("path_dir"));
					listener.onFinish(map);
					// More data is assumed whenever this page had any groups; a null or empty page
					// ends paging. This call comes after onFinish.
					listener.isHasMoreData(data != null && !data.isEmpty());
				}
			}
		}.execute();
	}
}
