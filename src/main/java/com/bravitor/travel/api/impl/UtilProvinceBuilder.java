/*
 * Reads provinceId and provinceName into a UtilProvinceEntity, the same two keys
 * TicketProvinceBuilder reads into its own entity type; a missing key throws JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.UtilProvinceEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilProvinceBuilder extends JSONBuilder<UtilProvinceEntity>{

	@Override
	public UtilProvinceEntity build(JSONObject jsonObject) throws JSONException {
		UtilProvinceEntity provinceEntity = new UtilProvinceEntity();
		provinceEntity.setProvinceId(jsonObject.getString("provinceId"));
		provinceEntity.setProvinceName(jsonObject.getString("provinceName"));
		return provinceEntity;
	}
	/**
	 * Forwards to the inherited getList without change.
	 */
	@Override
	public List<UtilProvinceEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
