/*
 * Maps one dynamic-info JSON object field by field onto a DynamicInfoEntity, and getList applies
 * the same mapping to each element of an array through JSONBuilder.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.DynamicInfoEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInfoBuilder extends JSONBuilder<DynamicInfoEntity> {

	@Override
	public DynamicInfoEntity build(JSONObject jsonObject) throws JSONException {
		DynamicInfoEntity dynamicInfoEntity = new DynamicInfoEntity();
		dynamicInfoEntity.setId(jsonObject.getString("id"));
		dynamicInfoEntity.setPhone(jsonObject.getString("phone"));
		dynamicInfoEntity.setType(jsonObject.getString("type"));
		dynamicInfoEntity.setJdxlId(jsonObject.getString("jdxlId"));
		dynamicInfoEntity.setJdxlType(jsonObject.getString("jdxlType"));
		dynamicInfoEntity.setDengji(jsonObject.getString("dengji"));
		dynamicInfoEntity.setNeirong(jsonObject.getString("neirong"));
		dynamicInfoEntity.setAtId(jsonObject.getString("atId"));
		dynamicInfoEntity.setTimeDate(jsonObject.getString("timeDate"));
		dynamicInfoEntity.setTimeDateStr(jsonObject.getString("timeDateStr"));
		// The JSON keys "headImg" and "nickName" feed setters with different names. Any missing
		// key throws JSONException.
		dynamicInfoEntity.setHeadUrl(jsonObject.getString("headImg"));
		dynamicInfoEntity.setNckName(jsonObject.getString("nickName"));
		return  dynamicInfoEntity;
	}
	/**
	 * Delegates unchanged, so an empty array still yields null rather than an empty list.
	 */
	public List<DynamicInfoEntity> getList(JSONArray jsonArray) throws JSONException{
		return super.getList(jsonArray);
	}

}
