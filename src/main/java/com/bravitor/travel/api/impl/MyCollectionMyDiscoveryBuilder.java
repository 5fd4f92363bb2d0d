/*
 * Converts one JSON object into a MyCollectionMyDiscoveryEntity by copying nine string keys. A
 * missing key throws JSONException.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MyCollectionMyDiscoveryEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionMyDiscoveryBuilder extends JSONBuilder<MyCollectionMyDiscoveryEntity> {

	@Override
	public MyCollectionMyDiscoveryEntity build(JSONObject jsonObject) throws JSONException {
		MyCollectionMyDiscoveryEntity discoveryEntity =new MyCollectionMyDiscoveryEntity();
		
		discoveryEntity.setId(jsonObject.getString("id"));
		discoveryEntity.setType(jsonObject.getString("type"));
		discoveryEntity.setTypeId(jsonObject.getString("typeId"));
		discoveryEntity.setLoginPhone(jsonObject.getString("loginPhone"));
		discoveryEntity.setContent(jsonObject.getString("content"));
		discoveryEntity.setLeixing(jsonObject.getString("leixing"));
		discoveryEntity.setWeizhi(jsonObject.getString("weizhi"));
		discoveryEntity.setStatus(jsonObject.getString("status"));
		discoveryEntity.setDizhi(jsonObject.getString("dizhi"));
		
		return discoveryEntity;
	}
	
	@Override
	public List<MyCollectionMyDiscoveryEntity> getList(JSONArray jsonArray) throws JSONException {
		// Passes the array straight to the inherited list conversion.
		return super.getList(jsonArray);
	}

}
