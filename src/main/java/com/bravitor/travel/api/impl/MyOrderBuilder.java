/*
 * Builds the combined order overview from two count strings and three nested order lists. Each
 * list is parsed by passing its JSON array to another builder's getList: MyLineOrderBuilder for
 * xianLuDingDanList, MyGuideOrderBuilder for daoYouDingDanList, and ScenicForSpotsBuilder for
 * jingDianDingMpDanList.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MyOrderEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderBuilder extends JSONBuilder<MyOrderEntity> {

	public MyOrderBuilder() {
		super();
	}
	@Override
	public MyOrderEntity build(JSONObject jsonObject) throws JSONException{
		MyOrderEntity osOd = new MyOrderEntity();
		osOd.setDaoYouDingDanCount(jsonObject.getString("daoYouDingDanCount"));
		MyLineOrderBuilder	lineOrderBuilder = new MyLineOrderBuilder();
		// getJSONArray throws JSONException if the key is missing or is not an array, so all three
		// arrays must be present even when they are empty.
		osOd.setLineOrderLists(lineOrderBuilder.getList(jsonObject.getJSONArray("xianLuDingDanList")));
		MyGuideOrderBuilder orderBuilder = new MyGuideOrderBuilder();
		osOd.setGuideOrderLists(orderBuilder.getList(jsonObject.getJSONArray("daoYouDingDanList")));
		osOd.setXianLuDingDanCount(jsonObject.getString("xianLuDingDanCount"));
		ScenicForSpotsBuilder scenicForSpotsBuilder = new ScenicForSpotsBuilder();
		osOd.setJingDianDingDanMpCount(jsonObject.getString("jingDianDingDanMpCount"));
		osOd.setJingDianDingMpDanList(scenicForSpotsBuilder.getList(jsonObject.getJSONArray("jingDianDingMpDanList")));
		return osOd;
	}
}
