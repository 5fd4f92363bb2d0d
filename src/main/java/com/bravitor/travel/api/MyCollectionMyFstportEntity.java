/*
 * Holds one collection record with the same five leading fields as MyCollectionMyDiscoveryEntity,
 * then addTime and three jingQu strings. The two classes share no supertype, so code that handles
 * both must treat them separately.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class MyCollectionMyFstportEntity implements Serializable {
	/**
	 * Fixed serialization id, so older copies still read after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String typeId;
	private String status;
	private String loginPhone;
	/**
	 * A string, not a date, so sorting by it compares text unless a caller parses it.
	 */
	private String addTime;
	private String jingQuMingCheng;
	/**
	 * Stored as given; nothing here loads it or checks it.
	 */
	private String jingQuLogo;
	private String jingQuJianJie;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLoginPhone() {
		return loginPhone;
	}

	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getJingQuMingCheng() {
		return jingQuMingCheng;
	}

	public void setJingQuMingCheng(String jingQuMingCheng) {
		this.jingQuMingCheng = jingQuMingCheng;
	}

	public String getJingQuLogo() {
		return jingQuLogo;
	}

	public void setJingQuLogo(String jingQuLogo) {
		this.jingQuLogo = jingQuLogo;
	}

	public String getJingQuJianJie() {
		return jingQuJianJie;
	}

	public void setJingQuJianJie(String jingQuJianJie) {
		this.jingQuJianJie = jingQuJianJie;
	}
}
