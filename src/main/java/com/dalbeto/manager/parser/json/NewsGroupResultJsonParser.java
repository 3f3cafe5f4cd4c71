package com.dalbeto.manager.parser.json;

import com.dalbeto.entry.result.NewsGroupResult;
import com.dalbeto.http.HttpParseUtils;

/** Parses a news list answer (groups plus the list's institution). */
public class NewsGroupResultJsonParser {

	public NewsGroupResult getParse(String json) {
		return HttpParseUtils.getGsonInstance().fromJson(json, NewsGroupResult.class);
	}
}
