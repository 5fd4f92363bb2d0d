/*
 * Maps one travel-agency list item into an AgenciesEntity by copying five string fields: id,
 * address, logo, name and the discounted-line name. A missing key throws JSONException. The
 * getList override passes the array straight to JSONBuilder, so each element of a list goes
 * through build here.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.AgenciesEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @see 组团社列表
 */
public class AgenciesBuilder extends JSONBuilder<AgenciesEntity> {

    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#build(org.json.JSONObject)
     */
	@Override
	public AgenciesEntity build(JSONObject jsonObject) throws JSONException {
		AgenciesEntity agenciesEntity = new AgenciesEntity();
		agenciesEntity.setId(jsonObject.getString("id"));
		agenciesEntity.setDiZhi(jsonObject.getString("diZhi"));
		agenciesEntity.setLogo(jsonObject.getString("logo"));
		agenciesEntity.setName(jsonObject.getString("name"));
		agenciesEntity.setYouHuiXianLuMingCheng(jsonObject.getString("youHuiXianLuMingCheng"));
		return agenciesEntity;
	}

    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#getList(org.json.JSONArray)
     */
	@Override
	public List<AgenciesEntity> getList(JSONArray jsonArray) throws JSONException {
		// This is a pure pass-through to the inherited implementation.
		return super.getList(jsonArray);
	}
}
