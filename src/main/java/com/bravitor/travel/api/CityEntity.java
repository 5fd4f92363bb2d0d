/*
 * Serializable holder of three String fields with upper-case names, each read and written through
 * its own getter and setter.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * 城商圈实体
 *
 */
public class CityEntity implements Serializable {
    private static final long serialVersionUID = 1L;

	private String CITYZONE_ID;
	private String CITYZONE_NAME;
	private String CITY_ID;
	public String getCITYZONE_ID() {
		return CITYZONE_ID;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * reaches the field without using this.
	 */
	public void setCITYZONE_ID(String cITYZONE_ID) {
		CITYZONE_ID = cITYZONE_ID;
	}
	public String getCITYZONE_NAME() {
		return CITYZONE_NAME;
	}
	public void setCITYZONE_NAME(String cITYZONE_NAME) {
		CITYZONE_NAME = cITYZONE_NAME;
	}
	public String getCITY_ID() {
		return CITY_ID;
	}
	public void setCITY_ID(String cITY_ID) {
		CITY_ID = cITY_ID;
	}
	
}
