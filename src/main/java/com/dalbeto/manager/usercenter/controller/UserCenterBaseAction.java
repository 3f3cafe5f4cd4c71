package com.dalbeto.manager.usercenter.controller;

import android.content.Context;

import java.util.Map;

/**
 * 用户中心请求任务的基类
 */
public abstract class UserCenterBaseAction {

	public void execute(Context context, Map<String, Object> paramMap, UserCenterResultListener resultListener) {
		executePrivate(context, paramMap, resultListener);
	}

	public abstract void executePrivate(Context context, Map<String, Object> paramMap, UserCenterResultListener resultListener);

	public abstract void onExecute(Context context, Map<String, Object> paramMap, UserCenterResultListener resultListener);
}
