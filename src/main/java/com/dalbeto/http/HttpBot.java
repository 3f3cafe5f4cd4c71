/*
 * Sends HTTP requests through one shared instance and returns each response body as a UTF-8
 * string. Every request goes through open, which sets the timeouts and remembers the connection
 * for close, and then connectAndRead, which writes an optional body and reads the reply. post
 * form-encodes a copy of the parameters and may add stored coordinates, and postJS sends JSON text
 * the caller built. The two upload methods build a multipart body in memory with writeFields and
 * writeFile and finish it in postMultipart. Only postFile catches I/O failures and returns null;
 * the other methods throw them.
 */
package com.dalbeto.http;

import com.dalbeto.base.App;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.PreferenceNoClearUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HTTP client of the app (HttpURLConnection): GET, form POST, JSON POST and multipart uploads. */
public class HttpBot {
	/**
	 * The timeouts are in milliseconds: 10 s to connect and 15 s of waiting for data while
	 * reading.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;
	private static final String CHARSET = "UTF-8";
	/**
	 * Separates the multipart parts: each part starts with "--" plus this value, and postMultipart
	 * ends the body with "--" plus this value plus "--".
	 */
	private static final String BOUNDARY = "----DailyFormBoundary7MA4YWxk";

	private static HttpBot instance;

	/**
	 * Only post reads this flag; get, postJS and the uploads never add coordinates.
	 */
	private boolean mAddLonLat = true;
	/**
	 * Points at the most recently opened connection, since every open overwrites it, so close
	 * disconnects only the latest request.
	 */
	private HttpURLConnection mConnection;

	public static synchronized HttpBot getInstance() {
		if (instance == null) {
			instance = new HttpBot();
		}
		return instance;
	}

	public void setAddLonLat(boolean addLonLat) {
		mAddLonLat = addLonLat;
	}

	public String get(String url) throws IOException {
		HttpURLConnection conn = open(url, "GET");
		return connectAndRead(conn, null);
	}

	public String post(String url, Map<String, String> params) throws IOException {
		// Copying into a new map keeps the caller's map free of the added lat and lon, and a null
		// params gives an empty form.
		Map<String, String> all = new HashMap<String, String>();
		if (params != null) {
			all.putAll(params);
		}
		if (mAddLonLat) {
			addLonLat(all);
		}
		HttpURLConnection conn = open(url, "POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		// For example, {q="a b"} plus no coordinates is encoded to "q=a+b" before being turned
		// into UTF-8 bytes.
		return connectAndRead(conn, encode(all).getBytes(CHARSET));
	}

	public String postJS(String url, Map<String, String> params, String json, String method) throws IOException {
		// Whatever method the caller passes is used as is, and json must be non-null because
		// getBytes is called on it.
		HttpURLConnection conn = open(url, method);
		conn.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
		return connectAndRead(conn, json.getBytes(CHARSET));
	}

	/**
	 * params and files must be non-null because both are iterated directly. Any IOException,
	 * including one from an unreadable file, is printed and turned into a null return.
	 */
	public String postFile(String url, Map<String, String> params, Map<String, File> files) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			writeFields(out, params);
			for (Map.Entry<String, File> e : files.entrySet()) {
				writeFile(out, e.getKey(), e.getValue());
			}
			return postMultipart(url, body, out);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Every file goes under the same field name key, and a null files list sends the fields alone.
	 */
	public String postFilesWithOneKey(String url, Map<String, String> params, String key, List<File> files)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		writeFields(out, params);
		if (files != null) {
			for (File file : files) {
				writeFile(out, key, file);
			}
		}
		return postMultipart(url, body, out);
	}

	public void close() {
		if (mConnection != null) {
			mConnection.disconnect();
			mConnection = null;
		}
	}

	private String postMultipart(String url, ByteArrayOutputStream body, DataOutputStream out) throws IOException {
		// The closing boundary ends the body, and the flush comes before toByteArray so every
		// written byte is in the buffer.
		out.writeBytes("--" + BOUNDARY + "--\r\n");
		out.flush();
		HttpURLConnection conn = open(url, "POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		return connectAndRead(conn, body.toByteArray());
	}

	/**
	 * writeBytes keeps only the low byte of each char, so it is used for the ASCII boundary and
	 * line ends, while field names and values go through UTF-8 getBytes; a null value becomes an
	 * empty part.
	 */
	private void writeFields(DataOutputStream out, Map<String, String> params) throws IOException {
		for (Map.Entry<String, String> e : params.entrySet()) {
			out.writeBytes("--" + BOUNDARY + "\r\n");
			out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes(CHARSET));
			out.write((e.getValue() == null ? "" : e.getValue()).getBytes(CHARSET));
			out.writeBytes("\r\n");
		}
	}

	private void writeFile(DataOutputStream out, String key, File file) throws IOException {
		out.writeBytes("--" + BOUNDARY + "\r\n");
		out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"\r\n")
				.getBytes(CHARSET));
		out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
		// The whole file is copied into the in-memory body, and the finally block closes the
		// stream even when copying fails.
		InputStream in = new FileInputStream(file);
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		out.writeBytes("\r\n");
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod(method);
		mConnection = conn;
		return conn;
	}

	private String connectAndRead(HttpURLConnection conn, byte[] body) throws IOException {
		if (body != null) {
			// setDoOutput has to come before getOutputStream, or the connection refuses to give an
			// output stream; GET passes a null body and skips this.
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
		}
		// For error statuses getInputStream throws an IOException, so the caller gets an exception
		// rather than the error body.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			copy(in, result);
			// The reply is decoded as UTF-8 whatever charset the server names, and the connection
			// is not disconnected here but only through close.
			return result.toString(CHARSET);
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// An '&' goes before every pair except the first, and a HashMap gives no fixed order
			// for the pairs.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are URL-encoded in UTF-8, so a space becomes '+', and a null value
			// is sent empty, as in {a=null} giving "a=".
			sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
		}
		return sb.toString();
	}

	private static void addLonLat(Map<String, String> params) {
		String lat = PreferenceNoClearUtils.getStringPreference("latitude", "", App.getInstance());
		String lon = PreferenceNoClearUtils.getStringPreference("lontitude", "", App.getInstance());
		// Adds both coordinates or neither, so a stored latitude without a longitude sends
		// nothing.
		if (CheckUtils.isNoEmptyStr(lat) && CheckUtils.isNoEmptyStr(lon)) {
			params.put("lat", lat);
			params.put("lon", lon);
		}
	}
}
