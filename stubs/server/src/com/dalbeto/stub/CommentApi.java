// Stand-in for the comment and live-room addresses of api.news.example: comments posted are stored and served back.
package com.dalbeto.stub;

import com.dalbeto.stub.NewsServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalbeto.stub.NewsApi.API;
import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.filter;
import static com.dalbeto.stub.NewsServer.num;
import static com.dalbeto.stub.NewsServer.o;
import static com.dalbeto.stub.NewsServer.ok;
import static com.dalbeto.stub.NewsServer.str;

class CommentApi {
	private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong(c -> -num(c, "id"));
	private static final Comparator<JsonObject> HOTTEST = Comparator.comparingLong(c -> -num(c, "support_count"));

	static void register(NewsServer s) {
		s.on(API + "/comments/comment", r -> post(s.mState, r));
		s.on(API + "/comments/commentlist", r -> list(s.mState, of(s.mState, r.get("articleid"), true), NEWEST, r, 20));
		s.on(API + "/comments/getdetailcomments", r -> list(s.mState, of(s.mState, r.get("articleid"), false), NEWEST, r, 20));
		s.on(API + "/comments/hotcomments", r -> list(s.mState, of(s.mState, r.get("articleid"), true), HOTTEST, r, 20));
		s.on(API + "/comments/lastestcomments", r -> list(s.mState, of(s.mState, r.get("articleid").split("_")[0], true), NEWEST, r, 3));
		s.on(API + "/comments/getcommentbyid", r -> {
			JsonObject c = find(s.mState, r.get("commentid"));
			return c == null ? fail(1, "评论不存在") : ok(block(s.mState, c));
		});
		s.on(API + "/comments/support", r -> {
			JsonObject c = find(s.mState, r.get("commentid"));
			if (c == null) {
				return fail(1, "评论不存在");
			}
			c.addProperty("support_count", String.valueOf(num(c, "support_count") + 1));
			return ok(block(s.mState, c));
		});
		s.on(API + "/live/live", r -> live(s, r));
	}

	/** The comments of an article (not the live hosts' messages); topOnly leaves the replies out. */
	static List<JsonObject> of(State st, String articleid, boolean topOnly) {
		return filter(st.comments, c -> articleid.equals(str(c, "articleid")) && !str(c, "live_type").matches("[12]")
				&& (!topOnly || str(c, "parent").isEmpty()));
	}

	static JsonObject find(State st, String id) {
		List<JsonObject> found = filter(st.comments, c -> str(c, "id").equals(id));
		return found.isEmpty() ? null : found.get(0);
	}

	/** A comment as the app reads it (CommentBlock), with its replies. */
	static JsonObject block(State st, JsonObject c) {
		JsonObject b = c.deepCopy();
		JsonArray replies = new JsonArray();
		filter(st.comments, x -> str(c, "id").equals(str(x, "parent"))).forEach(x -> replies.add(block(st, x)));
		b.add("replies", replies);
		return b;
	}

	/** A new comment of the signed-in user (commentid: the comment it replies to); an upload becomes its image. */
	private static Object post(State st, Req r) {
		String parent = r.get("commentid"), id = st.newId();
		if (r.get("content").trim().isEmpty() && r.files.isEmpty()) {
			return fail(1, "评论内容不能为空");
		}
		if (!parent.isEmpty() && find(st, parent) == null) {
			return fail(1, "回复的评论不存在");
		}
		JsonObject u = st.currentUser;
		JsonObject c = o("id", id, "articleid", r.get("articleid"), "parent", parent, "content", r.get("content"),
				"type", r.get("type"), "user_id", str(u, "userId"), "user_name", u == null ? "网友" : str(u, "userName"),
				"user_avatar", str(u, "avatar"), "time", System.currentTimeMillis() / 1000, "support_count", "0", "mine", "1");
		if (!r.files.isEmpty()) {
			c.addProperty("image", NewsApi.HOST + "/img/upload" + id + ".png");
		}
		st.comments.add(c);
		if (!parent.isEmpty()) {
			st.dot("comment");
		}
		return ok(block(st, c));
	}

	/** Sorts, pages by maxid/sinceid and count, and answers {"comments":[...]}. */
	private static JsonObject list(State st, List<JsonObject> list, Comparator<JsonObject> order, Req r, int count) {
		list.sort(order);
		JsonArray out = new JsonArray();
		for (JsonObject c : filter(list, c -> NewsApi.inPage(str(c, "id"), r.get("maxid"), r.get("sinceid")))) {
			if (out.size() < r.num("count", count)) {
				out.add(block(st, c));
			}
		}
		return ok(o("comments", out));
	}

	/**
	 * Live room: live_type 1/2 the hosts' messages (live, interview), 3 the three hottest chat messages,
	 * 4 the chat, 5/6 the chatters ranked by messages, 7 the chat messages that got an answer. sort 1 = oldest first.
	 */
	private static Object live(NewsServer s, Req r) {
		State st = s.mState;
		String a = r.get("articleid"), type = r.get("live_type");
		List<JsonObject> list;
		Comparator<JsonObject> order = type.matches("[356]") ? HOTTEST : "1".equals(r.get("sort")) ? NEWEST.reversed() : NEWEST;
		if (type.matches("[12]")) {
			list = filter(st.comments, c -> a.equals(str(c, "articleid")) && type.equals(str(c, "live_type")));
		} else if (type.matches("[56]")) {
			Map<String, JsonObject> rank = new LinkedHashMap<>();
			for (JsonObject c : of(st, a, false)) {
				JsonObject u = rank.computeIfAbsent(str(c, "user_name"), k -> o("id", str(c, "user_id"), "user_name", k,
						"user_avatar", str(c, "user_avatar"), "support_count", "0"));
				u.addProperty("support_count", String.valueOf(num(u, "support_count") + 1));
			}
			list = filter(rank.values(), u -> true);
		} else {
			list = filter(of(st, a, true), c -> !"7".equals(type) || block(st, c).getAsJsonArray("replies").size() > 0);
		}
		JsonObject answer = list(st, list, order, r, "3".equals(type) ? 3 : 20);
		answer.getAsJsonObject("result").addProperty("live_status", num(NewsApi.items(s).get(a), "live_status"));
		return answer;
	}
}
