/*
 * Wraps a sign-in answer: the result string plus the UserInfo of the signed-in user.
 * getResultSignIn() builds it from user/login.action with ResultSignInEntityBuilder.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class ResultSignInEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private UserInfo userinfo;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
}
