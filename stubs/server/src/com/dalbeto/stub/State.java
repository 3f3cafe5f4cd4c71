// Stand-in for the servers' database: what the app posted to NewsServer, kept in memory until reset().
package com.dalbeto.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {
	int nextId = 1000;
	/** Comments (seeded ones and posted ones), each with "parent" for replies and "mine" for posted ones. */
	final List<JsonObject> comments = new ArrayList<>();
	final List<JsonObject> users = new ArrayList<>();
	final Map<String, JsonObject> sessions = new HashMap<>();
	JsonObject currentUser;
	/** Counters by key: "like:ID", "read:ID", "ask:ID", "asktopic:ID", "urge:ID", "search:WORD". */
	final Map<String, Integer> counts = new HashMap<>();
	final Map<String, JsonObject> favourites = new LinkedHashMap<>();
	final Map<String, JsonObject> subscriptions = new LinkedHashMap<>();
	final Set<String> follows = new LinkedHashSet<>();
	final Set<String> myHelps = new LinkedHashSet<>();
	/** Ask evaluations posted with ask/pump. */
	final List<JsonObject> evaluations = new ArrayList<>();
	final Map<String, Map<String, String>> formAnswers = new HashMap<>();
	/** Plain posts by kind: feedback, survey, statistics. */
	final Map<String, List<Map<String, String>>> posted = new HashMap<>();
	/** Message dots: ask, comment, help, subscription. */
	final Map<String, Integer> dots = new LinkedHashMap<>();

	State(JsonArray seedComments, JsonArray seedUsers) {
		for (JsonElement e : seedComments) {
			comments.add(e.getAsJsonObject());
		}
		for (JsonElement e : seedUsers) {
			users.add(e.getAsJsonObject());
		}
		for (String k : new String[] {"ask", "comment", "help", "subscription"}) {
			dots.put(k, 0);
		}
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	int count(String key) {
		Integer n = counts.get(key);
		return n == null ? 0 : n;
	}

	int add(String key, int by) {
		int n = count(key) + by;
		counts.put(key, n);
		return n;
	}

	void dot(String kind) {
		dots.put(kind, dots.get(kind) + 1);
	}

	void post(String kind, Map<String, String> values) {
		posted.computeIfAbsent(kind, k -> new ArrayList<>()).add(new LinkedHashMap<>(values));
	}
}
