package com.dalbeto.manager.usercenter.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 用户中心接口返回: result 为 success / valid / fail / to_check
 */
public class UserCenterResult {
	private String result;
	@SerializedName("data")
	private UserCenterResponse responseObj;

	public String getResult() {
		return result;
	}

	public UserCenterResponse getResponseObj() {
		return responseObj;
	}
}
