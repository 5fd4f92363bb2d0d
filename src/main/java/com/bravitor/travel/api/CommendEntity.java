/*
 * Wraps a single nickName string so it can be serialized; it stays null until set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class CommendEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
