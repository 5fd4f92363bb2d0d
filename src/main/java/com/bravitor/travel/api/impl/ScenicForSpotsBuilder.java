/*
 * Turns one JSON object into a ScenicForSpots by copying named keys into its setters, and passes
 * arrays of such objects unchanged to the inherited list parsing. Every key is read with
 * getString, so a missing key throws JSONException and aborts the whole object. There are two
 * exceptions: a bad or missing menPiaoShuLiang is caught and skipped, and menpiaoId is only read
 * when present.
 */
package com.bravitor.travel.api.impl;

import android.util.Log;

import com.bravitor.travel.api.ScenicForSpots;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicForSpotsBuilder extends JSONBuilder<ScenicForSpots> {

	@Override
	public ScenicForSpots build(JSONObject jsonObject) throws JSONException {
		ScenicForSpots scenicForSpots = new ScenicForSpots();
		scenicForSpots.setOrderFormNumber(jsonObject.getString("dingDanBianHao"));
		scenicForSpots.setId(jsonObject.getString("jingDianId"));
		scenicForSpots.setJingQuMingCheng(jsonObject.getString("jingQuMingCheng"));
		scenicForSpots.setTicktType(jsonObject.getString("menPiaoLeiXing"));
		// The count is the only value converted from text. Integer.valueOf on "3" gives 3, while
		// "3.0", "" or a missing key raises an exception that is caught here; the visitor number
		// then stays at whatever ScenicForSpots starts with, and parsing continues.
		try {
			Log.i("bai", "jsonObject.getString(menPiaoShuLiang)" + jsonObject.getString("menPiaoShuLiang"));
			scenicForSpots.setVisitorNumber(Integer.valueOf(jsonObject.getString("menPiaoShuLiang")));
		} catch (Exception e) {
			e.printStackTrace();

		}
		scenicForSpots.setTotalPrice(jsonObject.getString("xuFuJinE"));
		scenicForSpots.setPayType(jsonObject.getString("zhiFuFangShi"));
		scenicForSpots.setTourDate(jsonObject.getString("chuYouRiQi"));
		scenicForSpots.setGuaranteeDate(jsonObject.getString("youXiaoQi"));
		scenicForSpots.setDingPiaoRen(jsonObject.getString("dingPiaoRenName"));// 订票姓名
		scenicForSpots.setDingPiaoRenPhoneNumber(jsonObject.getString("dingPiaoRenPhone"));// 订票手机
		scenicForSpots.setQuPiaoRen(jsonObject.getString("quPiaoRenName"));// 取票姓名
		scenicForSpots.setQuPiaoRenPhoneNumber(jsonObject.getString("quPiaoRenPhone"));// 取票手机
		scenicForSpots.setOrderFormState(jsonObject.getString("dingDanZhuangTai"));// 订单状态
		scenicForSpots.setAddTime(jsonObject.getString("addTime"));// 添加时间
		scenicForSpots.setImei(jsonObject.getString("imei"));// imei

		// 价格，景区logo 和条件判断
		scenicForSpots.setMenPiaoDanJia(jsonObject.getString("menPiaoDanJia"));
		scenicForSpots.setJingQuLogo(jsonObject.getString("jingQuLogo"));
		// has() guards the only optional key, so objects without menpiaoId still build, and the
		// setter is then not called at all.
		if (jsonObject.has("menpiaoId")) {
			scenicForSpots.setMenpiaoId(jsonObject.getString("menpiaoId"));
		}
		return scenicForSpots;
	}

	@Override
	public List<ScenicForSpots> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
