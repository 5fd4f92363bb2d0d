/*
 * Reads the nested "weatherinfo" object and keeps just its "temp1" and "weather1" strings; a
 * missing object or key throws JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.WeatherInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWeatherBuilder extends JSONBuilder<WeatherInfoEntity>{
	@Override
	public WeatherInfoEntity build(JSONObject jsonObject) throws JSONException {
		WeatherInfoEntity weatherInfoEntity = new WeatherInfoEntity();
		JSONObject jsObject = jsonObject.getJSONObject("weatherinfo");
		weatherInfoEntity.setTemp1(jsObject.getString("temp1"));
		weatherInfoEntity.setWeather(jsObject.getString("weather1"));
		return weatherInfoEntity;
	}


}
