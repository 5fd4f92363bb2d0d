/*
 * Copies a farm JSON object's flat string fields onto a FarmEntity, and through the inherited list
 * logic does the same for each element of a farm array.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.FarmEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmBuilder extends JSONBuilder<FarmEntity> {

	@Override
	public FarmEntity build(final JSONObject jsonObject) throws JSONException {
		FarmEntity farmEntity = new FarmEntity();
		farmEntity.setFarmId(jsonObject.getString("id"));
		farmEntity.setFarmMingCheng(jsonObject.getString("mingCheng"));
		// JSON key names differ from setter names here: "diZhi" feeds the address and "logo" feeds
		// the picture field.
		farmEntity.setFarmAddrss(jsonObject.getString("diZhi"));
		farmEntity.setFarmPhoneNum(jsonObject.getString("lianXiDianHua"));
		farmEntity.setFarmTuPian(jsonObject.getString("logo"));
		farmEntity.setFarmType(jsonObject.getString("type"));
		farmEntity.setJuLi(jsonObject.getString("juLi"));
		farmEntity.setBigLogo(jsonObject.getString("bigLogo"));
		return farmEntity;
    }
	public List<FarmEntity> getList(JSONArray jsonArray) throws JSONException{
		return super.getList(jsonArray);
	}

}
