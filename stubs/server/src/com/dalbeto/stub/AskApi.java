// Stand-in for the ask (问政) addresses of api.news.example and user.news.example: supports, follows, urges and evaluations are stored.
package com.dalbeto.stub;

import com.dalbeto.stub.NewsServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.dalbeto.stub.NewsApi.API;
import static com.dalbeto.stub.NewsApi.num;
import static com.dalbeto.stub.NewsApi.str;
import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.ok;

class AskApi {
    static final String USER = "user.news.example/userinfo/api/";

    static void register(NewsServer s) {
        s.on(API + "/ask/detail", r -> detail(s, r.get("id")));
        s.on(API + "/ask/governmentsort", r -> r.get("gid").isEmpty() ? governments(s) : questions(s, r.get("gid")));
        s.on(API + "/ask/pump", r -> pump(s, r));
        s.on(API + "/ask/support", r -> {
            String type = r.get("type");
            if (!"ask".equals(type) && !"asktopic".equals(type) || r.get("id").isEmpty()) {
                return fail(1, "参数错误");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", r.get("id"));
            d.addProperty("support_count", String.valueOf(s.mState.add(type + ":" + r.get("id"), 1)));
            return ok(d);
        });
        s.on(USER + "v3/ask/concern/add", r -> {
            JsonObject ask = ask(s, r.get("questionId"));
            if (ask == null) {
                return fail(1, "问题不存在");
            }
            s.mState.follows.add(r.get("questionId"));
            return ok(question(s, ask));
        });
        s.on(USER + "v3/ask/concern/delete", r -> {
            for (String id : r.get("questionIds").split(",")) {
                s.mState.follows.remove(id);
            }
            return ok(null);
        });
        s.on(USER + "v3/ask/concern/list", r -> {
            JsonArray out = new JsonArray();
            for (String id : s.mState.follows) {
                out.add(question(s, ask(s, id)));
            }
            return ok(out);
        });
        s.on(USER + "v3/ask/urge", r -> {
            JsonObject ask = ask(s, r.get("questionId"));
            if (ask == null) {
                return fail(1, "问题不存在");
            }
            s.mState.add("urge:" + r.get("questionId"), 1);
            return ok(question(s, ask));
        });
    }

    static JsonObject ask(NewsServer s, String id) {
        JsonObject it = NewsApi.items(s).get(id);
        return it != null && "ask".equals(str(it, "type")) ? it : null;
    }

    /** A question as Question reads it, with the government it is addressed to (name, image). */
    static JsonObject question(NewsServer s, JsonObject ask) {
        String id = str(ask, "id");
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("title", str(ask, "title"));
        q.addProperty("content", str(ask, "description"));
        q.addProperty("status", evaluations(s, id).isEmpty() ? "待回复" : "已回复");
        q.addProperty("time", str(ask, "news_datetime"));
        q.addProperty("count", String.valueOf(s.mState.count("ask:" + id) + s.mState.count("urge:" + id)));
        JsonObject org = NewsApi.org(s, str(ask, "org"));
        if (org != null) {
            q.addProperty("name", str(org, "name"));
            q.addProperty("image", str(org, "image"));
        }
        return q;
    }

    private static List<JsonObject> evaluations(NewsServer s, String askId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.mState.evaluations) {
            if (askId.equals(str(e, "askid"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The floors of a question: the question, then every evaluation posted for it. */
    private static Object detail(NewsServer s, String id) {
        JsonObject ask = ask(s, id);
        if (ask == null) {
            return fail(1, "问题不存在");
        }
        JsonArray floors = new JsonArray();
        floors.add(NewsApi.decorate(s, ask));
        for (JsonObject e : evaluations(s, id)) {
            floors.add(e);
        }
        return ok(floors);
    }

    private static Object pump(NewsServer s, Req r) {
        String id = r.get("askid");
        if (ask(s, id) == null) {
            return fail(1, "问题不存在");
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", s.mState.newId());
        e.addProperty("askid", id);
        e.addProperty("type", "ask_floor");
        e.addProperty("title", r.get("step"));
        e.addProperty("content", r.get("content"));
        e.addProperty("description", r.get("evaluate"));
        e.addProperty("authors", r.get("rmw_uid"));
        e.addProperty("news_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        if (!r.files.isEmpty()) {
            JsonArray img = new JsonArray();
            img.add("http://api.news.example/img/upload" + str(e, "id") + ".png");
            e.add("image", img);
        }
        s.mState.evaluations.add(e);
        if (s.mState.follows.contains(id)) {
            s.mState.dot("ask");
        }
        return ok(null);
    }

    /** The governments ranked by the number of questions addressed to them. */
    private static Object governments(NewsServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement o : s.obj("orgs").getAsJsonArray("orgs")) {
            JsonObject org = NewsApi.institution(s, o.getAsJsonObject());
            int n = 0;
            for (JsonObject it : NewsApi.items(s).values()) {
                n += "ask".equals(str(it, "type")) && str(org, "id").equals(str(it, "org")) ? 1 : 0;
            }
            org.addProperty("count", String.valueOf(n));
            list.add(org);
        }
        return ok(sorted(list));
    }

    /** The questions of one topic, most supported and urged first. */
    private static Object questions(NewsServer s, String gid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : NewsApi.items(s).values()) {
            if ("ask".equals(str(it, "type")) && gid.equals(str(it, "gid"))) {
                list.add(question(s, it));
            }
        }
        return ok(sorted(list));
    }

    private static JsonArray sorted(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(o -> -num(o, "count")));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }
}
