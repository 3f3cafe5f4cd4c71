package com.dalbeto.manager.usercenter.entry;

/**
 * 用户中心返回的用户信息(失败时带 errorMsg)
 */
public class UserCenterResponse {
	private String userId;
	private String sessionId;
	private String loginName;
	private String userName;
	private String avatar;
	private String phone;
	private String peopleId;
	private String rmwId;
	private String errorMsg;

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPhone() {
		return phone;
	}

	public String getPeopleId() {
		return peopleId;
	}

	public String getRmwId() {
		return rmwId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
