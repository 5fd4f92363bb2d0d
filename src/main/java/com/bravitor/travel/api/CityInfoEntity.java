/*
 * Pairs a cityName with a py string; both stay null until set and are serialized together.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class CityInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cityName;
	private String py;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}
}
