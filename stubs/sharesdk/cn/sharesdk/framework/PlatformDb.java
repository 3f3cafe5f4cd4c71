// Stand-in for ShareSDK: a platform's stored authorisation (token, user id, nickname, icon).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	private final HashMap<String, String> mValues = new HashMap<String, String>();

	public void put(String key, String value) {
		mValues.put(key, value);
	}

	public String get(String key) {
		return mValues.get(key);
	}

	public void putToken(String token) {
		put("token", token);
	}

	public String getToken() {
		return get("token");
	}

	public void putUserId(String userId) {
		put("userID", userId);
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}

	/**
	 * Valid here means only a non-empty token and user id; no expiry is checked, unlike ShareSDK.
	 */
	public boolean isValid() {
		String token = getToken();
		String userId = getUserId();
		return token != null && token.length() > 0 && userId != null && userId.length() > 0;
	}

	public void removeAccount() {
		mValues.clear();
	}
}
