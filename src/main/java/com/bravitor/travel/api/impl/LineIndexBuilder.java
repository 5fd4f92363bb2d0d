/*
 * Builds a LineIndexEntity from a JSON object whose "xianlu", "muDiDi" and "doPic" values are
 * strings that themselves contain JSON array text. Each string is parsed into a JSONArray, and its
 * elements are appended to the matching list on the entity. The "xianlu" and "doPic" elements
 * become LineEntity objects and the "muDiDi" elements become LineDestinationEntity objects. Names
 * in those two line lists arrive URL-encoded and are decoded as UTF-8.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.LineIndexEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineIndexBuilder extends JSONBuilder<LineIndexEntity> {

	@Override
	public LineIndexEntity build(JSONObject jsonObject) throws JSONException {
		LineIndexEntity lineIndexEntity = new LineIndexEntity();
		// One variable is reused as the current element across all three loops.
		JSONObject subJsonObject = null;
		// The value is read as a string and then parsed. A value that is not valid array text
		// throws JSONException here.
		JSONArray xianlu = new JSONArray(jsonObject.getString("xianlu"));
		for (int i = 0; xianlu != null && i < xianlu.length(); i++) {
			subJsonObject = xianlu.getJSONObject(i);
			LineEntity lineEntity = new LineEntity();
			lineEntity.setId(subJsonObject.getString("id"));
			// URLDecoder turns "+" into a space and "%XX" sequences into bytes, so "A%20B+C"
			// becomes "A B C". UTF-8 support is required on every Java platform. A malformed "%"
			// sequence throws IllegalArgumentException, which this catch does not handle.
			try {
				lineEntity.setXianLuMingCheng(URLDecoder.decode(subJsonObject.getString("xianLuMingCheng"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			lineEntity.setXianLuTuPian(subJsonObject.getString("xianLuTuPian"));
			lineEntity.setXianLuTuPianBig(subJsonObject.getString("xianLuTuPianBig"));
			
			
			lineEntity.setYuanJia(subJsonObject.getString("yuanJia"));
			lineEntity.setXianJia(subJsonObject.getString("xianJia"));
			lineEntity.setXianluPrice(subJsonObject.getString("xianLuPrice"));
			lineEntity.setErTongJia(subJsonObject.getString("erTongJia"));
			lineEntity.setFaTuanPinLv(subJsonObject.getString("faTuanPinLv"));
			lineEntity.setChuXingTianShu(subJsonObject.getString("chuXingTianShu"));	
					
			lineEntity.setIsYouHui(subJsonObject.getString("isYouHui"));
			lineEntity.setIsZhiDing(subJsonObject.getString("isZhiDing"));
			lineEntity.setIsZhuTui(subJsonObject.getString("isZhuTui"));
			lineEntity.setIsTeJia(subJsonObject.getString("isTeJia"));
			lineEntity.setIsReMen(subJsonObject.getString("isReMen"));
			// Relies on getXianlu() returning a list it can add to.
			lineIndexEntity.getXianlu().add(lineEntity);
		}

		// Destination entries need only "shiId" and "shiName".
		JSONArray muDiDi = new JSONArray(jsonObject.getString("muDiDi"));
		for (int i = 0; muDiDi != null && i < muDiDi.length(); i++) {
			subJsonObject = muDiDi.getJSONObject(i);
			LineDestinationEntity lineDestinationEntity = new LineDestinationEntity();
			lineDestinationEntity.setShiId(subJsonObject.getString("shiId"));
			lineDestinationEntity.setShiName(subJsonObject.getString("shiName"));
			lineIndexEntity.getMuDiDi().add(lineDestinationEntity);
		}

		// The "doPic" entries carry fewer fields than the "xianlu" entries: only the id, the
		// decoded name and the two picture paths are read.
		JSONArray pic = new JSONArray(jsonObject.getString("doPic"));
		for (int i = 0; pic != null && i < pic.length(); i++) {
			subJsonObject = pic.getJSONObject(i);
			LineEntity lineEntity = new LineEntity();
			lineEntity.setId(subJsonObject.getString("id"));
			try {
				lineEntity.setXianLuMingCheng(URLDecoder.decode(subJsonObject.getString("xianLuMingCheng"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
			lineEntity.setXianLuTuPian(subJsonObject.getString("xianLuTuPian"));
			lineEntity.setXianLuTuPianBig(subJsonObject.getString("xianLuTuPianBig"));
			lineIndexEntity.getDoPic().add(lineEntity);
		}
		return lineIndexEntity;
	}

}
