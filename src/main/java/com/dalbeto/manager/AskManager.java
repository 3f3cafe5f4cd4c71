/*
 * Fetches question lists for the ask feature through the shared HttpBot and Gson instances. Any
 * failure, whether network or parsing, is printed and reported as null.
 */
package com.dalbeto.manager;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.Question;
import com.dalbeto.http.HttpBot;
import com.dalbeto.http.HttpParseUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Ask (问一问) requests. */
public class AskManager {
	private static AskManager instance;

	public static synchronized AskManager getInstance() {
		if (instance == null) {
			instance = new AskManager();
		}
		return instance;
	}

	/** The questions the list address answers with; null when the request fails. */
	public List<Question> getMyQuestion(String url, Map<String, String> params) {
		try {
			// post may add stored coordinates and blocks until the reply arrives, so this must run
			// off the main thread.
			String json = HttpBot.getInstance().post(url, params);
			BaseResult<ArrayList<Question>> base = HttpParseUtils.getGsonInstance().fromJson(json,
					new TypeToken<BaseResult<ArrayList<Question>>>() {
					}.getType());
			return base == null ? null : base.getData();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
