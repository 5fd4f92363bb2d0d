/*
 * The current weather that getCurrentCityWeather() builds from weather/current.action. The
 * temperature and the description are both kept as raw Strings.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class WeatherInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String temp1;
	private String weather;

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
