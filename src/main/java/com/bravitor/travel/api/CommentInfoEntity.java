/*
 * Holds one comment record as nine strings, including two time fields and two text fields, with a
 * getter and setter each. There are no checks or conversions, so every value, dates included,
 * keeps whatever form the caller set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class CommentInfoEntity implements Serializable {
	/**
	 * Fixed so serialized copies stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String faxianId;
	private String mobile;
	/**
	 * addTime and time are both plain strings; nothing here parses them or keeps them consistent
	 * with each other.
	 */
	private String addTime;
	private String time;
	private String content;
	private String nickName;
	private String headImg;
	/**
	 * Separate from content; the class does not relate the two.
	 */
	private String pinglunContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFaxianId() {
		return faxianId;
	}

	public void setFaxianId(String faxianId) {
		this.faxianId = faxianId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getPinglunContent() {
		return pinglunContent;
	}

	public void setPinglunContent(String pinglunContent) {
		this.pinglunContent = pinglunContent;
	}
}
