package com.dalbeto.manager.parser.json;

import com.dalbeto.entry.TopicResult;
import com.dalbeto.http.HttpParseUtils;

/** Parses the answer of content/getlistbytopicid. */
public class TopicJsonParser {

	public static TopicResult getTopicResult(String json) {
		return HttpParseUtils.getGsonInstance().fromJson(json, TopicResult.class);
	}
}
