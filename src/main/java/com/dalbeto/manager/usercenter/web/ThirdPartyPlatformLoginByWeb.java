/*
 * Runs a third-party platform login as a user-center web action. onExecute copies four login
 * fields from the parameter map into instance fields, then starts an AsyncTask whose background
 * step passes them to UserCenterHttpRequest.thirdLogin. The listener hears a start message first,
 * then either a finish with the result or a failure, all under request code 17. The task reads the
 * fields after onExecute returns, so calling onExecute again before it finishes overwrites what it
 * sends.
 */
package com.dalbeto.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbeto.manager.usercenter.Utils.UserCenterUtils;
import com.dalbeto.manager.usercenter.controller.UserCenterResultListener;
import com.dalbeto.manager.usercenter.entry.UserCenterResult;
import com.dalbeto.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

/**
 * 三方平台授权并登入
 */
public class ThirdPartyPlatformLoginByWeb extends UserCenterBaseWebAction{
	private Context context;
	private UserCenterResultListener resultListener;
	private UserCenterHttpRequest httpRequest;
	/**
	 * Filled only from the parameter map; a null map or a missing key leaves a field null, and it
	 * is passed to thirdLogin as null.
	 */
	private String thirdpartyId,nickName,regType,avatar;
    public ThirdPartyPlatformLoginByWeb(){
    	httpRequest = new UserCenterHttpRequest();
    }
	@Override
	public void onExecute(Context context, Map<String, Object> paramMap, UserCenterResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;
		if (paramMap != null) {
			thirdpartyId = (String) paramMap.get("thirdpartyId");
			nickName = (String) paramMap.get("nickName");
			regType = (String) paramMap.get("regType");
			avatar = (String) paramMap.get("avatar");
		}
		if (UserCenterUtils.isNetworkConnected()) {
			new ThirdPartyPlatformLoginAsyncTask().execute();
		} else {
			// Offline the task is never started; code 2000 is the offline failure.
			resultListener.onRequestFail(17, 2000);
		}
	}
	
	class ThirdPartyPlatformLoginAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("正在授权登陆...");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult centerResult = null;
			try {
				centerResult = httpRequest.thirdLogin(context,thirdpartyId,nickName,regType,avatar);
			} catch (Exception exception) {
			}
			// Any exception leaves centerResult null, which onPostExecute turns into failure code
			// 4000.
			return centerResult;
		}

		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			if (result != null) {
				resultListener.onRequestFinish(17, result);
			} else {
				resultListener.onRequestFail(17, 4000);
			}
		}
	}
}
