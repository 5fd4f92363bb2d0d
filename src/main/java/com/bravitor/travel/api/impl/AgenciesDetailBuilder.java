/*
 * Builds an agency detail entity with contact data, a fax value that falls back to a placeholder,
 * and up to five line summaries. Each summary is priced from the discounted or the original price,
 * depending on the "isYouHui" flag.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.AgenciesDetailEntity;
import com.bravitor.travel.api.LineEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组团社详情
 */
public class AgenciesDetailBuilder extends JSONBuilder<AgenciesDetailEntity> {

    /* (non-Javadoc)
     * @see com.bravitor.travel.api.impl.JSONBuilder#build(org.json.JSONObject)
     */
	@Override
	public AgenciesDetailEntity build(JSONObject jsonObject) throws JSONException {
		AgenciesDetailEntity agenciesDetailEntity = new AgenciesDetailEntity();
		agenciesDetailEntity.setId(jsonObject.getString("id"));
		agenciesDetailEntity.setName(jsonObject.getString("name"));
		agenciesDetailEntity.setGongSiDianHua(jsonObject.getString("gongSiDianHua"));
		agenciesDetailEntity.setDiZhi(jsonObject.getString("diZhi"));
		
		//传真
		if (jsonObject.getString("gongSiChuanZhen").toString() != "null" && jsonObject.getString("gongSiChuanZhen").toString().length() != 4) {
			agenciesDetailEntity.setGongSiChuanZhen(jsonObject.getString("gongSiChuanZhen"));
		}else {
			agenciesDetailEntity.setGongSiChuanZhen("暂无");
		}
		
		agenciesDetailEntity.setLogo(jsonObject.getString("logo"));
		JSONArray array = new JSONArray(jsonObject.getString("xianLu"));
		List<LineEntity> lineLists = new ArrayList<LineEntity>();
		// Only the first five lines are kept. Any further entries in "xianLu" are ignored.
		for (int i = 0; i < array.length() && i<5; i++) {
			JSONObject object = array.getJSONObject(i);
			LineEntity entity = new LineEntity();
			entity.setXianLuMingCheng(object.getString("xianLuMingCheng"));
			// When isYouHui is "1" the label uses xianJia, and otherwise it uses yuanJia. For
			// example, xianJia "199" gives "￥199起". Any other isYouHui value, including "0",
			// counts as not discounted.
			if(object.getString("isYouHui").equals("1")){
				entity.setXianLuZhekou("￥"+object.getString("xianJia")+"起");
			}else {
				entity.setXianLuZhekou("￥"+object.getString("yuanJia")+"起");
			}
			
			entity.setId(object.getString("id"));
			lineLists.add(entity);
		}
		agenciesDetailEntity.setLineList(lineLists);
		return agenciesDetailEntity;
	}

}
