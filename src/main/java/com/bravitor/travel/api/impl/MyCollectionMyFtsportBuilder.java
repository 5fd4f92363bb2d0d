/*
 * Fills a MyCollectionMyFstportEntity from a JSON object by copying nine string keys, each of
 * which must be present. The builder is spelled "Ftsport" and the entity "Fstport", so searches
 * for one name miss the other.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MyCollectionMyFstportEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionMyFtsportBuilder extends JSONBuilder<MyCollectionMyFstportEntity> {

	@Override
	public MyCollectionMyFstportEntity build(JSONObject jsonObject) throws JSONException {
		MyCollectionMyFstportEntity ftSportEntity = new MyCollectionMyFstportEntity();
		
		ftSportEntity.setId(jsonObject.getString("id"));
		ftSportEntity.setType(jsonObject.getString("type"));
		ftSportEntity.setTypeId(jsonObject.getString("typeId"));
		ftSportEntity.setAddTime(jsonObject.getString("addTime"));
		ftSportEntity.setLoginPhone(jsonObject.getString("loginPhone"));
		ftSportEntity.setJingQuLogo(jsonObject.getString("jingQuLogo"));
		ftSportEntity.setStatus(jsonObject.getString("status"));
		ftSportEntity.setJingQuMingCheng(jsonObject.getString("jingQuMingCheng"));
		ftSportEntity.setJingQuJianJie(jsonObject.getString("jingQuJianJie"));
		
		return ftSportEntity;
	}
	
	@Override
	public List<MyCollectionMyFstportEntity> getList(JSONArray jsonArray) throws JSONException {
		// Passes the array straight to the inherited list conversion.
		return super.getList(jsonArray);
	}

}
