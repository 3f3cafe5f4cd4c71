// Stand-in for the app's servers (api.news.example, user.news.example, stats.example): an in-process HTTP and HTTPS server, reached as the JVM's proxy.
package com.dalbeto.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class NewsServer {
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static NewsServer mRunning;

	private final HttpServer mServer;
	private final HttpsServer mTls;
	private final ServerSocket mTunnel;
	private final SSLContext mSsl;
	private final Map<String, Route> mRoutes = new HashMap<>();
	private final Map<String, JsonElement> mData = new HashMap<>();
	private final List<Req> mLog = new ArrayList<>();
	State mState;

	interface Route {
		Object answer(Req r) throws Exception;
	}

	/** One request: host, path, query + form/multipart fields, raw body and uploaded files (key:name). */
	public static class Req {
		public String host, path, body = "";
		public boolean tls;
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

	private NewsServer() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "news-server");
			t.setDaemon(true);
			return t;
		}));
		mSsl = ssl();
		mTls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mTls.setHttpsConfigurator(new HttpsConfigurator(mSsl));
		mTls.createContext("/", this::handle);
		mTls.setExecutor(mServer.getExecutor());
		mTunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			try {
				while (true) {
					Socket client = mTunnel.accept();
					daemon(() -> tunnel(client));
				}
			} catch (IOException e) {
				// the tunnel is closed
			}
		});
		reset();
		NewsApi.register(this);
		CommentApi.register(this);
		AskApi.register(this);
		UserApi.register(this);
		Thread starter = new Thread(() -> {
			mServer.start();
			mTls.start();
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Starts the server once per JVM (127.0.0.1, free ports) and points the JVM's HTTP proxy at it and its HTTPS
	 * proxy at its tunnel, so no request leaves the machine; HTTPS trusts the certificate the server made.
	 */
	public static synchronized NewsServer start() throws IOException {
		if (mRunning == null) {
			try {
				mRunning = new NewsServer();
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(mRunning.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(mRunning.mTunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(mRunning.mSsl.getSocketFactory());
		return mRunning;
	}

	/** A TLS context with a new self-signed certificate for the app's hosts (keytool), trusting only that one. */
	private static SSLContext ssl() throws Exception {
		File file = File.createTempFile("newsserver", ".p12");
		file.delete();
		file.deleteOnExit();
		char[] pass = "newsserver".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(pass), "-alias", "stub",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=news.example",
				"-ext", "SAN=dns:api.news.example,dns:user.news.example,dns:stats.example").redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keys.load(in, pass);
		}
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		trust.load(null, null);
		trust.setCertificateEntry("stub", keys.getCertificate("stub"));
		KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
		km.init(keys, pass);
		TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), "SunJSSE");
		tm.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		return ssl;
	}

	/** The HTTPS proxy's side of one connection: answers CONNECT, then joins the client to the TLS server. */
	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			while (!head.toString().endsWith("\r\n\r\n")) {
				int c = in.read();
				if (c < 0) {
					client.close();
					return;
				}
				head.append((char) c);
			}
			if (!head.toString().startsWith("CONNECT ")) {
				client.close();
				return;
			}
			Socket tls = new Socket("127.0.0.1", mTls.getAddress().getPort());
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			daemon(() -> pipe(tls, client));
			pipe(client, tls);
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// one side closed
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "news-server-tunnel");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** Forgets everything posted so far (comments, likes, registered users, uploads...). */
	public synchronized void reset() {
		mState = new State(arr("comments"), arr("users"));
		mLog.clear();
	}

	/** The posts of one kind: "feedback", "survey" or "statistics" (the fields of each). */
	public synchronized List<Map<String, String>> posted(String kind) {
		return new ArrayList<>(mState.posted.getOrDefault(kind, new ArrayList<>()));
	}

	/** The requests received so far whose host + path ends with the suffix. */
	public synchronized List<Req> requests(String suffix) {
		List<Req> out = new ArrayList<>();
		for (Req r : mLog) {
			if ((r.host + r.path).endsWith(suffix)) {
				out.add(r);
			}
		}
		return out;
	}

	void on(String hostPath, Route route) {
		mRoutes.put(hostPath, route);
	}

	synchronized JsonElement data(String name) {
		JsonElement e = mData.get(name);
		if (e == null) {
			File file = new File(System.getProperty("newsserver.data", "stubs/server/data"), name + ".json");
			try {
				e = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (IOException ex) {
				throw new IllegalStateException("missing data file " + file, ex);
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

	/** A JSON object from key/value pairs (values: JsonElement, Number or text). */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? GSON.toJsonTree(v) : GSON.toJsonTree(String.valueOf(v)));
		}
		return o;
	}

	static String str(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static long num(JsonObject o, String k) {
		try {
			return Long.parseLong(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<JsonObject> filter(Iterable<?> items, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (Object e : items) {
			JsonObject it = e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject();
			if (keep.test(it)) {
				out.add(it);
			}
		}
		return out;
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	/** The common envelope {"result":{"errorCode":0,"errorMsg":"ok"},"data":...}. */
	static JsonObject ok(Object data) {
		JsonObject r = fail(0, "ok");
		r.add("data", GSON.toJsonTree(data));
		return r;
	}

	static JsonObject fail(int code, String msg) {
		return o("result", o("errorCode", code, "errorMsg", msg));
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
				mLog.add(r);
				answer = route == null ? null : route.answer(r);
			}
			if (answer == null) {
				status = 404;
				answer = fail(404, "no such address " + r.host + r.path);
			}
			if (answer instanceof byte[]) {
				type = "image/png";
				out = (byte[]) answer;
			} else {
				type = answer instanceof String ? "text/html; charset=utf-8" : type;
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
		r.tls = ex instanceof HttpsExchange;
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		r.host = String.valueOf(host).replaceAll(":\\d+$", "");
		r.path = uri.getRawPath();
		form(uri.getRawQuery(), r.p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				if (head.contains("filename=")) {
					r.files.add(name + ":" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
				} else {
					String value = part.substring(split + 4).replaceAll("\r\n$", "");
					r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else {
			r.body = new String(body, StandardCharsets.UTF_8);
			if (!r.body.trim().startsWith("[") && !r.body.trim().startsWith("{")) {
				form(r.body, r.p);
			}
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) {
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int i = pair.indexOf('=');
			if (!pair.isEmpty()) {
				into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
