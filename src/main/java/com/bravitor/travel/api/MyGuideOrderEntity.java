/*
 * Holds one order record: its id, three daoYou strings, chuFaRiQi, orderTime and status, every one
 * a String with plain accessors.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class MyGuideOrderEntity implements Serializable {
	/**
	 * Fixed serialization id, which keeps old copies readable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Nothing here links these three daoYou fields to a GuideEntity or keeps them in step with
	 * one.
	 */
	private String daoYouId;
	private String daoYouXingMing;
	private String daoYouLogo;
	private String chuFaRiQi;
	private String orderTime;
	/**
	 * Kept as text; the class defines no set of allowed values.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDaoYouId() {
		return daoYouId;
	}

	public void setDaoYouId(String daoYouId) {
		this.daoYouId = daoYouId;
	}

	public String getDaoYouXingMing() {
		return daoYouXingMing;
	}

	public void setDaoYouXingMing(String daoYouXingMing) {
		this.daoYouXingMing = daoYouXingMing;
	}

	public String getDaoYouLogo() {
		return daoYouLogo;
	}

	public void setDaoYouLogo(String daoYouLogo) {
		this.daoYouLogo = daoYouLogo;
	}

	public String getChuFaRiQi() {
		return chuFaRiQi;
	}

	public void setChuFaRiQi(String chuFaRiQi) {
		this.chuFaRiQi = chuFaRiQi;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
