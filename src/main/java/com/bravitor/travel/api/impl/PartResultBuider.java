/*
 * Reads status into the entity's result field and also reads riqi, but only for the statuses "3"
 * and "4". A JSONException is printed and then rethrown, so callers still see the failure.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.PartResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PartResultBuider
 * @Description: 结伴成功标准返回数据
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class PartResultBuider extends JSONBuilder<PartResultEntity> {

	@Override
	public PartResultEntity build(JSONObject jsonObject) throws JSONException {

		PartResultEntity partResultEntity = new PartResultEntity();
		try {
			partResultEntity.setResult(jsonObject.getString("status"));
			if(jsonObject.getString("status") != null){
				// Example: status "3" requires and reads riqi, while status "1" leaves riqi unset
				// and never touches that key.
				if(jsonObject.getString("status").equals("3") || jsonObject.getString("status").equals("4")){
					partResultEntity.setRiqi(jsonObject.getString("riqi"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		return partResultEntity;
	}

}
