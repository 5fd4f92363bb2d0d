/*
 * Holds one message: text fields, flags, a params string beside a PushParamEntity param, a boxed
 * Long date and an isLook string.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	private String smsFlag;
	private String pushId;
	private String loginFlag;
	/**
	 * params and param are separate fields; nothing here derives one from the other, so both must
	 * be set if both are used.
	 */
	private String params;
	/**
	 * Being a field of a Serializable class, it must hold a Serializable PushParamEntity or be
	 * null when a Message is written.
	 */
	private PushParamEntity param;
	/**
	 * A Long, not a long, so it can be null, and unboxing it then throws NullPointerException.
	 */
	private Long date;
	private String isLook;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public PushParamEntity getParam() {
		return param;
	}

	public void setParam(PushParamEntity param) {
		this.param = param;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public String getIsLook() {
		return isLook;
	}

	public void setIsLook(String isLook) {
		this.isLook = isLook;
	}
}
