// Stand-in for the app's servers (api.news.example, user.news.example, stats.example): an in-process HTTP proxy target answering from stubs/server/data.
package com.dalbeto.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class NewsServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static NewsServer mRunning;

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, JsonElement> mData = new HashMap<>();
    State mState;

    interface Route {
        Object answer(Req r) throws Exception;
    }

    /** One request: host, path, query + form/multipart fields, raw body and uploaded file names. */
    public static class Req {
        public String host, path, method, body = "";
        public final Map<String, String> p = new HashMap<>();
        public final List<String> files = new ArrayList<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private NewsServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        }));
        mState = new State(arr("comments"), arr("users"));
        NewsApi.register(this);
        UserApi.register(this);
        Thread starter = new Thread(mServer::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server once per JVM (127.0.0.1, free port) and points the JVM's HTTP proxy at it. */
    public static synchronized NewsServer start() throws IOException {
        if (mRunning == null) {
            mRunning = new NewsServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mRunning.getPort()));
        return mRunning;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Forgets everything posted so far (comments, likes, users registered, uploads...). */
    public synchronized void reset() {
        mState = new State(arr("comments"), arr("users"));
    }

    /** What was posted of one kind: "feedback", "survey" or "statistics" (the fields of each post). */
    public synchronized List<Map<String, String>> posted(String kind) {
        List<Map<String, String>> list = mState.posted.get(kind);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    void on(String hostPath, Route route) {
        mRoutes.put(hostPath, route);
    }

    synchronized JsonElement data(String name) {
        JsonElement e = mData.get(name);
        if (e == null) {
            File dir = new File(System.getProperty("newsserver.data", "stubs/server/data"));
            try {
                e = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException ex) {
                throw new IllegalStateException("missing data file " + name, ex);
            }
            mData.put(name, e);
        }
        return e.deepCopy();
    }

    JsonArray arr(String name) {
        return data(name).getAsJsonArray();
    }

    JsonObject obj(String name) {
        return data(name).getAsJsonObject();
    }

    static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", code);
        r.addProperty("errorMsg", msg);
        return r;
    }

    /** The common envelope {"result":{"errorCode":0,...},"data":...}. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.add("result", result(0, "ok"));
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.add("result", result(code, msg));
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            Route route = mRoutes.get(r.host + r.path);
            if (route == null) {
                route = mRoutes.get(r.host + r.path.replaceAll("^(/[^/]*/).*", "$1*"));
            }
            Object answer;
            synchronized (this) {
                answer = route == null ? null : route.answer(r);
            }
            if (answer == null) {
                status = 404;
                answer = fail(404, "no such address " + r.host + r.path);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/png";
            } else {
                if (answer instanceof String) {
                    type = "text/html; charset=utf-8";
                }
                out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        r.path = uri.getRawPath();
        r.method = ex.getRequestMethod();
        form(uri.getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            String t = r.body.trim();
            if (!t.startsWith("[") && !t.startsWith("{")) {
                form(r.body, r.p);
            }
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(String body, String boundary, Req r) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4).replaceAll("\r\n$", "");
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                r.files.add(name + ":" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
