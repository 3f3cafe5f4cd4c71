// Stand-in for the user center (user.news.example): a plain sign-in against data/users.json plus the user's synced data.
package com.dalbeto.stub;

import com.dalbeto.stub.NewsServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dalbeto.stub.NewsApi.num;
import static com.dalbeto.stub.NewsApi.str;
import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.ok;

class UserApi {
    static final String V2 = "user.news.example/userinfo/api/v2/";
    private static final int PAGE = 10;

    static void register(NewsServer s) {
        s.on(V2 + "user/login", r -> login(s.mState, r));
        s.on(V2 + "user/fakereg", r -> {
            JsonObject u = new JsonObject();
            String id = s.mState.newId();
            u.addProperty("userId", "f" + id);
            u.addProperty("loginName", "");
            u.addProperty("userName", "网友" + id);
            s.mState.users.add(u);
            return signIn(s.mState, u);
        });
        s.on(V2 + "user/info", r -> {
            JsonObject u = s.mState.sessions.get(r.get("sessionId"));
            if (u == null) {
                return answer("fail", error("登录已失效，请重新登录"), null);
            }
            s.mState.currentUser = u;
            return answer("valid", u, r.get("sessionId"));
        });
        s.on(V2 + "user/thirdlogin", r -> thirdLogin(s.mState, r));
        s.on(V2 + "user/alipay", r -> {
            JsonObject u = s.mState.sessions.get(r.get("sessionId"));
            if (u == null) {
                return answer("fail", error("请先登录"), null);
            }
            JsonObject alipay = new JsonObject();
            for (String k : Arrays.asList("access_token", "alipay_user_id", "expires_in", "re_expires_in", "refresh_token", "auth_timestamp")) {
                alipay.addProperty(k, r.get(k));
            }
            u.add("alipay", alipay);
            return answer("success", u, r.get("sessionId"));
        });
        s.on(V2 + "comment/list", r -> myComments(s, r));
        s.on(V2 + "comment/delete", r -> {
            List<String> ids = Arrays.asList(r.get("commentIds").split(","));
            boolean removed = s.mState.comments.removeIf(c -> c.has("mine") && ids.contains(str(c, "id")));
            s.mState.comments.removeIf(c -> !str(c, "parent").isEmpty() && CommentApi.find(s.mState, str(c, "parent")) == null);
            return removed ? ok(null) : fail(1, "评论不存在");
        });
        s.on(V2 + "favor/sync", r -> sync(s.mState.favourites, r, "news_id", null));
        s.on(V2 + "sub/sync", r -> sync(s.mState.subscriptions, r, "org_id", s));
        s.on(V2 + "help", r -> {
            JsonArray mine = NewsApi.helps(s, true);
            JsonObject q = new JsonObject();
            q.addProperty("total", mine.size());
            q.add("list", page(mine, r.num("pageId", 1)));
            return ok(q);
        });
        s.on(V2 + "help/delete", r -> {
            boolean removed = s.mState.myHelps.removeAll(Arrays.asList(r.get("ids").split(",")));
            return removed ? ok(null) : fail(1, "记录不存在");
        });
        s.on(V2 + "reddot", r -> {
            JsonObject d = new JsonObject();
            int all = 0;
            for (Map.Entry<String, Integer> e : s.mState.dots.entrySet()) {
                d.addProperty(e.getKey(), e.getValue());
                all += e.getValue();
            }
            d.addProperty("allCount", all);
            return ok(d);
        });
        s.on(V2 + "reddot/clearAll", r -> {
            s.mState.dots.replaceAll((k, v) -> 0);
            return ok(null);
        });
    }

