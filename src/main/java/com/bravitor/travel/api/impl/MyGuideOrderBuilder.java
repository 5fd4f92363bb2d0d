/*
 * Maps one JSON object onto a MyGuideOrderEntity using seven string keys, each required.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MyGuideOrderEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyGuideOrderBuilder 
 * @Description: 我的导游预约列表Builder
 *
 */
public class MyGuideOrderBuilder extends JSONBuilder<MyGuideOrderEntity>{

	/**
	 * Copies the keys in whatever order suits the setters. A missing key throws JSONException
	 * before the entity is returned.
	 */
	@Override
	public MyGuideOrderEntity build(JSONObject jsonObject) throws JSONException {
		
		MyGuideOrderEntity guiDE = new MyGuideOrderEntity();
		
		guiDE.setDaoYouId(jsonObject.getString("daoYouId"));
		guiDE.setDaoYouLogo(jsonObject.getString("daoYouLogo"));
		guiDE.setDaoYouXingMing(jsonObject.getString("daoYouXingMing"));
		guiDE.setId(jsonObject.getString("id"));
		guiDE.setOrderTime(jsonObject.getString("orderTime"));
		guiDE.setStatus(jsonObject.getString("status"));
		guiDE.setChuFaRiQi(jsonObject.getString("chuFaRiQi"));
		
		return guiDE;
	}

	@Override
	public List<MyGuideOrderEntity> getList(JSONArray jsonArray) throws JSONException {
		// Adds nothing to the inherited list conversion.
		return super.getList(jsonArray);
	}
}
