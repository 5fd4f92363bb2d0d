/*
 * Wraps a login answer: the result string and the LoginInfo it carries. LoginBuilder fills it;
 * login() unwraps the inner LoginInfo, and autoLogin() returns the wrapper as is.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class ResultLoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private LoginInfo loginInfo;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
}
