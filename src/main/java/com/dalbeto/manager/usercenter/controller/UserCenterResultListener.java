package com.dalbeto.manager.usercenter.controller;

import com.dalbeto.manager.usercenter.entry.UserCenterResult;

/**
 * 用户中心请求结果监听
 */
public interface UserCenterResultListener {

	void onRequestStart(String msg);

	void onRequestFinish(int type, UserCenterResult result);

	/** status 2000: 网络不可用, 4000: 请求失败 */
	void onRequestFail(int type, int status);
}
