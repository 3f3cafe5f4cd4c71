/*
 * Sends six authorization token strings to the user center. onExecute copies them from the
 * parameter map, and an AsyncTask passes them to UserCenterHttpRequest.updateAlipayInfo, reporting
 * to the listener under request code 25. The network check and the task start both sit inside the
 * map null check, so a null map produces no callback at all.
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
 * 修改支付宝信息
 */
public class UpdateAlipayInfo extends UserCenterBaseWebAction{
    private UserCenterResultListener resultListener;
	private UserCenterHttpRequest httpRequest;
	private String access_token,alipay_user_id,re_expires_in,refresh_token,auth_timestamp,expires_in;
	
	public UpdateAlipayInfo(){
		httpRequest = new UserCenterHttpRequest();
	}
	
	@Override
	public void onExecute(Context context, Map<String, Object> paramMap,UserCenterResultListener resultListener) {
		this.resultListener = resultListener;
		if (paramMap != null) {
			access_token = (String) paramMap.get("access_token");
			alipay_user_id = (String) paramMap.get("alipay_user_id");
			re_expires_in = (String) paramMap.get("re_expires_in");
			refresh_token = (String) paramMap.get("refresh_token");
			auth_timestamp = (String) paramMap.get("auth_timestamp");
			expires_in = (String) paramMap.get("expires_in");
			if (UserCenterUtils.isNetworkConnected()) {
				// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
				// queuing behind them on the default serial executor.
				new UpdateAlipayInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				resultListener.onRequestFail(25, 2000);
			}
		}
	}
	
	class UpdateAlipayInfoTask extends AsyncTask<Void, Void, UserCenterResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The start is announced with an empty message.
			resultListener.onRequestStart("");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult centerResult = null;
			try {
				// The argument order differs from the field order: expires_in goes third, ahead of
				// re_expires_in.
				centerResult = httpRequest.updateAlipayInfo(access_token,alipay_user_id,expires_in,re_expires_in,refresh_token,auth_timestamp);
			} catch (Exception exception){
			}
			return centerResult;
		}

		@Override
		protected void onPostExecute(UserCenterResult result){
			super.onPostExecute(result);
			if (result != null) {
				resultListener.onRequestFinish(25, result);
			} else {
				// A null result, including one left by a swallowed exception, becomes failure code
				// 4000.
				resultListener.onRequestFail(25, 4000);
			}
		}
	}
}
