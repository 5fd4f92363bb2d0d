/*
 * Serializable bean for one interaction record, such as a comment, reply or like. It holds who
 * acted, what kind of target was involved, the text, the time and the actor's phone, nickname and
 * avatar. Every value, including the numeric type codes listed beside the fields, is kept as a
 * string, so comparisons against codes such as "1" must be string comparisons. Accessors only
 * store and return fields; nothing here validates codes or derives timeDateStr from timeDate.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class DynamicInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id; // 编号、唯一标识符
	private String customerId; // 发布人id
	// label type
	private String type; // 1 个人 2 膳食 3 活动 4 农庄美景 5 美食
	private String jdxlType;// 1 评论膳食 2 评论活动 3 评论美食 4 称赞个人动态 5 评论个人动态 6 称赞评论 7
							// 称赞回复 8课程回复评论 9 评论攻略 10 帖子回复评论
	private String jdxlId;// 景点点id
	private String dengji;// 对应多少个赞
	private String neirong; // 评论、回复
	private String atId;// @tid回复@tid评论
	private String timeDate;// 评论或者点赞时间
	private String timeDateStr;// 格式时间
	private String phone;// -评论者手机号
	/**
	 * NickName and HeadUrl start with capitals, so their setters assign them without this. The
	 * lowercase parameters do not shadow the fields.
	 */
	private String NickName;// -评论者昵称
	private String HeadUrl;// -评论者头像

	public String getHeadUrl() {
		return HeadUrl;
	}

	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}

	/**
	 * The accessors for NickName are spelled getNckName and setNckName, and callers must use that
	 * spelling; there is no getNickName.
	 */
	public String getNckName() {
		return NickName;
	}

	public void setNckName(String nckName) {
		NickName = nckName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJdxlId() {
		return jdxlId;
	}

	public void setJdxlId(String jdxlId) {
		this.jdxlId = jdxlId;
	}

	public String getJdxlType() {
		return jdxlType;
	}

	public void setJdxlType(String jdxlType) {
		this.jdxlType = jdxlType;
	}

	public String getDengji() {
		return dengji;
	}

	public void setDengji(String dengji) {
		this.dengji = dengji;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public String getAtId() {
		return atId;
	}

	public void setAtId(String atId) {
		this.atId = atId;
	}

	public String getTimeDate() {
		return timeDate;
	}

	public void setTimeDate(String timeDate) {
		this.timeDate = timeDate;
	}

	/**
	 * A static accessor that returns the constant 1L; it is not tied to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTimeDateStr() {
		return timeDateStr;
	}

	public void setTimeDateStr(String timeDateStr) {
		this.timeDateStr = timeDateStr;
	}

}
