// Stand-in for the comment and live-room addresses of api.news.example: comments posted are stored and served back.
package com.dalbeto.stub;

import com.dalbeto.stub.NewsServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalbeto.stub.NewsApi.API;
import static com.dalbeto.stub.NewsApi.num;
import static com.dalbeto.stub.NewsApi.str;
import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.ok;

class CommentApi {
    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong(c -> -num(c, "id"));
    private static final Comparator<JsonObject> HOTTEST = Comparator.comparingLong(c -> -num(c, "support_count"));

    static void register(NewsServer s) {
        s.on(API + "/comments/comment", r -> post(s, r));
        s.on(API + "/comments/commentlist", r -> list(s, of(s.mState, r.get("articleid"), true), NEWEST, r, 20));
        s.on(API + "/comments/getdetailcomments", r -> list(s, of(s.mState, r.get("articleid"), false), NEWEST, r, 20));
        s.on(API + "/comments/hotcomments", r -> list(s, of(s.mState, r.get("articleid"), true), HOTTEST, r, 20));
        s.on(API + "/comments/lastestcomments", r -> list(s, of(s.mState, r.get("articleid").split("_")[0], true), NEWEST, r, 3));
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
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.comments) {
            String type = str(c, "live_type");
            if (articleid.equals(str(c, "articleid")) && !"1".equals(type) && !"2".equals(type)
                    && (!topOnly || str(c, "parent").isEmpty())) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject find(State st, String id) {
        for (JsonObject c : st.comments) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A comment as the app reads it (CommentBlock), with its replies. */
    static JsonObject block(State st, JsonObject c) {
        JsonObject b = c.deepCopy();
        JsonArray replies = new JsonArray();
        for (JsonObject x : st.comments) {
            if (str(c, "id").equals(str(x, "parent"))) {
                replies.add(block(st, x));
            }
        }
        b.add("replies", replies);
        return b;
    }

    private static Object post(NewsServer s, Req r) {
        State st = s.mState;
        if (r.get("content").trim().isEmpty() && r.files.isEmpty()) {
            return fail(1, "评论内容不能为空");
        }
        String parent = r.get("commentid");
        if (!parent.isEmpty() && find(st, parent) == null) {
            return fail(1, "回复的评论不存在");
        }
        JsonObject c = new JsonObject();
        String id = st.newId();
        c.addProperty("id", id);
        c.addProperty("articleid", r.get("articleid"));
        c.addProperty("parent", parent);
        c.addProperty("content", r.get("content"));
        c.addProperty("type", r.get("type"));
        JsonObject user = st.currentUser;
        c.addProperty("user_id", user == null ? "" : str(user, "userId"));
        c.addProperty("user_name", user == null ? "网友" : str(user, "userName"));
        c.addProperty("user_avatar", user == null ? "" : str(user, "avatar"));
        c.addProperty("time", System.currentTimeMillis());
        c.addProperty("support_count", "0");
        c.addProperty("mine", true);
        if (!r.files.isEmpty()) {
            c.addProperty("image", "http://api.news.example/img/upload" + id + ".png");
        }
        st.comments.add(c);
        if (!parent.isEmpty()) {
            st.dot("comment");
        }
        return ok(block(st, c));
    }

    /** Sorts, pages by maxid/sinceid and count, and answers {"comments":[...]}. */
    private static Object list(NewsServer s, List<JsonObject> list, Comparator<JsonObject> order, Req r, int count) {
        list.sort(order);
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            if (NewsApi.inPage(str(c, "id"), r.get("maxid"), r.get("sinceid")) && out.size() < r.num("count", count)) {
                out.add(block(s.mState, c));
            }
        }
        JsonObject data = new JsonObject();
        data.add("comments", out);
        return ok(data);
    }

    /**
     * Live room: live_type 1/2 the hosts' messages (live, interview), 3 the three hottest chat messages,
     * 4 the chat, 5/6 the ranking of chatters, 7 the chat messages that got an answer. sort 1 = oldest first.
     */
    private static Object live(NewsServer s, Req r) {
        State st = s.mState;
        String a = r.get("articleid"), type = r.get("live_type");
        List<JsonObject> list = new ArrayList<>();
        Comparator<JsonObject> order = "1".equals(r.get("sort")) ? NEWEST.reversed() : NEWEST;
        if ("1".equals(type) || "2".equals(type)) {
            for (JsonObject c : st.comments) {
                if (a.equals(str(c, "articleid")) && type.equals(str(c, "live_type"))) {
                    list.add(c);
                }
            }
        } else if ("5".equals(type) || "6".equals(type)) {
            Map<String, JsonObject> rank = new LinkedHashMap<>();
            for (JsonObject c : of(st, a, false)) {
                JsonObject u = rank.computeIfAbsent(str(c, "user_name"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(c, "user_id"));
                    o.addProperty("user_name", k);
                    o.addProperty("user_avatar", str(c, "user_avatar"));
                    o.addProperty("support_count", "0");
                    return o;
                });
                u.addProperty("support_count", String.valueOf(num(u, "support_count") + 1));
            }
            list.addAll(rank.values());
            order = HOTTEST;
        } else {
            for (JsonObject c : of(st, a, true)) {
                if (!"7".equals(type) || block(st, c).getAsJsonArray("replies").size() > 0) {
                    list.add(c);
                }
            }
            if ("3".equals(type)) {
                order = HOTTEST;
            }
        }
        JsonObject o = (JsonObject) list(s, list, order, r, "3".equals(type) ? 3 : 20);
        JsonObject item = NewsApi.items(s).get(a);
        o.getAsJsonObject("result").addProperty("live_status", item == null ? 0 : num(item, "live_status"));
        return o;
    }
}
