/*
 * Converts one JSON object into a LineEntity by copying sixteen string fields, one getString call
 * per key. A missing key makes getString throw JSONException, which aborts the whole entity rather
 * than leaving one field unset.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.LineEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineBuilder extends JSONBuilder<LineEntity> {

	@Override
	public LineEntity build(JSONObject jsonObject) throws JSONException {
		LineEntity lineEntity = new LineEntity();
		lineEntity.setId(jsonObject.getString("id"));
		lineEntity.setXianLuMingCheng(jsonObject.getString("xianLuMingCheng"));
		lineEntity.setXianLuTuPian(jsonObject.getString("xianLuTuPian"));
		lineEntity.setXianLuTuPianBig(jsonObject.getString("xianLuTuPianBig"));
		
		lineEntity.setXianJia(jsonObject.getString("xianJia"));
		lineEntity.setErTongJia(jsonObject.getString("erTongJia"));
		lineEntity.setFaTuanPinLv(jsonObject.getString("faTuanPinLv"));
		lineEntity.setChuXingTianShu(jsonObject.getString("chuXingTianShu"));
		lineEntity.setIsYouHui(jsonObject.getString("isYouHui"));
		lineEntity.setIsZhuTui(jsonObject.getString("isZhuTui"));
		lineEntity.setIsZhiDing(jsonObject.getString("isZhiDing"));
		lineEntity.setLvXingShe(jsonObject.getString("lvXingShe"));
		lineEntity.setYuanJia(jsonObject.getString("yuanJia"));
		
		// The JSON key keeps the capital L even though the setter does not, so renaming either
		// side needs care.
		lineEntity.setXianluPrice(jsonObject.getString("xianLuPrice"));
		lineEntity.setIsTeJia(jsonObject.getString("isTeJia"));
		lineEntity.setIsReMen(jsonObject.getString("isReMen"));
		
		return lineEntity;
	}
	@Override
	public List<LineEntity> getList(JSONArray jsonArray) throws JSONException {
		// Adds no behaviour and hands the array to the inherited list conversion unchanged.
		return super.getList(jsonArray);
	}
}
