package com.dalbeto.manager.parser.json;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.TopChannel;
import com.dalbeto.http.HttpParseUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Parses the answer of menu/gettaglist. */
public class TopChannelJsonParser {

	public static BaseResult<ArrayList<TopChannel>> parserChannels(String json) {
		return HttpParseUtils.getGsonInstance().fromJson(json, new TypeToken<BaseResult<ArrayList<TopChannel>>>() {
		}.getType());
	}
}
