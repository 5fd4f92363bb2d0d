/*
 * Maps one JSON object onto a MyLineOrderEntity using eight required string keys.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MyLineOrderEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyLineOrderBuilder 
 * @Description: 我的线路预约bulider
 *
 */
public class MyLineOrderBuilder extends JSONBuilder<MyLineOrderEntity>{

	/**
	 * Each key feeds the setter of the same name. A missing key throws JSONException, and no
	 * partly filled entity escapes.
	 */
	@Override
	public MyLineOrderEntity build(JSONObject jsonObject) throws JSONException {
		
		MyLineOrderEntity lineOrd = new MyLineOrderEntity();
		
		lineOrd.setChuFaRiQi(jsonObject.getString("chuFaRiQi"));
		lineOrd.setId(jsonObject.getString("id"));
		lineOrd.setLvXingShe(jsonObject.getString("lvXingShe"));
		lineOrd.setOrderTime(jsonObject.getString("orderTime"));
		lineOrd.setStatus(jsonObject.getString("status"));
		lineOrd.setXianLuId(jsonObject.getString("xianLuId"));
		lineOrd.setXianLuMingCheng(jsonObject.getString("xianLuMingCheng"));
		lineOrd.setXianLuTuPian(jsonObject.getString("xianLuTuPian"));
		
		return lineOrd;
	}

	@Override
	public List<MyLineOrderEntity> getList(JSONArray jsonArray) throws JSONException {
		
		// Returns the inherited list conversion result unchanged.
		return super.getList(jsonArray);
	}
}
