/*
 * Builds a LineDestinationEntity from a JSON object with exactly two string keys, "shiName" and
 * "shiId". The entity class lives in this same package, so it needs no import.
 */
package com.bravitor.travel.api.impl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineDestinationBuilder extends JSONBuilder<LineDestinationEntity> {

	@Override
	public LineDestinationEntity build(JSONObject jsonObject) throws JSONException {
		LineDestinationEntity linedestinationEntity = new LineDestinationEntity();
		
		linedestinationEntity.setShiName(jsonObject.getString("shiName"));
		linedestinationEntity.setShiId(jsonObject.getString("shiId"));
		
		return linedestinationEntity;
	}
	
	@Override
	public List<LineDestinationEntity> getList(JSONArray jsonArray) throws JSONException {
		// Delegates unchanged to the inherited list conversion.
		return super.getList(jsonArray);
	}
}
