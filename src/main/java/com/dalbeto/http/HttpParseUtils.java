/*
 * Turns raw answer text into entry objects with one shared Gson instance. Some parsers read the
 * whole answer into a BaseResult subclass. Others first cut out the "data" or "result" member with
 * org.json and parse only that, so the rest of the answer is lost. parseMyCollection also writes
 * the server's collections into CollectManager when the error code is 0.
 */
package com.dalbeto.http;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.CollectionItem;
import com.dalbeto.entry.GroupData;
import com.dalbeto.entry.Institution;
import com.dalbeto.entry.InstitutionAbout;
import com.dalbeto.entry.InstitutionChild;
import com.dalbeto.entry.InstitutionParent;
import com.dalbeto.entry.LocalCity;
import com.dalbeto.entry.MessageData;
import com.dalbeto.entry.PaperData;
import com.dalbeto.entry.PaperHistoryData;
import com.dalbeto.entry.Result;
import com.dalbeto.entry.SubscriptionRequestResult;
import com.dalbeto.entry.Weather;
import com.dalbeto.manager.CollectManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Turns the server's answers ({"result":{...},"data":...}) into entries. */
public class HttpParseUtils {

	/**
	 * Created lazily under the class lock and shared, also by CollectManager and AskManager.
	 */
	private static Gson gson;

	public static synchronized Gson getGsonInstance() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/** The "result" part of an answer as JSON text, null when the answer is no JSON object. */
	public static String getResult(String json) {
		return part(json, "result");
	}

	public static String getData(String json) {
		return part(json, "data");
	}

	private static String part(String json, String name) {
		try {
			// optString gives the null fallback when the member is missing and returns a nested
			// object as its JSON text, which Gson can then parse.
			return new JSONObject(json).optString(name, null);
		} catch (JSONException e) {
			return null;
		}
	}

	public static InstitutionParent parseInstitutionParent(String json) {
		return getGsonInstance().fromJson(json, InstitutionParent.class);
	}

	public static InstitutionChild parseInstitutionChild(String json) {
		return getGsonInstance().fromJson(json, InstitutionChild.class);
	}

	public static InstitutionAbout paseInstitutionAbout(String json) {
		return getGsonInstance().fromJson(json, InstitutionAbout.class);
	}

	public static ArrayList<Institution> parseInstitutionList(String json) {
		InstitutionChild child = parseInstitutionChild(json);
		// Reads the answer as an InstitutionChild and returns only its list, or null when the text
		// parsed to nothing.
		return child == null ? null : child.getData();
	}

	public static LocalCity parseLocalCity(String json) {
		return getGsonInstance().fromJson(json, LocalCity.class);
	}

	public static Weather parseWeather(String json) {
		// Only the data member is parsed, so when it is missing getData gives null and Gson
		// returns null for null text.
		return getGsonInstance().fromJson(getData(json), Weather.class);
	}

	public static BaseResult<MessageData> parseMessage(String json) {
		// The anonymous TypeToken keeps the generic type at run time, so Gson builds a MessageData
		// rather than a map.
		return getGsonInstance().fromJson(json, new TypeToken<BaseResult<MessageData>>() {
		}.getType());
	}

	/** Answer of favor/sync: the collections the server holds now replace the local ones. */
	public static Result parseMyCollection(String json) {
		BaseResult<ArrayList<CollectionItem>> base = getGsonInstance().fromJson(json,
				new TypeToken<BaseResult<ArrayList<CollectionItem>>>() {
				}.getType());
		if (base == null) {
			return null;
		}
		// Local collections are replaced only on error code 0, so a failed answer leaves both the
		// list and the pending changes as they were.
		if (base.getResult() != null && base.getResult().getErrorCode() == 0) {
			CollectManager.getInstance().init(base.getData());
		}
		return base.getResult();
	}

	public static Result parseMyCommentDelResult(String json) {
		// Only the result member is parsed, so an answer without one gives null.
		return getGsonInstance().fromJson(getResult(json), Result.class);
	}

	public static PaperData parsePaperData(String json) {
		return getGsonInstance().fromJson(getData(json), PaperData.class);
	}

	public static PaperHistoryData parsePaperHistoryData(String json) {
		return getGsonInstance().fromJson(getData(json), PaperHistoryData.class);
	}

	public static SubscriptionRequestResult parseSubscriptionRequestResult(String json) {
		return getGsonInstance().fromJson(json, SubscriptionRequestResult.class);
	}

	public static BaseResult<ArrayList<GroupData>> parserFocusData(String json) {
		return getGsonInstance().fromJson(json, new TypeToken<BaseResult<ArrayList<GroupData>>>() {
		}.getType());
	}
}
