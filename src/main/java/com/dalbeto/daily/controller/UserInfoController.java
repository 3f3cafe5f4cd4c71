/*
 * Keeps the locally stored user in step with the server through UserCenterWebController, and
 * registers itself as that controller's result listener. getLoginStatus picks one request: fetch
 * the user info for a real login, or register a fake user otherwise. The server's answer comes
 * back in onRequestFinish, keyed by request code. A "success" response stores the user as
 * TYPE_FAKE and triggers a data sync, while "valid" updates the stored user. loginStatusOff
 * removes any authorised third-party platform account and then logs off locally.
 */
package com.dalbeto.daily.controller;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalbeto.manager.UserDataManager;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.manager.usercenter.controller.UserCenterResultListener;
import com.dalbeto.manager.usercenter.controller.UserCenterWebController;
import com.dalbeto.manager.usercenter.entry.UserCenterResponse;
import com.dalbeto.manager.usercenter.entry.UserCenterResult;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.MLog;
import com.dalbeto.utils.PreferenceUtils;

/**
 * Function:从服务器拉取用户登录信息,与本地存取的用户信息同步
 */
public class UserInfoController implements UserCenterResultListener {

	/**
	 * This controller is created with this object as its listener, so every request result for it
	 * comes back to onRequestFinish or onRequestFail here.
	 */
	private UserCenterWebController cotroller;
	private Context context;

	public UserInfoController(Context context) {
		this.context = context;
		cotroller = new UserCenterWebController(context, this);
	}

	/**
	 * 本地是否已登录，如果已登录，到服务器获取用户信息，如果未登录，到服务器注册并登录。
	 */
	public void getLoginStatus() {
		boolean isLogin = UserCenterManager.isLogined(context);
		// 如果已经登录过
		if (isLogin && !UserCenterManager.isFalseLogin(context)) {
			cotroller.getLoginUserInfo();
		} else {
			MLog.s("menuController::fakeReg");
			fakeReg();
		}
	}

	/**
	 * Public so that callers can start a fake registration without the login check.
	 */
	public void fakeReg() {
		cotroller.registerFake();
	}

	/**
	 * 注销当前登录状态
	 */
	public void loginStatusOff() {
		// The branches are tried in order and only the first match runs, so at most one platform
		// account is removed. A platform account is removed only when its authorisation is still
		// valid.
		if (UserCenterManager.isWeiboLogin(context)) {
			Platform weibo = new SinaWeibo();
			if (weibo.isAuthValid()) {
				weibo.removeAccount(true);
			}
		} else if (UserCenterManager.isQQLogin(context)) {
			Platform weibo2 = new SinaWeibo();
			if (weibo2.isAuthValid()) {
				weibo2.removeAccount(true);
			}
		} else if (UserCenterManager.isWechatLogin(context)) {
			Platform wx = new Wechat();
			if (wx.isAuthValid()) {
				wx.removeAccount(true);
			}
		}
		// The local log-off runs in every case, even when no platform branch matched.
		UserCenterManager.logOff(context);
	}

	@Override
	public void onRequestStart(String reqUrl) {

	}

	@Override
	public void onRequestFinish(int requestCode, UserCenterResult result) {
		// Only TYPE_LOGIN_INFO and TYPE_REGISTER_FAKE are handled; any other code is ignored.
		switch (requestCode) {
		case UserCenterWebController.TYPE_LOGIN_INFO:
			/************************* 获取登录信息 ***********************************/
			if (result != null) {

				String resultCode = result.getResult();
				UserCenterResponse response = result.getResponseObj();
				if (!TextUtils.isEmpty(resultCode)) {
					// On success with a response body, the user is saved, a sync is started and
					// the five attend_login preference flags are reset to false.
					if (resultCode.equals("success")) {// 登录成功
						if (response != null) {
							UserCenterManager.saveUser(context, response, UserCenterManager.TYPE_FAKE);
							// 更新name,head,getui信息
							UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, true);

							// The same false value is written under each of the five keys. The
							// break below leaves the switch at once, which has the same effect as
							// the break that ends this case.
							boolean isOver = false;
							PreferenceUtils.saveBoolPreference("attend_login_comment", isOver, context);
							PreferenceUtils.saveBoolPreference("attend_login_collect", isOver, context);
							PreferenceUtils.saveBoolPreference("attend_login_gov", isOver, context);
							PreferenceUtils.saveBoolPreference("attend_login_ask", isOver, context);
							PreferenceUtils.saveBoolPreference("attend_login_love", isOver, context);
							break;
						}
					} else if (resultCode.equals("valid")) {
						// "valid" updates the user record that is already stored instead of saving
						// a new one as TYPE_FAKE.
						if (response != null) {
							// 更新用户新的信息
							UserCenterManager.updateUser(context, response);
							// 更新name,head信息
							UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, true);
						}
					}
				}
			}
			// A null result, an empty result code or any other code leaves the local state
			// unchanged.
			break;

		case UserCenterWebController.TYPE_REGISTER_FAKE:
			if (result != null) {

				String resultCode = result.getResult();
				UserCenterResponse response = result.getResponseObj();
				if (!TextUtils.isEmpty(resultCode)) {
					// Saves the user and syncs in the same way as the login-info success case, but
					// does not reset the attend_login flags.
					if (resultCode.equals("success")) {
						if (response != null) {
							UserCenterManager.saveUser(context, response, UserCenterManager.TYPE_FAKE);
							// 更新name,head,getui信息
							UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, true);
						}
					} else if (resultCode.equals("fail") || resultCode.equals("to_check")) {// 失败会有错误信息
						if (response != null) {
							if (CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Request failures are not acted on, so the local user state stays as it was.
	 */
	@Override
	public void onRequestFail(int requestCode, int statusCode_response) {

	}

}
