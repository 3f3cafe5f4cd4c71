/*
 * Base class for user-center web actions: executePrivate checks connectivity and only then calls
 * the subclass's onExecute; when offline it reports failure code 2000 under request code 0.
 */
package com.dalbeto.manager.usercenter.web;

import android.content.Context;

import com.dalbeto.manager.usercenter.Utils.UserCenterUtils;
import com.dalbeto.manager.usercenter.controller.UserCenterBaseAction;
import com.dalbeto.manager.usercenter.controller.UserCenterResultListener;

import java.util.Map;

/**
 * 【Controller】的基类
 */
abstract public class UserCenterBaseWebAction extends UserCenterBaseAction {
	
	@Override
	public void executePrivate(Context context, Map<String, Object> paramMap, UserCenterResultListener resultListener) {
		// An exception thrown synchronously by onExecute is printed and swallowed, so the listener
		// gets no callback for it.
		try {
			if (UserCenterUtils.isNetworkConnected()) {
				onExecute(context, paramMap, resultListener);
			} else {
				resultListener.onRequestFail(0, 2000);
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
}
