/*
 * Builds a FarmDetailEntity from one farm-detail JSON object. Scalar string fields are copied key
 * by key, then the "tuPian" array becomes the list of PictureEntity items passed to
 * setLunbPicList. getList reuses the base-class loop, calling build once per array element. Any
 * missing key, or a "tuPian" value that is not an array, throws JSONException and no entity is
 * returned.
 */
package com.bravitor.travel.api.impl;

import android.util.Log;

import com.bravitor.travel.api.FarmDetailEntity;
import com.bravitor.travel.api.PictureEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmDetailBuilder extends JSONBuilder<FarmDetailEntity> {

	@Override
	public FarmDetailEntity build(final JSONObject jsonObject) throws JSONException {

		FarmDetailEntity detailEntity = new FarmDetailEntity();
		detailEntity.setId(jsonObject.getString("id"));
		detailEntity.setMingCheng(jsonObject.getString("mingCheng"));
		detailEntity.setLianXiDianHua(jsonObject.getString("lianXiDianHua"));
		detailEntity.setLogo(jsonObject.getString("logo"));
		detailEntity.setDiZhi(jsonObject.getString("diZhi"));
		detailEntity.setMddShi(jsonObject.getString("mddShi"));
		detailEntity
				.setBiaoZhiXingJianZhu(jsonObject
						.getString("biaoZhiXingJianZhu"));
		// Logs the same value again at info level under the tag "bai". The key is read a second
		// time, so a missing key would already have thrown on the line above.
		Log.i("bai",
				"biaoZhiXingJianZhu "
						+ jsonObject.getString("biaoZhiXingJianZhu"));
		detailEntity.setJingDu(jsonObject.getString("jingDu"));
		detailEntity.setWeiDu(jsonObject.getString("weiDu"));
		detailEntity.setYingYeShiJian(jsonObject.getString("yingYeShiJian"));
		detailEntity.setJiaoTongLuXian(jsonObject.getString("jiaoTongLuXian"));
		detailEntity.setWeiZhi(jsonObject.getString("weiZhi"));
		detailEntity.setType(jsonObject.getString("type"));
		detailEntity.setJianJie(jsonObject.getString("jianJie"));
		detailEntity.setTeSe(jsonObject.getString("teSe"));
		detailEntity.setTingCheWei(jsonObject.getString("tingCheWei"));

		detailEntity.setShuaKaFlag(jsonObject.getString("shuaKaFlag"));
		detailEntity.setYuDingFlag(jsonObject.getString("yuDingFlag"));
		detailEntity.setBeiZhu(jsonObject.getString("beiZhu"));
		JSONArray topPicArray = jsonObject.getJSONArray("tuPian");
		List<PictureEntity> hearderpicList = new ArrayList<PictureEntity>();
		// Each picture keeps its "id", takes "biaoTi" as its name and "diZhi" as its URL, in array
		// order. An empty array gives an empty list rather than null.
		for (int i = 0; i < topPicArray.length(); i++) {
			PictureEntity pictureEntity = new PictureEntity();
			JSONObject jsObject = topPicArray.getJSONObject(i);
			pictureEntity.setId(jsObject.getString("id"));
			pictureEntity.setPhotoName(jsObject.getString("biaoTi"));
			pictureEntity.setPhotoURL(jsObject.getString("diZhi"));
			hearderpicList.add(pictureEntity);
		}
		detailEntity.setLunbPicList(hearderpicList);

		return detailEntity;
	}

	public List<FarmDetailEntity> getList(JSONArray jsonArray)
			throws JSONException {
		return super.getList(jsonArray);
	}

}
