/*
 * Turns the JSON for a single line into a LineDetailEntity. It first copies a long list of flat
 * string fields, then converts the nested "luGuoJingDian" array into a list of PictureEntity
 * objects. Every key is read with getString or getJSONArray, so one absent key throws
 * JSONException and no entity is returned. Unlike most builders here, this one does not override
 * getList.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.LineDetailEntity;
import com.bravitor.travel.api.PictureEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineDetailBuilder extends JSONBuilder<LineDetailEntity> {

	@Override
	public LineDetailEntity build(JSONObject jsonObject) throws JSONException {
		LineDetailEntity ldetaiEntity = new LineDetailEntity();
		ldetaiEntity.setId(jsonObject.getString("id"));
		ldetaiEntity.setXianLuMingCheng(jsonObject.getString("xianLuMingCheng"));
		ldetaiEntity.setXianLuTuPian(jsonObject.getString("xianLuTuPian"));
		ldetaiEntity.setYuanJia(jsonObject.getString("yuanJia"));
		ldetaiEntity.setXianJia(jsonObject.getString("xianJia"));
		ldetaiEntity.setErTongJia(jsonObject.getString("erTongJia"));
		ldetaiEntity.setFaTuanPinLv(jsonObject.getString("faTuanPinLv"));
		ldetaiEntity.setChuXingTianShu(jsonObject.getString("chuXingTianShu"));
		ldetaiEntity.setChuFaChengShi(jsonObject.getString("chuFaChengShi"));
		ldetaiEntity.setXianLuLeiXing(jsonObject.getString("xianLuLeiXing"));
		ldetaiEntity.setXianLuJianJie(jsonObject.getString("xianLuJianJie"));
		ldetaiEntity.setXingChengAnPai(jsonObject.getString("xingChengAnPai"));
		ldetaiEntity.setFeiYongShuoMing(jsonObject.getString("feiYongShuoMing"));
		ldetaiEntity.setXianLuTuPianBig(jsonObject.getString("xianLuTuPianBig"));
		ldetaiEntity.setLvXingShe(jsonObject.getString("lvXingShe"));
		ldetaiEntity.setLvXingSheDianHua(jsonObject.getString("lvXingSheDianHua"));
		ldetaiEntity.setLvXingSheName(jsonObject.getString("lvXingSheName"));
		ldetaiEntity.setMuDiDi(jsonObject.getString("muDiDi"));
		ldetaiEntity.setWangFanJiaoTong(jsonObject.getString("wangFanJiaoTong"));
		ldetaiEntity.setIsYouHui(jsonObject.getString("isYouHui"));
		ldetaiEntity.setIsZhuTui(jsonObject.getString("isZhuTui"));
		ldetaiEntity.setIsZhiDing(jsonObject.getString("isZhiDing"));
		ldetaiEntity.setIsTeJia(jsonObject.getString("isTeJia"));
		ldetaiEntity.setIsReMen(jsonObject.getString("isReMen"));
		ldetaiEntity.setLvXingSheDiZhi(jsonObject.getString("lvXingSheDiZhi"));
		
		// The province state comes from the key "xianLuGuiShu", not from a key named after the
		// setter.
		ldetaiEntity.setProvinceState(jsonObject.getString("xianLuGuiShu"));
		ldetaiEntity.setXianLuPrice(jsonObject.getString("xianLuPrice"));
		
		// These five fields are copied only into the detail entity, not by LineBuilder.
		ldetaiEntity.setPriceId(jsonObject.getString("priceId"));
		ldetaiEntity.setMinDate(jsonObject.getString("minDate"));
		ldetaiEntity.setMinDateChengren(jsonObject.getString("minDateChengren"));
		ldetaiEntity.setMinDateErtong(jsonObject.getString("minDateErtong"));
		ldetaiEntity.setDaijinFlag(jsonObject.getString("daijinFlag"));
		
		// A fresh list is built on every call and attached whole at the end.
		List<PictureEntity> lgjingdian =new ArrayList<PictureEntity>();
		// The array must be present and be a real JSON array. An empty array yields an empty list,
		// not null.
		JSONArray jsonArray = jsonObject.getJSONArray("luGuoJingDian");
		for(int i=0;i<jsonArray.length();i++){
			
			PictureEntity pictureEntity=new PictureEntity();
			JSONObject jsObject = jsonArray.getJSONObject(i);
			// Each array element must carry all five picture keys. "tuPianBig" fills the big URL,
			// "jingQuMingCheng" fills the name and "jingQuLogo" fills the normal URL.
			pictureEntity.setBigPhotoUrl(jsObject.getString("tuPianBig"));
			pictureEntity.setId(jsObject.getString("id"));
			pictureEntity.setPhotoName(jsObject.getString("jingQuMingCheng"));
			pictureEntity.setPhotoURL(jsObject.getString("jingQuLogo"));
			pictureEntity.setGuishu(jsObject.getString("guiShu"));
			lgjingdian.add(pictureEntity);
		}
		ldetaiEntity.setLgjingdian(lgjingdian);
		return ldetaiEntity;
	}

}
