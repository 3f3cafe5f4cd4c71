// Stand-in for the ask (问政) addresses of api.news.example and user.news.example: supports, follows, urges and evaluations are stored.
package com.dalbeto.stub;

import com.dalbeto.stub.NewsServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.dalbeto.stub.NewsApi.API;
import static com.dalbeto.stub.NewsServer.array;
import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.filter;
import static com.dalbeto.stub.NewsServer.num;
import static com.dalbeto.stub.NewsServer.o;
import static com.dalbeto.stub.NewsServer.ok;
import static com.dalbeto.stub.NewsServer.str;

class AskApi {
	static final String USER = "user.news.example/userinfo/api/v3/ask/";

	static void register(NewsServer s) {
		s.on(API + "/ask/detail", r -> {
			JsonObject ask = ask(s, r.get("id"));
			if (ask == null) {
				return fail(1, "问题不存在");
			}
			JsonArray floors = new JsonArray();
			floors.add(NewsApi.decorate(s, ask));
			evaluations(s, r.get("id")).forEach(floors::add);
			return ok(floors);
		});
		s.on(API + "/ask/governmentsort", r -> {
			List<JsonObject> list = new ArrayList<>();
			if (!r.get("gid").isEmpty()) {
				filter(NewsApi.items(s).values(), it -> "ask".equals(str(it, "type")) && r.get("gid").equals(str(it, "gid")))
						.forEach(it -> list.add(question(s, it)));
				return ok(sorted(list));
			}
			for (JsonObject org : filter(NewsApi.institutions(s, org -> true), org -> true)) {
				org.addProperty("count", String.valueOf(filter(NewsApi.items(s).values(),
						it -> "ask".equals(str(it, "type")) && str(org, "id").equals(str(it, "org"))).size()));
				list.add(org);
			}
			return ok(sorted(list));
		});
		s.on(API + "/ask/pump", r -> pump(s, r));
		s.on(API + "/ask/support", r -> {
			if (!r.get("type").matches("ask|asktopic") || r.get("id").isEmpty()) {
				return fail(1, "参数错误");
			}
			return ok(o("id", r.get("id"), "support_count", s.mState.add(r.get("type") + ":" + r.get("id"), 1)));
		});
		s.on(USER + "concern/add", r -> {
			JsonObject ask = ask(s, r.get("questionId"));
			if (ask == null) {
				return fail(1, "问题不存在");
			}
			s.mState.follows.add(str(ask, "id"));
			return ok(question(s, ask));
		});
		s.on(USER + "concern/delete", r -> {
			for (String id : r.get("questionIds").split(",")) {
				s.mState.follows.remove(id);
			}
			return ok(null);
		});
		s.on(USER + "concern/list", r -> {
			JsonArray out = new JsonArray();
			s.mState.follows.forEach(id -> out.add(question(s, ask(s, id))));
			return ok(out);
		});
		s.on(USER + "urge", r -> {
			JsonObject ask = ask(s, r.get("questionId"));
			if (ask == null) {
				return fail(1, "问题不存在");
			}
			s.mState.add("urge:" + str(ask, "id"), 1);
			return ok(question(s, ask));
		});
	}

	static JsonObject ask(NewsServer s, String id) {
		JsonObject it = NewsApi.items(s).get(id);
		return "ask".equals(str(it, "type")) ? it : null;
	}

	/** A question as Question reads it (count: supports + urges), with its government's name and image. */
	static JsonObject question(NewsServer s, JsonObject ask) {
		String id = str(ask, "id");
		JsonObject org = NewsApi.org(s, str(ask, "org"));
		return o("id", id, "title", str(ask, "title"), "content", str(ask, "description"),
				"status", evaluations(s, id).isEmpty() ? "待回复" : "已回复", "time", str(ask, "news_datetime"),
				"count", String.valueOf(s.mState.count("ask:" + id) + s.mState.count("urge:" + id)),
				"name", str(org, "name"), "image", str(org, "image"));
	}

	private static List<JsonObject> evaluations(NewsServer s, String askId) {
		return filter(s.mState.evaluations, e -> askId.equals(str(e, "askid")));
	}

	/** An evaluation (step, evaluate, content, upload) becomes a floor of the question. */
	private static Object pump(NewsServer s, Req r) {
		String id = r.get("askid"), floor = s.mState.newId();
		if (ask(s, id) == null) {
			return fail(1, "问题不存在");
		}
		JsonArray image = new JsonArray();
		if (!r.files.isEmpty()) {
			image.add(NewsApi.HOST + "/img/upload" + floor + ".png");
		}
		s.mState.evaluations.add(o("id", floor, "askid", id, "type", "ask_floor", "title", r.get("step"),
				"content", r.get("content"), "description", r.get("evaluate"), "authors", r.get("rmw_uid"),
				"news_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "image", image));
		if (s.mState.follows.contains(id)) {
			s.mState.dot("ask");
		}
		return ok(null);
	}

	private static JsonArray sorted(List<JsonObject> list) {
		list.sort(Comparator.comparingLong(o -> -num(o, "count")));
		return array(list);
	}
}
