/*
 * Maps a guide JSON object to a GuideEntity, reducing its nested spot array to one joined string
 * of names.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.GuideEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideBuilder extends JSONBuilder<GuideEntity> {

	@Override
	public GuideEntity build(JSONObject jsonObject) throws JSONException {
		GuideEntity gdEntity = new GuideEntity();
        gdEntity.setId(jsonObject.getString("id"));
        gdEntity.setXingMing(jsonObject.getString("xingMing"));
        gdEntity.setLogo(jsonObject.getString("logo"));
        JSONArray jsonArray = jsonObject.getJSONArray("shanChangJingDian");
        
        StringBuffer fSpotList = new StringBuffer();
        
        for(int i=0;i<jsonArray.length();i++){
        	JSONObject jsobj = jsonArray.getJSONObject(i);
        	// Each name gets a trailing "、", so names "A" and "B" give "A、B、". An empty array
        	// leaves the buffer empty.
        	String spotName = jsobj.getString("jingQuMingCheng").toString()+"、";
        	fSpotList.append(spotName);
        }
        
        gdEntity.setfSpotList(fSpotList);
		return gdEntity;
	}

	@Override
	public List<GuideEntity> getList(JSONArray jsonArray) throws JSONException {

		// Delegates to the base loop, which returns null for an empty array.
		return super.getList(jsonArray);
	}
	
	
}
