// Stand-in for the news API (api.news.example) and statistics (stats.example): answers from the data files and what was posted.
package com.dalbeto.stub;

import com.dalbeto.stub.NewsServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import static com.dalbeto.stub.NewsServer.array;
import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.filter;
import static com.dalbeto.stub.NewsServer.num;
import static com.dalbeto.stub.NewsServer.o;
import static com.dalbeto.stub.NewsServer.ok;
import static com.dalbeto.stub.NewsServer.str;

class NewsApi {
	static final String API = "api.news.example";
	static final String HOST = "http://" + API;

	static void register(NewsServer s) {
		s.on(API + "/menu/gettaglist", r -> ok(s.arr("channels")));
		s.on(API + "/menu/getcitylist", r -> ok(s.arr("cities")));
		for (String name : new String[] {"coverpages:cover", "overall:overall", "version:version", "lifeservice:lifeservice",
				"hotapp:recommend", "recommend:recommend"}) {
			s.on(API + "/views/" + name.split(":")[0], r -> ok(s.obj("misc").get(name.split(":")[1])));
		}
		s.on(API + "/views/weather", r -> {
			JsonArray cities = s.arr("cities");
			List<JsonObject> c = filter(cities, it -> r.get("city").equals(str(it, "name")) || r.get("city").equals(str(it, "id")));
			JsonObject city = c.isEmpty() ? cities.get(0).getAsJsonObject() : c.get(0);
			return ok(o("city", str(city, "name"), "weather", str(city, "weather"), "temperature", str(city, "temperature"),
					"image", HOST + "/img/w" + str(city, "id") + ".png"));
		});
		s.on(API + "/content/getlist", r -> newsList(s, r));
		s.on(API + "/advert/getlist", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject ad : filter(s.obj("misc").getAsJsonArray("adverts"), ad -> str(ad, "adtype").equals(r.get("adtype"))
					&& (!ad.has("categoryid") || str(ad, "categoryid").equals(r.get("categoryid"))))) {
				out.add(single(decorate(s, ad)));
			}
			return ok(out);
		});
		s.on(API + "/views/focusimg", r -> ok(decorateAll(s, groups(s, "1").get(0).getAsJsonArray("group_data"))));
		s.on(API + "/content/getlistbytopicid", r -> {
			JsonObject it = items(s).get(r.get("articleid"));
			return it == null || !it.has("medias") ? fail(1, "专题不存在") : ok(decorateAll(s, it.getAsJsonArray("medias")));
		});
		s.on(API + "/content/getpushdetail", r -> {
			JsonObject it = items(s).get(r.get("pushid"));
			return it == null ? fail(1, "推送内容不存在") : ok(decorate(s, it));
		});
		s.on(API + "/content/support", r -> like(s, r));
		s.on(API + "/views/counts", r -> {
			JsonArray out = new JsonArray();
			for (String key : r.get("articleid").split(",")) {
				String id = key.split("_")[0];
				if (!key.isEmpty()) {
					out.add(o("id", key, "likes_count", likes(s, id), "comment_count", CommentApi.of(s.mState, id, false).size(),
							"read_count", s.mState.count("read:" + id)));
				}
			}
			return ok(out);
		});
		s.on(API + "/views/recommendhelp", r -> ok(helps(s, false)));
		s.on(API + "/views/feedback", r -> {
			if (r.get("content").trim().isEmpty()) {
				return fail(1, "反馈内容不能为空");
			}
			s.mState.post("feedback", r.p);
			return ok(null);
		});
		s.on(API + "/views/addanswer", r -> {
			s.mState.post("survey", r.p);
			Map<String, Integer> tally = new HashMap<>();
			for (Map<String, String> one : s.mState.posted.get("survey")) {
				one.forEach((k, v) -> tally.merge(k + "=" + v, 1, Integer::sum));
			}
			return ok(tally);
		});
		s.on(API + "/menu/examen", r -> {
			Map<String, String> answers = s.mState.formAnswers.getOrDefault(r.get("activityid"), new HashMap<>());
			JsonArray form = s.obj("misc").getAsJsonArray("form");
			for (JsonObject f : filter(form, f -> answers.containsKey(str(f, "name")))) {
				f.addProperty("value", answers.get(str(f, "name")));
			}
			return ok(form);
		});
		s.on(API + "/menu/submitexamen", r -> {
			if (r.get("activityid").isEmpty()) {
				return fail(1, "缺少活动");
			}
			Map<String, String> answers = new HashMap<>(r.p);
			answers.put("uploadfile", String.join(",", r.files));
			s.mState.formAnswers.put(r.get("activityid"), answers);
			return ok(null);
		});
		s.on(API + "/search/hotword", r -> {
			List<String> words = new ArrayList<>();
			s.mState.counts.entrySet().stream().filter(e -> e.getKey().startsWith("search:"))
					.sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> words.add(e.getKey().substring(7)));
			for (JsonElement w : s.obj("misc").getAsJsonArray("hotwords")) {
				if (!words.contains(w.getAsString())) {
					words.add(w.getAsString());
				}
			}
			return ok(words);
		});
		s.on(API + "/search/info", r -> {
			List<JsonObject> list = new ArrayList<>(items(s).values());
			list.forEach(it -> decorate(s, it));
			list.sort(Comparator.comparingLong(it -> -num(it, "comment_count") - num(it, "likes_count")));
			return ok(array(list.subList(0, 5)));
		});
		s.on(API + "/search/search", r -> search(s, r));
		s.on(API + "/paper/getlist", r -> paper(s, r));
		s.on(API + "/paper/prepaper", r -> {
			JsonArray dates = new JsonArray();
			s.arr("paper").forEach(p -> dates.add(p.getAsJsonObject().get("date")));
			return ok(o("dates", dates));
		});
		s.on(API + "/gov/orglist", r -> ok(parents(s, "gov")));
		s.on(API + "/government/get", r -> government(s, r));
		s.on(API + "/government/recommendnews", r -> ok(institutions(s, org -> !s.mState.subscriptions.containsKey(str(org, "id")))));
		s.on("stats.example/total/total.php", r -> {
			if (!r.get("data").isEmpty()) {
				s.mState.post("statistics", r.p);
			}
			return o("result", r.get("data").isEmpty() ? "1" : "0");
		});
		s.on(API + "/img/*", r -> png(r.path));
		s.on(API + "/h5/*", r -> {
			JsonObject it = items(s).get(r.get("id"));
			if (it != null) {
				s.mState.add("read:" + r.get("id"), 1);
			}
			String title = it == null ? r.path.substring(4) : str(it, "title");
			return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
					+ "</h1><p>" + str(it, "content") + str(it, "description") + "</p></body></html>";
		});
	}

	/** The groups of a category; a plain item in the data file is a one-item group of style 1. */
	static List<JsonObject> groups(NewsServer s, String cat) {
		List<JsonObject> out = new ArrayList<>();
		JsonArray arr = s.obj("news").getAsJsonArray(cat);
		for (JsonObject g : filter(arr == null ? new JsonArray() : arr, g -> true)) {
			out.add(g.has("group_data") ? g : single(g));
		}
		return out;
	}

	static JsonObject single(JsonObject item) {
		JsonArray a = new JsonArray();
		a.add(item);
		return o("group_style", "1", "group_data", a);
	}

	/** Every item of the news and the paper by id (topic items included). */
	static Map<String, JsonObject> items(NewsServer s) {
		Map<String, JsonObject> m = new LinkedHashMap<>();
		for (String cat : s.obj("news").keySet()) {
			groups(s, cat).forEach(g -> collect(m, g.getAsJsonArray("group_data")));
		}
		s.arr("paper").forEach(p -> p.getAsJsonObject().getAsJsonArray("pages")
				.forEach(g -> collect(m, g.getAsJsonObject().getAsJsonArray("group_data"))));
		return m;
	}

	private static void collect(Map<String, JsonObject> m, JsonArray items) {
		for (JsonObject it : filter(items, it -> true)) {
			m.put(str(it, "id"), it);
			if (it.has("medias")) {
				collect(m, it.getAsJsonArray("medias"));
			}
		}
	}

	static long likes(NewsServer s, String id) {
		return num(items(s).get(id), "likes_count") + s.mState.count("like:" + id);
	}

	/** Adds what the server computes: short title, link, comment and like counts. */
	static JsonObject decorate(NewsServer s, JsonObject it) {
		String id = str(it, "id");
		if (!it.has("short_title")) {
			it.addProperty("short_title", str(it, "title"));
		}
		if (!it.has("news_link")) {
			it.addProperty("news_link", HOST + "/h5/article?id=" + id);
		}
		it.addProperty("comment_count", String.valueOf(CommentApi.of(s.mState, id, false).size()));
		it.addProperty("likes_count", String.valueOf(num(it, "likes_count") + s.mState.count("like:" + id)));
		if (it.has("medias")) {
			decorateAll(s, it.getAsJsonArray("medias"));
		}
		return it;
	}

	static JsonArray decorateAll(NewsServer s, JsonArray items) {
		items.forEach(it -> decorate(s, it.getAsJsonObject()));
		return items;
	}

	/** Weibo-style paging: maxid gives the older items (id below it), sinceid the newer ones. */
	static boolean inPage(String id, String maxid, String sinceid) {
		try {
			long v = Long.parseLong(id);
			return (maxid.isEmpty() || v < Long.parseLong(maxid)) && (sinceid.isEmpty() || v > Long.parseLong(sinceid));
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** A page (count groups, default 10) of a channel or, with categorytype 2, of an institution's news; date filters party items, cityid local ones. */
	private static Object newsList(NewsServer s, Req r) {
		String cat = r.get("categoryid"), date = r.get("date"), city = r.get("cityid");
		boolean org = "2".equals(r.get("categorytype"));
		List<JsonObject> groups = new ArrayList<>();
		if (org) {
			filter(items(s).values(), it -> cat.equals(str(it, "org"))).forEach(it -> groups.add(single(it)));
		} else {
			groups.addAll(groups(s, cat));
		}
		JsonArray out = new JsonArray();
		for (JsonObject g : groups) {
			List<JsonObject> kept = filter(g.getAsJsonArray("group_data"), it -> (date.isEmpty() || date.equals(str(it, "date")))
					&& (city.isEmpty() || str(it, "city").isEmpty() || city.equals(str(it, "city")))
					&& inPage(str(it, "id"), r.get("maxid"), r.get("sinceid")));
			kept.forEach(it -> decorate(s, it));
			if (!kept.isEmpty() && out.size() < r.num("count", 10)) {
				g.add("group_data", array(kept));
				out.add(g);
			}
		}
		JsonObject answer = ok(out);
		answer.getAsJsonObject("result").addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
		if (org) {
			answer.add("org", org(s, cat));
		}
		return answer;
	}

	private static Object like(NewsServer s, Req r) {
		String id = r.get("articleid");
		if (id.isEmpty()) {
			return fail(1, "缺少文章");
		}
		s.mState.add("like:" + id, 1);
		if ("help".equals(r.get("type")) || "help".equals(str(items(s).get(id), "type"))) {
			s.mState.myHelps.add(id);
			s.mState.dot("help");
		}
		return o("result", o("errorCode", 0, "errorMsg", "ok", "likes_count", likes(s, id)));
	}

	/** Help items: mine (those I supported) or the recommended ones (not yet supported), most liked first. */
	static JsonArray helps(NewsServer s, boolean mine) {
		List<JsonObject> list = filter(items(s).values(),
				it -> "help".equals(str(it, "type")) && s.mState.myHelps.contains(str(it, "id")) == mine);
		list.forEach(it -> decorate(s, it));
		list.sort(Comparator.comparingLong(it -> -num(it, "likes_count")));
		return array(list);
	}

	/** Items whose title holds the keyword (listen 1: audio only), count per page after last_index. */
	private static Object search(NewsServer s, Req r) {
		String word = r.get("key_word").trim();
		JsonArray out = new JsonArray();
		boolean after = r.get("last_index").isEmpty();
		for (JsonObject it : word.isEmpty() ? new ArrayList<JsonObject>() : items(s).values()) {
			if (!after) {
				after = str(it, "id").equals(r.get("last_index"));
			} else if (str(it, "title").contains(word) && (!"1".equals(r.get("listen")) || "audio".equals(str(it, "type")))
					&& out.size() < r.num("count", 10)) {
				out.add(decorate(s, it));
			}
		}
		if (!word.isEmpty()) {
			s.mState.add("search:" + word, 1);
		}
		return ok(out);
	}

	/** The paper of a date (the newest without one), at most pages_size pages. */
	private static Object paper(NewsServer s, Req r) {
		for (JsonObject p : filter(s.arr("paper"), p -> r.get("date").isEmpty() || r.get("date").equals(str(p, "date")))) {
			JsonArray pages = new JsonArray();
			for (JsonObject page : filter(p.getAsJsonArray("pages"), page -> true)) {
				page.addProperty("group_style", "1");
				decorateAll(s, page.getAsJsonArray("group_data"));
				if (pages.size() < r.num("pages_size", 20)) {
					pages.add(page);
				}
			}
			p.add("pages", pages);
			return ok(p);
		}
		return ok(o("date", r.get("date"), "pages", new JsonArray()));
	}

	static JsonObject org(NewsServer s, String id) {
		List<JsonObject> found = filter(s.obj("orgs").getAsJsonArray("orgs"), org -> id.equals(str(org, "id")));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The institutions kept by the filter, with their page address and the number of their news items. */
	static JsonArray institutions(NewsServer s, Predicate<JsonObject> keep) {
		Map<String, JsonObject> items = items(s);
		List<JsonObject> list = filter(s.obj("orgs").getAsJsonArray("orgs"), keep);
		for (JsonObject org : list) {
			org.addProperty("url", HOST + "/government/get?apiname=org_about&id=" + str(org, "id"));
			org.addProperty("count", String.valueOf(filter(items.values(), it -> str(org, "id").equals(str(it, "org"))).size()));
		}
		return array(list);
	}

	/** The top level of the institution tree (gov or area), each with the address of its children. */
	private static JsonArray parents(NewsServer s, String kind) {
		List<JsonObject> list = filter(s.obj("orgs").getAsJsonArray(kind), p -> true);
		for (JsonObject p : list) {
			p.addProperty("url", HOST + "/government/get?apiname=org_child&id=" + str(p, "id"));
			p.addProperty("count", String.valueOf(p.remove("children").getAsJsonArray().size()));
		}
		return array(list);
	}

	private static Object government(NewsServer s, Req r) {
		switch (r.get("apiname")) {
			case "gov_menu":
				return ok(parents(s, "area".equals(r.get("type")) ? "area" : "gov"));
			case "org_search":
				return ok(institutions(s, org -> !r.get("name").isEmpty() && str(org, "name").contains(r.get("name"))));
			case "org_child":
				JsonArray parents = s.obj("orgs").getAsJsonArray("gov");
				parents.addAll(s.obj("orgs").getAsJsonArray("area"));
				List<String> children = new ArrayList<>();
				for (JsonObject p : filter(parents, p -> r.get("id").equals(str(p, "id")))) {
					p.getAsJsonArray("children").forEach(c -> children.add(c.getAsString()));
				}
				return ok(institutions(s, org -> children.contains(str(org, "id"))));
			case "org_about":
				JsonArray one = institutions(s, org -> r.get("id").equals(str(org, "id")));
				return one.size() == 0 ? fail(1, "机构不存在") : ok(one.get(0));
			default:
				return null;
		}
	}

	/** A solid PNG whose colour follows the file name. */
	private static byte[] png(String name) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
		g.fillRect(0, 0, 160, 90);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
