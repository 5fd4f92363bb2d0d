/*
 * Maps one JSON object onto a MyGuideDetailEntity using ten required string keys. Unlike
 * MyGuideOrderBuilder, it does not override getList.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MyGuideDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyGuideOrderDetailBuilder 
 * @Description: 我的导游预约详细Buidler
 *
 */
public class MyGuideOrderDetailBuilder extends JSONBuilder<MyGuideDetailEntity>{

	/**
	 * Includes the "yvYueRen" and "yvYueRenDianHua" keys, which the order-list builder does not
	 * read. Any absent key throws JSONException.
	 */
	@Override
	public MyGuideDetailEntity build(JSONObject jsonObject) throws JSONException {
		
		MyGuideDetailEntity guiDetail = new MyGuideDetailEntity();
		
		guiDetail.setChuFaRiQi(jsonObject.getString("chuFaRiQi"));
		guiDetail.setDaoYouId(jsonObject.getString("daoYouId"));
		guiDetail.setDaoYouLogo(jsonObject.getString("daoYouLogo"));
		guiDetail.setDaoYouXingBie(jsonObject.getString("daoYouXingBie"));
		guiDetail.setDaoYouXingMing(jsonObject.getString("daoYouXingMing"));
		guiDetail.setDaoYouZiZhi(jsonObject.getString("daoYouZiZhi"));
		guiDetail.setOrderTime(jsonObject.getString("orderTime"));
		guiDetail.setStatus(jsonObject.getString("status"));
		guiDetail.setYvYueRen(jsonObject.getString("yvYueRen"));
		guiDetail.setYvYueRenDianHua(jsonObject.getString("yvYueRenDianHua"));
		
		return guiDetail;
	}
}
