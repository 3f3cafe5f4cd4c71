package com.dalbeto.manager.usercenter.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.manager.usercenter.Utils.UserCenterUtils;
import com.dalbeto.manager.usercenter.entry.UserCenterResult;
import com.dalbeto.manager.usercenter.http.UserCenterHttpRequest;
import com.dalbeto.manager.usercenter.web.ThirdPartyPlatformLoginByWeb;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 用户中心请求控制器; 结果以请求类型回到监听器
 */
public class UserCenterWebController {
	public static final int TYPE_LOGIN_INFO = 10;
	public static final int TYPE_PEOPLE_LOGIN = 11;
	public static final int TYPE_REGISTER_FAKE = 14;

	private Context mContext;
	private UserCenterResultListener mListener;
	private UserCenterHttpRequest mHttpRequest = new UserCenterHttpRequest();

	public UserCenterWebController(Context context, UserCenterResultListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void peopleLogin(final String userName, final String password) {
		request(TYPE_PEOPLE_LOGIN, "正在登录...", () -> mHttpRequest.login(userName, password));
	}

	public void getLoginUserInfo() {
		request(TYPE_LOGIN_INFO, "", () -> mHttpRequest.getUserInfo(mContext));
	}

	public void registerFake() {
		request(TYPE_REGISTER_FAKE, "", () -> mHttpRequest.registerFake());
	}

	/** 三方平台授权后登录, 结果类型 17 */
	public void thirdPartyLogin(String thirdpartyId, String nickName, String regType, String avatar) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("thirdpartyId", thirdpartyId);
		params.put("nickName", nickName);
		params.put("regType", regType);
		params.put("avatar", avatar);
		new ThirdPartyPlatformLoginByWeb().execute(mContext, params, mListener);
	}

	private void request(final int type, final String msg, final Callable<UserCenterResult> call) {
		if (!UserCenterUtils.isNetworkConnected()) {
			mListener.onRequestFail(type, 2000);
			return;
		}
		new AsyncTask<Void, Void, UserCenterResult>() {
			@Override
			protected void onPreExecute() {
				mListener.onRequestStart(msg);
			}

			@Override
			protected UserCenterResult doInBackground(Void... params) {
				try {
					return call.call();
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(UserCenterResult result) {
				if (result != null) {
					mListener.onRequestFinish(type, result);
				} else {
					mListener.onRequestFail(type, 4000);
				}
			}
		}.execute();
	}
}
