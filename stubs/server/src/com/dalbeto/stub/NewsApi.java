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
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import static com.dalbeto.stub.NewsServer.fail;
import static com.dalbeto.stub.NewsServer.ok;

class NewsApi {
    static final String API = "api.news.example";
    static final String LINK = "http://api.news.example/h5/article?id=";

    static void register(NewsServer s) {
        s.on(API + "/menu/gettaglist", r -> ok(s.arr("channels")));
        s.on(API + "/views/coverpages", r -> ok(misc(s, "cover")));
        s.on(API + "/views/overall", r -> ok(misc(s, "overall")));
        s.on(API + "/views/version", r -> ok(misc(s, "version")));
        s.on(API + "/views/lifeservice", r -> ok(misc(s, "lifeservice")));
        s.on(API + "/views/hotapp", r -> ok(misc(s, "recommend")));
        s.on(API + "/views/recommend", r -> ok(misc(s, "recommend")));
        s.on(API + "/menu/getcitylist", r -> ok(s.arr("cities")));
        s.on(API + "/views/weather", r -> weather(s, r));
        s.on(API + "/content/getlist", r -> newsList(s, r));
        s.on(API + "/advert/getlist", r -> adverts(s, r));
        s.on(API + "/views/focusimg", r -> ok(decorateAll(s, groups(s, "1").get(0).getAsJsonArray("group_data"))));
        s.on(API + "/content/getlistbytopicid", r -> topic(s, r));
        s.on(API + "/content/getpushdetail", r -> {
            JsonObject it = items(s).get(r.get("pushid"));
            return it == null ? fail(1, "推送内容不存在") : ok(decorate(s, it));
        });
        s.on(API + "/content/support", r -> like(s, r));
        s.on(API + "/views/counts", r -> counts(s, r));
        s.on(API + "/views/recommendhelp", r -> ok(helps(s, false)));
        s.on(API + "/views/feedback", r -> {
            if (r.get("content").trim().isEmpty()) {
                return fail(1, "反馈内容不能为空");
            }
            s.mState.post("feedback", r.p);
            return ok(null);
        });
        s.on(API + "/views/addanswer", r -> survey(s, r));
        s.on(API + "/menu/examen", r -> form(s, r));
        s.on(API + "/menu/submitexamen", r -> submitForm(s, r));
        s.on(API + "/search/hotword", r -> hotWords(s));
        s.on(API + "/search/info", r -> searchRecommend(s));
        s.on(API + "/search/search", r -> search(s, r));
        s.on(API + "/paper/getlist", r -> paper(s, r));
        s.on(API + "/paper/prepaper", r -> {
            JsonArray dates = new JsonArray();
            for (JsonElement p : s.arr("paper")) {
                dates.add(p.getAsJsonObject().get("date"));
            }
            JsonObject d = new JsonObject();
            d.add("dates", dates);
            return ok(d);
        });
        s.on(API + "/gov/orglist", r -> ok(parents(s, "gov")));
        s.on(API + "/government/get", r -> government(s, r));
        s.on(API + "/government/recommendnews", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement o : s.obj("orgs").getAsJsonArray("orgs")) {
                if (!s.mState.subscriptions.containsKey(str(o.getAsJsonObject(), "id"))) {
                    out.add(institution(s, o.getAsJsonObject()));
                }
            }
            return ok(out);
        });
        CommentApi.register(s);
        AskApi.register(s);
        s.on("stats.example/total/total.php", r -> {
            JsonObject o = new JsonObject();
            if (r.get("data").isEmpty()) {
                o.addProperty("result", "1");
            } else {
                s.mState.post("statistics", r.p);
                o.addProperty("result", "0");
            }
            return o;
        });
        s.on(API + "/img/*", r -> png(r.path));
        s.on(API + "/h5/*", r -> page(s, r));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static long num(JsonObject o, String k) {
        try {
            return Long.parseLong(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonElement misc(NewsServer s, String name) {
        return s.obj("misc").get(name);
    }

    /** The groups of a category; a plain item in the data file is a one-item group of style 1. */
    static List<JsonObject> groups(NewsServer s, String cat) {
        JsonArray arr = s.obj("news").getAsJsonArray(cat);
        List<JsonObject> out = new ArrayList<>();
        if (arr != null) {
            for (JsonElement e : arr) {
                JsonObject o = e.getAsJsonObject();
                out.add(o.has("group_data") ? o : single(o));
                if (!o.has("group_style") && o.has("group_data")) {
                    o.addProperty("group_style", "1");
                }
            }
        }
        return out;
    }

    static JsonObject single(JsonObject item) {
        JsonObject g = new JsonObject();
        g.addProperty("group_style", "1");
        JsonArray a = new JsonArray();
        a.add(item);
        g.add("group_data", a);
        return g;
    }

    /** Every item of the news and the paper by id (topic items included). */
    static Map<String, JsonObject> items(NewsServer s) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (String cat : s.obj("news").keySet()) {
            for (JsonObject g : groups(s, cat)) {
                collect(m, g.getAsJsonArray("group_data"));
            }
        }
        for (JsonElement p : s.arr("paper")) {
            for (JsonElement g : p.getAsJsonObject().getAsJsonArray("pages")) {
                collect(m, g.getAsJsonObject().getAsJsonArray("group_data"));
            }
        }
        return m;
    }

    private static void collect(Map<String, JsonObject> m, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            m.put(str(it, "id"), it);
            if (it.has("medias")) {
                collect(m, it.getAsJsonArray("medias"));
            }
        }
    }

    /** Adds what the server computes: short title, link, comment and like counts. */
    static JsonObject decorate(NewsServer s, JsonObject it) {
        String id = str(it, "id");
        if (!it.has("short_title")) {
            it.addProperty("short_title", str(it, "title"));
        }
        if (!it.has("news_link")) {
            it.addProperty("news_link", LINK + id);
        }
        it.addProperty("comment_count", String.valueOf(CommentApi.of(s.mState, id, false).size()));
        it.addProperty("likes_count", String.valueOf(num(it, "likes_count") + s.mState.count("like:" + id)));
        if (it.has("medias")) {
            decorateAll(s, it.getAsJsonArray("medias"));
        }
        return it;
    }

    static JsonArray decorateAll(NewsServer s, JsonArray items) {
        for (JsonElement e : items) {
            decorate(s, e.getAsJsonObject());
        }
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

    private static Object newsList(NewsServer s, Req r) {
        String cat = r.get("categoryid"), date = r.get("date");
        List<JsonObject> groups = new ArrayList<>();
        JsonObject org = null;
        if ("2".equals(r.get("categorytype"))) {
            org = org(s, cat);
            for (JsonObject it : items(s).values()) {
                if (cat.equals(str(it, "org"))) {
                    groups.add(single(it));
                }
            }
        } else {
            groups = groups(s, cat);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("group_data")) {
                JsonObject it = e.getAsJsonObject();
                if ((date.isEmpty() || date.equals(str(it, "date"))) && inPage(str(it, "id"), r.get("maxid"), r.get("sinceid"))) {
                    kept.add(decorate(s, it));
                }
            }
            if (kept.size() > 0 && out.size() < r.num("count", 10)) {
                g.add("group_data", kept);
                out.add(g);
            }
        }
        JsonObject o = ok(out);
        o.getAsJsonObject("result").addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        if (org != null) {
            o.add("org", org);
        }
        return o;
    }

    private static Object adverts(NewsServer s, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : misc(s, "adverts").getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            if (str(ad, "adtype").equals(r.get("adtype")) && (!ad.has("categoryid") || str(ad, "categoryid").equals(r.get("categoryid")))) {
                out.add(single(decorate(s, ad)));
            }
        }
        return ok(out);
    }

    private static Object topic(NewsServer s, Req r) {
        JsonObject it = items(s).get(r.get("articleid"));
        if (it == null || !it.has("medias")) {
            return fail(1, "专题不存在");
        }
        return ok(decorateAll(s, it.getAsJsonArray("medias")));
    }

    private static Object like(NewsServer s, Req r) {
        String id = r.get("articleid");
        JsonObject it = items(s).get(id);
        if (id.isEmpty()) {
            return fail(1, "缺少文章");
        }
        s.mState.add("like:" + id, 1);
        if ("help".equals(r.get("type")) || (it != null && "help".equals(str(it, "type")))) {
            s.mState.myHelps.add(id);
            s.mState.dot("help");
        }
        JsonObject o = fail(0, "ok");
        o.getAsJsonObject("result").addProperty("likes_count", String.valueOf((it == null ? 0 : num(it, "likes_count")) + s.mState.count("like:" + id)));
        return o;
    }

    /** Counts for "id" or "id_type" entries: likes, comments and page reads. */
    private static Object counts(NewsServer s, Req r) {
        Map<String, JsonObject> items = items(s);
        JsonArray out = new JsonArray();
        for (String key : r.get("articleid").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            String id = key.split("_")[0];
            JsonObject it = items.get(id);
            JsonObject c = new JsonObject();
            c.addProperty("id", key);
            c.addProperty("likes_count", String.valueOf((it == null ? 0 : num(it, "likes_count")) + s.mState.count("like:" + id)));
            c.addProperty("comment_count", String.valueOf(CommentApi.of(s.mState, id, false).size()));
            c.addProperty("read_count", String.valueOf(s.mState.count("read:" + id)));
            out.add(c);
        }
        return ok(out);
    }

    /** Help items: mine (those I supported) or the recommended ones (not yet supported, most liked first). */
    static JsonArray helps(NewsServer s, boolean mine) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : items(s).values()) {
            if ("help".equals(str(it, "type")) && s.mState.myHelps.contains(str(it, "id")) == mine) {
                list.add(decorate(s, it));
            }
        }
        list.sort(Comparator.comparingLong(it -> -num(it, "likes_count")));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** Stores the choices and answers the tally of every choice so far. */
    private static Object survey(NewsServer s, Req r) {
        s.mState.post("survey", r.p);
        Map<String, Integer> tally = new HashMap<>();
        for (Map<String, String> one : s.mState.posted.get("survey")) {
            for (Map.Entry<String, String> e : one.entrySet()) {
                tally.merge(e.getKey() + "=" + e.getValue(), 1, Integer::sum);
            }
        }
        return ok(tally);
    }

    private static Object form(NewsServer s, Req r) {
        Map<String, String> answers = s.mState.formAnswers.get(r.get("activityid"));
        JsonArray form = misc(s, "form").getAsJsonArray();
        for (JsonElement e : form) {
            JsonObject f = e.getAsJsonObject();
            if (answers != null && answers.containsKey(str(f, "name"))) {
                f.addProperty("value", answers.get(str(f, "name")));
            }
        }
        return ok(form);
    }

    private static Object submitForm(NewsServer s, Req r) {
        if (r.get("activityid").isEmpty()) {
            return fail(1, "缺少活动");
        }
        Map<String, String> answers = new HashMap<>(r.p);
        if (!r.files.isEmpty()) {
            answers.put("uploadfile", String.join(",", r.files));
        }
        s.mState.formAnswers.put(r.get("activityid"), answers);
        return ok(null);
    }

    private static Object hotWords(NewsServer s) {
        List<String> words = new ArrayList<>();
        s.mState.counts.entrySet().stream().filter(e -> e.getKey().startsWith("search:"))
                .sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> words.add(e.getKey().substring(7)));
        for (JsonElement w : misc(s, "hotwords").getAsJsonArray()) {
            if (!words.contains(w.getAsString())) {
                words.add(w.getAsString());
            }
        }
        return ok(words);
    }

    /** The five items with the most comments and likes. */
    private static Object searchRecommend(NewsServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : items(s).values()) {
            list.add(decorate(s, it));
        }
        list.sort(Comparator.comparingLong(it -> -(num(it, "comment_count") + num(it, "likes_count"))));
        JsonArray out = new JsonArray();
        list.stream().limit(5).forEach(out::add);
        return ok(out);
    }

    /** Items whose title holds the keyword (listen 1: audio only), count per page after last_index. */
    private static Object search(NewsServer s, Req r) {
        String word = r.get("key_word").trim();
        JsonArray out = new JsonArray();
        if (word.isEmpty()) {
            return ok(out);
        }
        s.mState.add("search:" + word, 1);
        boolean after = r.get("last_index").isEmpty();
        for (JsonObject it : items(s).values()) {
            boolean audio = "audio".equals(str(it, "type"));
            if (!after) {
                after = str(it, "id").equals(r.get("last_index"));
            } else if (str(it, "title").contains(word) && (!"1".equals(r.get("listen")) || audio) && out.size() < r.num("count", 10)) {
                out.add(decorate(s, it));
            }
        }
        return ok(out);
    }

    private static Object paper(NewsServer s, Req r) {
        for (JsonElement e : s.arr("paper")) {
            JsonObject p = e.getAsJsonObject();
            if (r.get("date").isEmpty() || r.get("date").equals(str(p, "date"))) {
                JsonArray pages = new JsonArray();
                for (JsonElement g : p.getAsJsonArray("pages")) {
                    if (pages.size() < r.num("pages_size", 20)) {
                        JsonObject page = g.getAsJsonObject();
                        page.addProperty("group_style", "1");
                        decorateAll(s, page.getAsJsonArray("group_data"));
                        pages.add(page);
                    }
                }
                p.add("pages", pages);
                return ok(p);
            }
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("date", r.get("date"));
        empty.add("pages", new JsonArray());
        return ok(empty);
    }

    static JsonObject org(NewsServer s, String id) {
        for (JsonElement e : s.obj("orgs").getAsJsonArray("orgs")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An institution with its page address and the number of its news items. */
    static JsonObject institution(NewsServer s, JsonObject org) {
        int n = 0;
        for (JsonObject it : items(s).values()) {
            n += str(org, "id").equals(str(it, "org")) ? 1 : 0;
        }
        org.addProperty("url", "http://api.news.example/government/get?apiname=org_about&id=" + str(org, "id"));
        org.addProperty("count", String.valueOf(n));
        return org;
    }

    private static JsonArray parents(NewsServer s, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.obj("orgs").getAsJsonArray(kind)) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("url", "http://api.news.example/government/get?apiname=org_child&id=" + str(p, "id"));
            p.addProperty("count", String.valueOf(p.getAsJsonArray("children").size()));
            p.remove("children");
            out.add(p);
        }
        return out;
    }

    private static Object government(NewsServer s, Req r) {
        JsonArray out = new JsonArray();
        switch (r.get("apiname")) {
            case "gov_menu":
                return ok(parents(s, "gov".equals(r.get("type")) ? "gov" : "area"));
            case "org_search":
                for (JsonElement e : s.obj("orgs").getAsJsonArray("orgs")) {
                    if (!r.get("name").isEmpty() && str(e.getAsJsonObject(), "name").contains(r.get("name"))) {
                        out.add(institution(s, e.getAsJsonObject()));
                    }
                }
                return ok(out);
            case "org_child":
                JsonObject orgs = s.obj("orgs");
                for (String kind : Arrays.asList("gov", "area")) {
                    for (JsonElement p : orgs.getAsJsonArray(kind)) {
                        if (r.get("id").equals(str(p.getAsJsonObject(), "id"))) {
                            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("children")) {
                                out.add(institution(s, org(s, c.getAsString())));
                            }
                        }
                    }
                }
                return ok(out);
            case "org_about":
                JsonObject org = org(s, r.get("id"));
                return org == null ? fail(1, "机构不存在") : ok(institution(s, org));
            default:
                return null;
        }
    }

    private static Object weather(NewsServer s, Req r) {
        JsonArray cities = s.arr("cities");
        JsonObject city = cities.get(0).getAsJsonObject();
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            if (r.get("city").equals(str(c, "name")) || r.get("city").equals(str(c, "id"))) {
                city = c;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("city", str(city, "name"));
        w.addProperty("weather", str(city, "weather"));
        w.addProperty("temperature", str(city, "temperature"));
        w.addProperty("image", "http://api.news.example/img/w" + str(city, "id") + ".png");
        return ok(w);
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

    /** The web pages items link to: an article page counts as one read. */
    private static Object page(NewsServer s, Req r) {
        JsonObject it = items(s).get(r.get("id"));
        String title = r.path.substring(4);
        String body = "";
        if (it != null) {
            s.mState.add("read:" + r.get("id"), 1);
            title = str(it, "title");
            body = str(it, "content").isEmpty() ? str(it, "description") : str(it, "content");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
    }
}
