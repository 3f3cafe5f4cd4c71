package com.dalbeto.manager.usercenter.Utils;

import com.dalbeto.utils.CommonUtils;

/**
 * 用户中心工具
 */
public class UserCenterUtils {

	public static boolean isNetworkConnected() {
		return CommonUtils.isNetworkConnected();
	}
}
