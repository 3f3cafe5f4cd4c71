package com.dalbeto.manager.usercenter.http;

import android.content.Context;

import com.dalbeto.base.App;
import com.dalbeto.http.HttpBot;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.manager.usercenter.entry.UserCenterResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心接口: 登录、假注册、用户信息、三方登录、支付宝信息.
 * 答复 {"result":"success|valid|fail|to_check","data":{UserCenterResponse 的字段}}
 */
public class UserCenterHttpRequest {
	private static final String BASE = "http://user.news.example/userinfo/api/v2/user/";
	private Gson gson = new Gson();

	/** 人民号账号登录 */
	public UserCenterResult login(String userName, String password) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", userName);
		map.put("password", password);
		return post(BASE + "login", map);
	}

	/** 未登录时注册一个假用户(免登录) */
	public UserCenterResult registerFake() throws Exception {
		return post(BASE + "fakereg", new HashMap<String, String>());
	}

	/** 获取已登录用户的最新信息 */
	public UserCenterResult getUserInfo(Context context) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sessionId", UserCenterManager.getUserToken(context));
		return post(BASE + "info", map);
	}

	public UserCenterResult thirdLogin(Context context, String thirdpartyId, String nickName, String regType, String avatar) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("thirdpartyId", thirdpartyId);
		map.put("nickName", nickName);
		map.put("regType", regType);
		map.put("avatar", avatar);
		return post(BASE + "thirdlogin", map);
	}

	public UserCenterResult updateAlipayInfo(String access_token, String alipay_user_id, String expires_in,
			String re_expires_in, String refresh_token, String auth_timestamp) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sessionId", UserCenterManager.getUserToken(App.getInstance()));
		map.put("access_token", access_token);
		map.put("alipay_user_id", alipay_user_id);
		map.put("expires_in", expires_in);
		map.put("re_expires_in", re_expires_in);
		map.put("refresh_token", refresh_token);
		map.put("auth_timestamp", auth_timestamp);
		return post(BASE + "alipay", map);
	}

	private UserCenterResult post(String url, Map<String, String> map) throws Exception {
		String json = HttpBot.getInstance().post(url, map);
		return gson.fromJson(json, UserCenterResult.class);
	}
}
