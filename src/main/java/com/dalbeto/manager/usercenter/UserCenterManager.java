package com.dalbeto.manager.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalbeto.manager.usercenter.entry.UserCenterResponse;
import com.dalbeto.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地保存的登录用户. 登录类型: 0 人民号, 1 微博, 2 QQ, 3 假登录(免注册), 4 微信
 */
public class UserCenterManager {
	public static final String TYPE_PEOPLE = "0";
	public static final String TYPE_WEIBO = "1";
	public static final String TYPE_QQ = "2";
	public static final String TYPE_FAKE = "3";
	public static final String TYPE_WECHAT = "4";

	private static final String IS_LOGIN = "uc_is_login";
	private static final String LOGIN_TYPE = "uc_login_type";
	private static final String USER_ID = "uc_user_id";
	private static final String TOKEN = "uc_session_id";
	private static final String LOGIN_NAME = "uc_login_name";
	private static final String USER_NAME = "uc_user_name";
	private static final String AVATAR = "uc_avatar";
	private static final String PHONE = "uc_phone";
	private static final String PEOPLE_ID = "uc_people_id";
	private static final String RMW_ID = "uc_rmw_id";
	private static final String EDITED_IDS = "uc_edited_ids";
	/** getUserInfoList / saveUserInfo 的顺序 */
	private static final String[] USER_KEYS = {IS_LOGIN, LOGIN_TYPE, USER_ID, TOKEN, LOGIN_NAME, USER_NAME, AVATAR,
			PHONE, PEOPLE_ID, RMW_ID};

	private static String get(Context context, String key) {
		return PreferenceUtils.getStringPreference(key, "", context);
	}

	private static void put(Context context, String key, String value) {
		PreferenceUtils.saveStringPreference(key, value, context);
	}

	public static void saveUser(Context context, UserCenterResponse response, String loginType) {
		put(context, LOGIN_TYPE, loginType);
		put(context, USER_ID, response.getUserId());
		put(context, TOKEN, response.getSessionId());
		put(context, PEOPLE_ID, response.getPeopleId());
		put(context, RMW_ID, response.getRmwId());
		updateUser(context, response);
		put(context, IS_LOGIN, "1");
	}

	/** 只更新用户资料, 登录类型与会话不变 */
	public static void updateUser(Context context, UserCenterResponse response) {
		put(context, LOGIN_NAME, response.getLoginName());
		put(context, USER_NAME, response.getUserName());
		put(context, AVATAR, response.getAvatar());
		put(context, PHONE, response.getPhone());
	}

	public static void logOff(Context context) {
		for (String key : USER_KEYS) {
			put(context, key, "");
		}
	}

	public static List<String> getUserInfoList(Context context) {
		List<String> list = new ArrayList<String>();
		for (String key : USER_KEYS) {
			list.add(get(context, key));
		}
		return list;
	}

	public static void saveUserInfo(List<String> user, Context context) {
		for (int i = 0; i < USER_KEYS.length; i++) {
			put(context, USER_KEYS[i], user.get(i));
		}
	}

	public static boolean isLogined(Context context) {
		return "1".equals(get(context, IS_LOGIN));
	}

	public static boolean isFalseLogin(Context context) {
		return TYPE_FAKE.equals(get(context, LOGIN_TYPE));
	}

	public static boolean isWeiboLogin(Context context) {
		return TYPE_WEIBO.equals(get(context, LOGIN_TYPE));
	}

	public static boolean isQQLogin(Context context) {
		return TYPE_QQ.equals(get(context, LOGIN_TYPE));
	}

	public static boolean isWechatLogin(Context context) {
		return TYPE_WECHAT.equals(get(context, LOGIN_TYPE));
	}

	public static String getUserId(Context context) {
		return get(context, USER_ID);
	}

	public static String getUserToken(Context context) {
		return get(context, TOKEN);
	}

	public static String getLoginName(Context context) {
		return get(context, LOGIN_NAME);
	}

	public static String getUserName(Context context) {
		return get(context, USER_NAME);
	}

	public static String getUserAvatar(Context context) {
		return get(context, AVATAR);
	}

	public static String getUserPhone(Context context) {
		return get(context, PHONE);
	}

	public static String getPeopleId(Context context) {
		return get(context, PEOPLE_ID);
	}

	public static String getRmwId(Context context) {
		return get(context, RMW_ID);
	}

	/** 已看过/完善过资料的用户 id */
	public static List<String> getEditedUserIds(Context context) {
		String ids = get(context, EDITED_IDS);
		return TextUtils.isEmpty(ids) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	public static void addEditedUserId(Context context, String userId) {
		List<String> ids = getEditedUserIds(context);
		if (!ids.contains(userId)) {
			ids.add(userId);
			put(context, EDITED_IDS, TextUtils.join(",", ids));
		}
	}
}
