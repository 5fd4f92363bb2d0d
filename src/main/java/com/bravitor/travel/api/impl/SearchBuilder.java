/*
 * Parses one combined JSON object into a SearchEntity holding four sections, each a count string
 * plus a list built by GuideBuilder, FtSpotBuilder, AgenciesBuilder or LineBuilder. Counts are
 * required, so a missing count key throws and ends the build. Lists are tolerant: any exception
 * while reading or parsing a list sets that list to null, and the next section still runs. Callers
 * must therefore expect a null list next to a present count.
 */
package com.bravitor.travel.api.impl;

import android.util.Log;

import com.bravitor.travel.api.SearchEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBuilder extends JSONBuilder<SearchEntity> {

	@Override
	public SearchEntity build(JSONObject jsonObject) throws JSONException {
		SearchEntity searEntity = new SearchEntity();
		searEntity.setDaoYouCount(jsonObject.getString("daoYouCount"));
		Log.e("searEntity", jsonObject.getString("daoYouCount"));
        GuideBuilder gdBuilder = new GuideBuilder();
        // The log line already calls getJSONArray, so a missing or non-array daoYouList throws
        // before the real read and lands in the same catch.
        try {
        	Log.e("searEntity", "jsonObject.getJSONArray(daoYouList)"+jsonObject.getJSONArray("daoYouList"));
        	JSONArray daoyouArray = jsonObject.getJSONArray("daoYouList");
        	searEntity.setDaoYouList(gdBuilder.getList(daoyouArray));
		} catch (Exception e) {
			e.printStackTrace();
			searEntity.setDaoYouList(null);
			Log.e("searEntity", "null"+null);
		}
        
        searEntity.setJingDianCount(jsonObject.getString("jingDianCount"));
		FtSpotBuilder ftBuilder = new FtSpotBuilder();
		try {
			JSONArray jingdianArray = jsonObject.getJSONArray("jingDianList");
			searEntity.setJingDianList(ftBuilder.getList(jingdianArray));
		} catch (Exception e) {
			e.printStackTrace();
			searEntity.setJingDianList(null);
		}
		
		searEntity.setLvXingSheCount(jsonObject.getString("lvXingSheCount"));
		AgenciesBuilder ageBuilder = new AgenciesBuilder();
		try {
			JSONArray lxSheArray = jsonObject.getJSONArray("lvXingSheList");
			searEntity.setLvXingSheList(ageBuilder.getList(lxSheArray));
		} catch (Exception e) {
			e.printStackTrace();
			searEntity.setLvXingSheList(null);
		}
		
		searEntity.setXianLuCount(jsonObject.getString("xianLuCount"));
		LineBuilder lineBuilder = new LineBuilder();
		try {
			JSONArray xianLuArray = jsonObject.getJSONArray("xianLuList");
			searEntity.setXianLuList(lineBuilder.getList(xianLuArray));
		} catch (Exception e) {
			e.printStackTrace();
			searEntity.setXianLuList(null);
		}

		
		return searEntity;
	}
}
