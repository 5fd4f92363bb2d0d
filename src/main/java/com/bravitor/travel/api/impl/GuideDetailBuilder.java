/*
 * Builds a GuideDetailEntity from one guide-detail JSON object, copying string fields first and
 * then turning two nested arrays into lists of PictureEntity. Items of "shanChangJingDian" fill
 * id, name, image URL and guishu, while items of "daoYouFengCai" fill only name and URL, leaving
 * id unset. Any missing key throws JSONException and aborts the build. getList is inherited from
 * JSONBuilder.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.GuideDetailEntity;
import com.bravitor.travel.api.PictureEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideDetailBuilder extends JSONBuilder<GuideDetailEntity> {

	@Override
	public GuideDetailEntity build(JSONObject jsonObject) throws JSONException {
		
		GuideDetailEntity gdDetailEntity = new GuideDetailEntity();
		gdDetailEntity.setLogo(jsonObject.getString("logo"));
		gdDetailEntity.setChuShengRiQi(jsonObject.getString("chuShengRiQi"));
		gdDetailEntity.setDaoYouKaHao(jsonObject.getString("daoYouKaHao"));
		gdDetailEntity.setDaoYouZhengHao(jsonObject.getString("daoYouZhengHao"));
		gdDetailEntity.setDianHua(jsonObject.getString("dianHua"));
		gdDetailEntity.setFaKaRiQi(jsonObject.getString("faKaRiQi"));
		// The key here is "Id" with a capital I. org.json keys are case-sensitive, so an "id" key
		// would not match and the lookup would throw.
		gdDetailEntity.setId(jsonObject.getString("Id"));
		gdDetailEntity.setJianJie(jsonObject.getString("jianJie"));
		gdDetailEntity.setNianShenRiQi(jsonObject.getString("nianShenRiQi"));
		gdDetailEntity.setQuYu(jsonObject.getString("quYu"));
		
		gdDetailEntity.setShenFenZhengHao(jsonObject.getString("shenFenZhengHao"));
		gdDetailEntity.setShouFeiBiaoZhun(jsonObject.getString("shouFeiBiaoZhun"));
		gdDetailEntity.setXingBie(jsonObject.getString("xingBie"));
		gdDetailEntity.setZiGeZhengHao(jsonObject.getString("ziGeZhengHao"));
		gdDetailEntity.setZiZhiLeiXing(jsonObject.getString("ziZhiLeiXing"));
		gdDetailEntity.setXingMing(jsonObject.getString("xingMing"));
		
		List<PictureEntity> scjingdian = new ArrayList<PictureEntity>();
		JSONArray jsonArray = jsonObject.getJSONArray("shanChangJingDian");
		// Both loops keep array order, and an empty array yields an empty list.
		for (int i = 0; i < jsonArray.length(); i++) {
			PictureEntity pictureEntity = new PictureEntity();
			JSONObject jsObject = jsonArray.getJSONObject(i);
			pictureEntity.setId(jsObject.getString("id"));
			pictureEntity.setPhotoName(jsObject.getString("jingQuMingCheng"));
			pictureEntity.setPhotoURL(jsObject.getString("jingQuTuPian"));
			pictureEntity.setGuishu(jsObject.getString("guiShu"));
			scjingdian.add(pictureEntity);
		}
		gdDetailEntity.setFtSList(scjingdian);
		
		List<PictureEntity> guidefc = new ArrayList<PictureEntity>();
		// These picture items reuse PictureEntity with different keys: "biaoTi" for the name and
		// "tuPian" for the URL.
		JSONArray fengCaiArray = jsonObject.getJSONArray("daoYouFengCai");
		for (int i = 0; i < fengCaiArray.length(); i++) {
			PictureEntity pictureEntity = new PictureEntity();
			JSONObject jsObject = fengCaiArray.getJSONObject(i);
			pictureEntity.setPhotoName(jsObject.getString("biaoTi"));
			pictureEntity.setPhotoURL(jsObject.getString("tuPian"));
			guidefc.add(pictureEntity);
		}
		gdDetailEntity.setPicList(guidefc);
		return gdDetailEntity;
	}

	
}
