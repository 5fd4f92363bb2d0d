/*
 * Holds the logged-in user's session state: ids, names, a face string, the device imei and a
 * loginState flag. It can be reset in place with clear.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String loginAccount;
	private String personName;
	private String placeCity;
	private String userType;
	private String userface;
	/**
	 * clear leaves this field alone, so it outlives a logout on the same instance.
	 */
	private String imei;
	/**
	 * False by default, so a fresh instance reads as logged out until setLoginState(true) is
	 * called.
	 */
	private boolean loginState;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPlaceCity() {
		return placeCity;
	}

	public void setPlaceCity(String placeCity) {
		this.placeCity = placeCity;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public boolean isLoginState() {
		return loginState;
	}

	public void setLoginState(boolean loginState) {
		this.loginState = loginState;
	}

	/**
	 * Logs out: every field but the device's IMEI goes back to its initial value.
	 */
	public void clear() {
		// Resets this object in place rather than replacing it, so every holder of this instance
		// sees the cleared values.
		userId = null;
		loginAccount = null;
		personName = null;
		placeCity = null;
		userType = null;
		userface = null;
		loginState = false;
	}
}
