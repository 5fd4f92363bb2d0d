/*
 * Holds the reply to a registration: a result code, a message and the login data of the new
 * account. In TourismGetApiImpl, register() returns one built by RegisterBuilder from the
 * user/register.action answer.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class RegisterEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String resultCode;
	private String msg;
	private LoginInfo loginInfoRegister;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public LoginInfo getLoginInfoRegister() {
		return loginInfoRegister;
	}

	public void setLoginInfoRegister(LoginInfo loginInfoRegister) {
		this.loginInfoRegister = loginInfoRegister;
	}
}
