/*
 * Wraps one realName string for serialization; it stays null until set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class PhotoMatchRealNameEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String realName;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
