/*
 * Copies seven coupon strings, from creation and end time to state, into a CouponsEntity; a
 * missing key throws JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.CouponsEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsBuilder extends JSONBuilder<CouponsEntity>{

	@Override
	public CouponsEntity build(JSONObject jsonObject) throws JSONException {
		CouponsEntity _CouponsEntity = new CouponsEntity();
		_CouponsEntity.setCreateTime(jsonObject.getString("createTime"));
		_CouponsEntity.setEndTime(jsonObject.getString("endTime"));
		_CouponsEntity.setName(jsonObject.getString("name"));
		_CouponsEntity.setNum(jsonObject.getString("num"));
		_CouponsEntity.setPhone(jsonObject.getString("phone"));
		_CouponsEntity.setPrice(jsonObject.getString("price"));
		_CouponsEntity.setState(jsonObject.getString("state"));
		return _CouponsEntity;
	}
	
	
	@Override
	public List<CouponsEntity> getList(JSONArray jsonArray) throws JSONException {
		// This only forwards to the inherited list conversion.
		return super.getList(jsonArray);
	}

}
