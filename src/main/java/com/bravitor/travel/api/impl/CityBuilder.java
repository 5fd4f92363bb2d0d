/*
 * Copies the three string fields "CITY_ID", "CITYZONE_ID" and "CITYZONE_NAME" into a CityEntity; a
 * missing key throws JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.CityEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CityBuilder extends JSONBuilder<CityEntity>{

	@Override
	public CityEntity build(JSONObject jsonObject) throws JSONException {
		CityEntity cityEntity = new CityEntity();
        cityEntity.setCITY_ID(jsonObject.getString("CITY_ID"));
        cityEntity.setCITYZONE_ID(jsonObject.getString("CITYZONE_ID"));
		cityEntity.setCITYZONE_NAME(jsonObject.getString("CITYZONE_NAME"));
		return cityEntity;
	}

}
