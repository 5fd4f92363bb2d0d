/*
 * Holds a guide's id, xingMing and logo strings, plus fSpotList, which is a StringBuffer rather
 * than a String.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class GuideEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String xingMing;
	private String logo;
	private StringBuffer fSpotList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXingMing() {
		return xingMing;
	}

	public void setXingMing(String xingMing) {
		this.xingMing = xingMing;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Returns the stored buffer itself, so appending to the result changes this entity's value.
	 */
	public StringBuffer getfSpotList() {
		return fSpotList;
	}

	public void setfSpotList(StringBuffer fSpotList) {
		this.fSpotList = fSpotList;
	}
}
