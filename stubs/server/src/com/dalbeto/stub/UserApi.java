// Stand-in for the user center (user.news.example): a plain sign-in against data/users.json plus the user's synced data.
package com.dalbeto.stub;

import com.dalbeto.stub.NewsServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dalbeto.stub.NewsServer.array;
import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.filter;
import static com.dalbeto.stub.NewsServer.num;
import static com.dalbeto.stub.NewsServer.o;
import static com.dalbeto.stub.NewsServer.ok;
import static com.dalbeto.stub.NewsServer.str;

class UserApi {
	static final String V2 = "user.news.example/userinfo/api/v2/";
	private static final int PAGE = 10;

	static void register(NewsServer s) {
		s.on(V2 + "user/login", r -> login(s.mState, r));
		s.on(V2 + "user/fakereg", r -> {
			String id = s.mState.newId();
			JsonObject u = o("userId", "f" + id, "loginName", "", "userName", "网友" + id);
			s.mState.users.add(u);
			return signIn(s.mState, u);
		});
		s.on(V2 + "user/info", r -> {
			JsonObject u = s.mState.sessions.get(r.get("sessionId"));
			if (u == null) {
				return answer("fail", o("errorMsg", "登录已失效，请重新登录"), null);
			}
			s.mState.currentUser = u;
			return answer("valid", u, r.get("sessionId"));
		});
		s.on(V2 + "user/thirdlogin", r -> {
			if (r.get("thirdpartyId").isEmpty()) {
				return answer("fail", o("errorMsg", "授权失败"), null);
			}
			List<JsonObject> found = filter(s.mState.users, u -> r.get("thirdpartyId").equals(str(u, "thirdpartyId"))
					&& r.get("regType").equals(str(u, "regType")));
			JsonObject u = found.isEmpty() ? o("userId", "t" + s.mState.newId(), "loginName", "", "userName", r.get("nickName"),
					"avatar", r.get("avatar"), "regType", r.get("regType"), "thirdpartyId", r.get("thirdpartyId")) : found.get(0);
			if (found.isEmpty()) {
				s.mState.users.add(u);
			}
			return signIn(s.mState, u);
		});
		s.on(V2 + "user/alipay", r -> {
			JsonObject u = s.mState.sessions.get(r.get("sessionId"));
			if (u == null) {
				return answer("fail", o("errorMsg", "请先登录"), null);
			}
			JsonObject alipay = new JsonObject();
			for (String k : Arrays.asList("access_token", "alipay_user_id", "expires_in", "re_expires_in", "refresh_token", "auth_timestamp")) {
				alipay.addProperty(k, r.get(k));
			}
			u.add("alipay", alipay);
			return answer("success", u, r.get("sessionId"));
		});
		s.on(V2 + "comment/list", r -> {
			Map<String, JsonObject> items = NewsApi.items(s);
			List<JsonObject> mine = filter(s.mState.comments, c -> c.has("mine"));
			mine.sort(Comparator.comparingLong(c -> -num(c, "id")));
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : mine) {
				all.add(o("id", str(c, "id"), "articleid", str(c, "articleid"), "type", str(c, "type"), "content", str(c, "content"),
						"time", str(c, "time"), "article_title", str(items.get(str(c, "articleid")), "title"),
						"news_link", NewsApi.HOST + "/h5/article?id=" + str(c, "articleid")));
			}
			return ok(page(all, r.num("pageId", 1)));
		});
		s.on(V2 + "comment/delete", r -> {
			List<String> ids = Arrays.asList(r.get("commentIds").split(","));
			boolean removed = s.mState.comments.removeIf(c -> c.has("mine") && ids.contains(str(c, "id")));
			s.mState.comments.removeIf(c -> !str(c, "parent").isEmpty() && CommentApi.find(s.mState, str(c, "parent")) == null);
			return removed ? ok(null) : fail(1, "评论不存在");
		});
		s.on(V2 + "favor/sync", r -> sync(s, s.mState.favourites, r, "news_id"));
		s.on(V2 + "sub/sync", r -> sync(s, s.mState.subscriptions, r, "org_id"));
		s.on(V2 + "help", r -> {
			JsonArray mine = NewsApi.helps(s, true);
			return ok(o("total", mine.size(), "list", array(page(filter(mine, h -> true), r.num("pageId", 1)))));
		});
		s.on(V2 + "help/delete", r -> s.mState.myHelps.removeAll(Arrays.asList(r.get("ids").split(","))) ? ok(null) : fail(1, "记录不存在"));
		s.on(V2 + "reddot", r -> {
			JsonObject d = NewsServer.GSON.toJsonTree(s.mState.dots).getAsJsonObject();
			d.addProperty("allCount", s.mState.dots.values().stream().mapToInt(Integer::intValue).sum());
			return ok(d);
		});
		s.on(V2 + "reddot/clearAll", r -> {
			s.mState.dots.replaceAll((k, v) -> 0);
			return ok(null);
		});
	}

	/** The user-center answer {"result":"success|valid|fail","data":{the user or errorMsg}}. */
	private static JsonObject answer(String result, JsonObject user, String session) {
		JsonObject d = user.deepCopy();
		d.remove("password");
		if (session != null) {
			d.addProperty("sessionId", session);
		}
		return o("result", result, "data", d);
	}

	private static JsonObject signIn(State st, JsonObject user) {
		String session = "s" + st.newId();
		st.sessions.put(session, user);
		st.currentUser = user;
		return answer("success", user, session);
	}

	/** Account login by login name or phone; a wrong password or an unknown user fails with a message. */
	private static Object login(State st, Req r) {
		if (r.get("userName").isEmpty() || r.get("password").isEmpty()) {
			return answer("fail", o("errorMsg", "请输入用户名和密码"), null);
		}
		for (JsonObject u : filter(st.users, u -> r.get("userName").equals(str(u, "loginName")) || r.get("userName").equals(str(u, "phone")))) {
			return r.get("password").equals(str(u, "password")) ? signIn(st, u) : answer("fail", o("errorMsg", "密码错误"), null);
		}
		return answer("fail", o("errorMsg", "用户不存在"), null);
	}

	private static List<JsonObject> page(List<JsonObject> all, int pageId) {
		int from = Math.min(all.size(), (Math.max(pageId, 1) - 1) * PAGE);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	/**
	 * Favourites (news_id) and subscriptions (org_id): the posted changes are applied (is_del "1" or "-1"
	 * removes) and the whole list, newest first, is the answer.
	 */
	private static Object sync(NewsServer s, Map<String, JsonObject> store, Req r, String key) {
		JsonArray changes = r.body.trim().startsWith("[") ? JsonParser.parseString(r.body).getAsJsonArray() : new JsonArray();
		for (JsonObject c : filter(changes, c -> true)) {
			String id = str(c, key), del = str(c, "is_del");
			if (del.equals("1") || del.equals("-1")) {
				store.remove(id);
			} else if (key.equals("news_id")) {
				c.remove("is_del");
				c.addProperty("collectState", "0");
				store.put(id, c);
			} else {
				JsonObject org = NewsApi.org(s, id);
				c.addProperty("org_name", str(org, "name"));
				c.addProperty("org_image", str(org, "image"));
				if (store.put(id, c) == null) {
					s.mState.dot("subscription");
				}
			}
		}
		List<JsonObject> list = new ArrayList<>(store.values());
		list.sort(Comparator.comparingLong(o -> -num(o, "time")));
		return ok(array(list));
	}
}
