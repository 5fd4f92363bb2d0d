/*
 * Holds one collection record: the same id, type, typeId, status and loginPhone fields as
 * MyCollectionMyFstportEntity, followed by content, dizhi, leixing and weizhi.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class MyCollectionMyDiscoveryEntity implements Serializable {
	/**
	 * Fixed so serialized copies survive compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * type and typeId are free strings with no check; the class does not tie a type to any
	 * particular entity.
	 */
	private String type;
	private String typeId;
	private String status;
	private String loginPhone;
	/**
	 * These strings are stored as given, and unset ones stay null.
	 */
	private String content;
	private String dizhi;
	private String leixing;
	private String weizhi;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getWeizhi() {
		return weizhi;
	}

	public void setWeizhi(String weizhi) {
		this.weizhi = weizhi;
	}
}
