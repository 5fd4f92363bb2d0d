/*
 * Reads one JSON object into a LineDateDetailEntity holding a date, two prices, an id and a pay
 * type. Any of the five keys missing throws JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.LineDateDetailEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineDateDetailBuilder extends JSONBuilder<LineDateDetailEntity> {

	@Override
	public LineDateDetailEntity build(JSONObject jsonObject) throws JSONException {
		LineDateDetailEntity dateDetailEntity = new LineDateDetailEntity();
		// Here the JSON keys differ from the setter names. "day" fills the date, "priceChengren"
		// fills ChengRenJia and "priceErtong" fills ErTongJia.
		dateDetailEntity.setDate(jsonObject.getString("day"));
		dateDetailEntity.setChengRenJia(jsonObject.getString("priceChengren"));
		dateDetailEntity.setErTongJia(jsonObject.getString("priceErtong"));
		dateDetailEntity.setId(jsonObject.getString("id"));
		dateDetailEntity.setPayType(jsonObject.getString("payType"));
		return dateDetailEntity;
	}

	@Override
	public List<LineDateDetailEntity> getList(JSONArray jsonArray) throws JSONException {
		// Delegates to the inherited list conversion without change.
		return super.getList(jsonArray);
	}
}
