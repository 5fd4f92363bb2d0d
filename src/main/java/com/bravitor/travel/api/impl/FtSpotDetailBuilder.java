/*
 * Builds an FtSpotDetailEntity from one detail JSON object in three passes. It copies plain string
 * fields, turns the "tuPian" array into a list of PictureEntity, then copies more string fields
 * and a URL-decoded "fenXiang" value. Several setters take keys under other names, such as
 * "jiaJdzf", "jiaSjzf", "sjzfFlag" and "gone". Every lookup uses getString or getJSONArray, so one
 * missing key throws JSONException and the caller gets no entity. getList is inherited from
 * JSONBuilder.
 */
package com.bravitor.travel.api.impl;

import android.util.Log;

import com.bravitor.travel.api.FtSpotDetailEntity;
import com.bravitor.travel.api.PictureEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtSpotDetailBuilder extends JSONBuilder<FtSpotDetailEntity>{

	@Override
	public FtSpotDetailEntity build(final JSONObject jsonObject) throws JSONException {
		FtSpotDetailEntity ftSpotDE = new FtSpotDetailEntity();
		ftSpotDE.setApkName(jsonObject.getString("apkName"));
		ftSpotDE.setGouPiaoXuZhi(jsonObject.getString("gouPiaoXuZhi"));
		ftSpotDE.setGuiShu(jsonObject.getString("guiShu"));
		ftSpotDE.setId(jsonObject.getString("id"));
		ftSpotDE.setJiaoTongZhiNan(jsonObject.getString("jiaoTongZhiNan"));
		ftSpotDE.setJiLuShiJian(jsonObject.getString("jiLuShiJian"));
		ftSpotDE.setJingDu(jsonObject.getString("jingDu"));
		ftSpotDE.setJingQuApk(jsonObject.getString("jingQuApk"));
		ftSpotDE.setJingQuDengJi(jsonObject.getString("jingQuDengJi"));
		ftSpotDE.setJingQuJianJie(jsonObject.getString("jingQuJianJie"));
		ftSpotDE.setJingQuDiZhi(jsonObject.getString("jingQuDiZhi"));
		ftSpotDE.setJingQuLeiXing(jsonObject.getString("jingQuLeiXing"));
		ftSpotDE.setJingQuLogo(jsonObject.getString("jingQuLogo"));       
		ftSpotDE.setJingQuMingCheng(jsonObject.getString("jingQuMingCheng"));
		ftSpotDE.setKaiFangShiJian(jsonObject.getString("kaiFangShiJian"));
		ftSpotDE.setLianXiFangShi(jsonObject.getString("lianXiFangShi"));
		ftSpotDE.setJingDianZhiFu(jsonObject.getString("jiaJdzf"));
		ftSpotDE.setShouJiZhiFu(jsonObject.getString("jiaSjzf"));
		ftSpotDE.setSupportShouJiZhiFu(jsonObject.getString("sjzfFlag"));
		ftSpotDE.setGoneNumber(jsonObject.getString("gone"));
		ftSpotDE.setCommentflag(jsonObject.getString("commentFlag"));
		ftSpotDE.setIsCollection(jsonObject.getString("isCollection"));
		// Logs the zhifuFlag value at error level under the tag "bai" before storing it, so the
		// key is looked up twice.
		Log.e("bai" , "ftSpotDE.setZhifuFlag:" + jsonObject.getString("zhifuFlag"));
		ftSpotDE.setZhifuFlag(jsonObject.getString("zhifuFlag"));
		
		
		JSONArray topPicArray = jsonObject.getJSONArray("tuPian");
		List<PictureEntity> hearderpicList = new ArrayList<PictureEntity>();
		// Pictures keep array order, and an empty "tuPian" array yields an empty list, not null.
		for (int i = 0; i < topPicArray.length(); i++) {
			PictureEntity pictureEntity = new PictureEntity();
			JSONObject jsObject = topPicArray.getJSONObject(i);
			pictureEntity.setId(jsObject.getString("id"));
			pictureEntity.setPhotoName(jsObject.getString("biaoTi"));
			pictureEntity.setPhotoURL(jsObject.getString("diZhi"));
			hearderpicList.add(pictureEntity);
		}
		ftSpotDE.setLunbPicList(hearderpicList);
		
		
		ftSpotDE.setPackageName(jsonObject.getString("packageName"));
		ftSpotDE.setQuPiaoDiDian(jsonObject.getString("quPiaoDiDian"));
		ftSpotDE.setShiYingRenQun(jsonObject.getString("shiYingRenQun"));
		ftSpotDE.setTeSeGouWu(jsonObject.getString("teSeGouWu"));
		ftSpotDE.setTeSeMeiShi(jsonObject.getString("teSeMeiShi"));
		ftSpotDE.setWeiDu(jsonObject.getString("weiDu"));
		ftSpotDE.setYouLanShiChang(jsonObject.getString("youLanShiChang"));
		ftSpotDE.setYuanJia(jsonObject.getString("yuanJia"));
		ftSpotDE.setYuanJiaFlag(jsonObject.getString("yuanJiaFlag"));
		ftSpotDE.setZhuSu(jsonObject.getString("zhuSu"));
		ftSpotDE.setZiRanFenLei(jsonObject.getString("ziRanFenLei"));
		ftSpotDE.setJingQuShi(jsonObject.getString("jingQuShi"));
		
		try {
			// Decoding maps %XX escapes and '+' to characters, so "x%2By+z" becomes "x+y z". Only
			// UnsupportedEncodingException is caught, so a malformed escape throws
			// IllegalArgumentException out of build. If the catch runs, setFenXiang is never
			// called.
			ftSpotDE.setFenXiang(URLDecoder.decode(jsonObject.getString("fenXiang"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return ftSpotDE;
	}

}
