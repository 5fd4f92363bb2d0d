/*
 * Holds one coupon's fields, all as strings, so num and price are not numbers here and createTime
 * and endTime are not parsed dates.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class CouponsEntity implements Serializable {
	/**
	 * Fixed serialization id, so compatible field changes keep old copies readable.
	 */
	private static final long serialVersionUID = 1L;
	private String createTime;
	private String endTime;
	private String name;
	/**
	 * Any arithmetic on num or price needs parsing by the caller first, and that parsing can fail
	 * on non-numeric text.
	 */
	private String num;
	private String phone;
	private String price;
	private String state;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
