/*
 * The user block of a sign-in answer (ResultSignInEntity.userinfo): the user id, phone number and
 * nickname. All three are Strings, and each setter stores its value unchanged.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid;
	private String phone;
	private String nickname;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
