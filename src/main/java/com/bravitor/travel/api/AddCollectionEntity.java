/*
 * Holds three reply strings, flag, msg and coId, with plain accessors; the fixed serialVersionUID
 * keeps serialized copies readable after compatible changes.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class AddCollectionEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String flag;
	private String msg;
	private String coId;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCoId() {
		return coId;
	}

	public void setCoId(String coId) {
		this.coId = coId;
	}
}
