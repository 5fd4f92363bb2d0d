/*
 * Maps one JSON object onto a TourAroundEntity using eight required string keys, and forwards
 * arrays unchanged to the inherited getList.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.TourAroundEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourAroundBuilder extends JSONBuilder<TourAroundEntity> {

	@Override
	public TourAroundEntity build(JSONObject jsonObject) throws JSONException {
		TourAroundEntity tourAround = new TourAroundEntity();
		tourAround.setJingDianId(jsonObject.getString("jingDianId"));
		tourAround.setJingDianMing(jsonObject.getString("jingDianMing"));
		tourAround.setJingDianLogo(jsonObject.getString("jingDianLogo"));
		// The meter and kilometer distances are both stored as sent; neither is computed from the
		// other here.
		tourAround.setJingDianDistMeter(jsonObject.getString("jingDianDistMeter"));
		tourAround.setJingDianDistKiloMeter(jsonObject.getString("jingDianDistKiloMeter"));// 距离所在景区的公里数
		tourAround.setJingDianJianJie(jsonObject.getString("jingDianJianJie"));
		
		// Coordinates stay strings, so they must be parsed before any distance calculation.
		tourAround.setJingDianJingDu(jsonObject.getString("jingDianJingDu"));
		tourAround.setJingDianWeiDu(jsonObject.getString("jingDianWeiDu"));
		
		return tourAround;
	}
	
	@Override
	public List<TourAroundEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
