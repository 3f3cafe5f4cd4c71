package com.dalbeto.manager.parser.json;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.DataCount;
import com.dalbeto.http.HttpParseUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Parses the answer of views/counts. */
public class DataCountsJsonParser {

	public static BaseResult<ArrayList<DataCount>> parserCounts(String json) {
		return HttpParseUtils.getGsonInstance().fromJson(json, new TypeToken<BaseResult<ArrayList<DataCount>>>() {
		}.getType());
	}
}
