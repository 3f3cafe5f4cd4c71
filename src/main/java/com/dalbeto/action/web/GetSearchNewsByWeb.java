/*
 * Runs a keyword search one page at a time and reports the GroupData list from the reply's data
 * member. The caller supplies key_word, listen and last_index as strings, and the page size is
 * fixed at PAGE_SIZE. The caller keeps the paging state: this class only echoes last_index back
 * and reports through isHasMoreData whether another page is worth asking for.
 */
package com.dalbeto.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.controller.BaseAction;
import com.dalbeto.controller.IResultListener;
import com.dalbeto.entry.GroupData;
import com.dalbeto.http.HttpBot;
import com.dalbeto.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 按关键字搜索(listen 0 文字, 1 音频), 每页 PAGE_SIZE 条, last_index 之后为下一页.
 * 答复 {"data":[GroupData...]}; 结果键 data 与请求的 last_index; 没有结果时 onFail(RESULT_SUCCESS_EMPTY_DATA)
 */
public class GetSearchNewsByWeb extends BaseAction {
	private static final String URL = "http://api.news.example/search/search";
	public static final int PAGE_SIZE = 10;

	@Override
	public void executePrivate(Context context, Map<String, Object> requestMap, IResultListener listener) {
		if (CommonUtils.isNetworkConnected()) {
			onExecute(context, requestMap, listener);
		} else {
			listener.onFail(2000);
		}
	}

	@Override
	public void onExecute(Context context, Map<String, Object> requestMap, final IResultListener listener) {
		// last_index, key_word and listen must be Strings or null, because they are cast directly.
		final String lastIndex = (String) requestMap.get("last_index");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("key_word", (String) requestMap.get("key_word"));
		params.put("listen", (String) requestMap.get("listen"));
		params.put("last_index", lastIndex);
		params.put("count", String.valueOf(PAGE_SIZE));
		new AsyncTask<Void, Void, ArrayList<GroupData>>() {
			@Override
			protected ArrayList<GroupData> doInBackground(Void... v) {
				try {
					String json = HttpBot.getInstance().post(URL, params);
					return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"),
							new TypeToken<ArrayList<GroupData>>() {}.getType());
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArrayList<GroupData> list) {
				// null means the request or the JSON parsing threw.
				if (list == null) {
					listener.onFail(IResultListener.RESULT_FAIL_REQUEST_ERROR);
				} else if (list.isEmpty()) {
					// An empty page first ends paging, then is reported through onFail with the
					// empty-data code instead of through onFinish.
					listener.isHasMoreData(false);
					listener.onFail(IResultListener.RESULT_SUCCESS_EMPTY_DATA);
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("data", list);
					// Echoed back unchanged so the caller can tell which request this page
					// answers.
					map.put("last_index", lastIndex);
					listener.onFinish(map);
					// Only a full page may have a successor: 10 items give true, 7 give false.
					listener.isHasMoreData(list.size() >= PAGE_SIZE);
				}
			}
		}.execute();
	}
}
