/*
 * Holds the current user's four login strings in memory. A null userSid is the logged-out state,
 * and the password can be set but has no getter here.
 */
package com.dalbetia.trainticket.entity;

/**
 * The logged-in user: id, password, phone and session id (null when logged out).
 */
public class UserInfo {
	private String userId;
	private String userPassword;
	private String userPhone;
	private String userSid;

	public String getUserId() {
		return userId;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserSid() {
		return userSid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUserSid(String userSid) {
		this.userSid = userSid;
	}
}