    /** The user-center answer {"result":"success|valid|fail","data":{user or errorMsg}}. */
    private static JsonObject answer(String result, JsonObject user, String session) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        JsonObject d = user.deepCopy();
        d.remove("password");
        if (session != null) {
            d.addProperty("sessionId", session);
        }
        o.add("data", d);
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("errorMsg", msg);
        return e;
    }

    private static JsonObject signIn(State st, JsonObject user) {
        String session = "s" + st.newId();
        st.sessions.put(session, user);
        st.currentUser = user;
        return answer("success", user, session);
    }

    private static Object login(State st, Req r) {
        if (r.get("userName").isEmpty() || r.get("password").isEmpty()) {
            return answer("fail", error("请输入用户名和密码"), null);
        }
        for (JsonObject u : st.users) {
            if (r.get("userName").equals(str(u, "loginName")) || r.get("userName").equals(str(u, "phone"))) {
                return r.get("password").equals(str(u, "password")) ? signIn(st, u) : answer("fail", error("密码错误"), null);
            }
        }
        return answer("fail", error("用户不存在"), null);
    }

    private static Object thirdLogin(State st, Req r) {
        if (r.get("thirdpartyId").isEmpty()) {
            return answer("fail", error("授权失败"), null);
        }
        for (JsonObject u : st.users) {
            if (r.get("thirdpartyId").equals(str(u, "thirdpartyId")) && r.get("regType").equals(str(u, "regType"))) {
                return signIn(st, u);
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", "t" + st.newId());
        u.addProperty("loginName", "");
        u.addProperty("userName", r.get("nickName"));
        u.addProperty("avatar", r.get("avatar"));
        u.addProperty("regType", r.get("regType"));
        u.addProperty("thirdpartyId", r.get("thirdpartyId"));
        st.users.add(u);
        return signIn(st, u);
    }

    private static JsonArray page(JsonArray all, int pageId) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(pageId, 1) - 1) * PAGE; i < all.size() && out.size() < PAGE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The comments posted from the app (MyComment), newest first, PAGE per page. */
    private static Object myComments(NewsServer s, Req r) {
        Map<String, JsonObject> items = NewsApi.items(s);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : s.mState.comments) {
            if (c.has("mine")) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparingLong(c -> -num(c, "id")));
        JsonArray all = new JsonArray();
        for (JsonObject c : mine) {
            JsonObject it = items.get(str(c, "articleid"));
            JsonObject m = new JsonObject();
            for (String k : Arrays.asList("id", "articleid", "type", "content", "time")) {
                m.addProperty(k, str(c, k));
            }
            m.addProperty("article_title", it == null ? "" : str(it, "title"));
            m.addProperty("news_link", NewsApi.LINK + str(c, "articleid"));
            all.add(m);
        }
        return ok(page(all, r.num("pageId", 1)));
    }

    /**
     * Favourites (news_id) and subscriptions (org_id) sync: the posted changes (is_del "1" or "-1" removes)
     * are applied and the whole list, newest first, is the answer.
     */
    private static Object sync(Map<String, JsonObject> store, Req r, String key, NewsServer subs) {
        JsonArray changes = r.body.trim().startsWith("[") ? JsonParser.parseString(r.body).getAsJsonArray() : new JsonArray();
        for (JsonElement e : changes) {
            JsonObject c = e.getAsJsonObject();
            String id = str(c, key);
            if ("1".equals(str(c, "is_del")) || "-1".equals(str(c, "is_del"))) {
                store.remove(id);
                continue;
            }
            c.remove("is_del");
            if (subs == null) {
                c.addProperty("collectState", "0");
            } else {
                JsonObject org = NewsApi.org(subs, id);
                c.addProperty("org_name", org == null ? "" : str(org, "name"));
                c.addProperty("org_image", org == null ? "" : str(org, "image"));
                c.addProperty("is_del", "0");
                if (!store.containsKey(id)) {
                    subs.mState.dot("subscription");
                }
            }
            store.put(id, c);
        }
        List<JsonObject> list = new ArrayList<>(store.values());
        list.sort(Comparator.comparingLong(o -> -num(o, "time")));
        return ok(list);
    }
}
