/*
 * Holds one row of an agency list: id, diZhi, logo, name and youHuiXianLuMingCheng, all strings
 * that stay null until set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class AgenciesEntity implements Serializable {
	/**
	 * Kept fixed so serialized copies can still be read after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String diZhi;
	private String logo;
	private String name;
	private String youHuiXianLuMingCheng;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDiZhi() {
		return diZhi;
	}

	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYouHuiXianLuMingCheng() {
		return youHuiXianLuMingCheng;
	}

	public void setYouHuiXianLuMingCheng(String youHuiXianLuMingCheng) {
		this.youHuiXianLuMingCheng = youHuiXianLuMingCheng;
	}
}
