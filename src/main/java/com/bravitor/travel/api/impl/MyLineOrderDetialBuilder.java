/*
 * Maps one line-order detail JSON object onto a MyLineOrderDetailEntity. It copies twenty-two
 * keys, one setter per key, and returns the filled entity.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MyLineOrderDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLineOrderDetialBuilder extends JSONBuilder<MyLineOrderDetailEntity> {
	/**
	 * Every key is read with getString, so one missing key aborts the whole build with a
	 * JSONException and no partly filled entity is returned. Prices, head counts and ids are
	 * stored as text, not numbers.
	 */
	public MyLineOrderDetailEntity build(JSONObject jsonObject)
			throws JSONException {
		MyLineOrderDetailEntity _MyLineOrderEntity =new MyLineOrderDetailEntity();
		_MyLineOrderEntity.setChuFaChengShi(jsonObject.getString("chuFaChengShi"));
		_MyLineOrderEntity.setChuFaRiQi(jsonObject.getString("chuFaRiQi"));
		_MyLineOrderEntity.setChuXingChengRenShu(jsonObject.getString("chuXingChengRenShu"));
		_MyLineOrderEntity.setChuXingErTongShu(jsonObject.getString("chuXingErTongShu"));
		_MyLineOrderEntity.setLvXingShe(jsonObject.getString("lvXingShe"));
		_MyLineOrderEntity.setOrderTime(jsonObject.getString("orderTime"));
		_MyLineOrderEntity.setPiaoJia(jsonObject.getString("piaoJia"));
		_MyLineOrderEntity.setShouJiHao(jsonObject.getString("shouJiHao"));
		_MyLineOrderEntity.setStatus(jsonObject.getString("status"));
		_MyLineOrderEntity.setWangFanJiaoTong(jsonObject.getString("wangFanJiaoTong"));
		_MyLineOrderEntity.setXianLuId(jsonObject.getString("xianLuId"));
		_MyLineOrderEntity.setXianLuMingCheng(jsonObject.getString("xianLuMingCheng"));
		_MyLineOrderEntity.setXianLuTuPian(jsonObject.getString("xianLuTuPian"));
		_MyLineOrderEntity.setYuDingRenXingMing(jsonObject.getString("yuDingRenXingMing"));
		_MyLineOrderEntity.setYuFuDingJin(jsonObject.getString("yuFuDingJin"));
		_MyLineOrderEntity.setZongJiaGe(jsonObject.getString("zongJiaGe"));
		_MyLineOrderEntity.setXlDingDanBianHao(jsonObject.getString("xlDingDanBianHao"));
		_MyLineOrderEntity.setErTongJia(jsonObject.getString("erTongJia"));
		_MyLineOrderEntity.setBeiZhu(jsonObject.getString("beiZhu"));
		// The last three keys are read just as strictly as the rest, so a response that lacks any
		// of them fails to parse.
		_MyLineOrderEntity.setVerityCode(jsonObject.getString("verityCode"));//确认码
		_MyLineOrderEntity.setHongbaoNum(jsonObject.getString("hongbaoNum"));//	用户使用的 红包数量
		_MyLineOrderEntity.setVoucherPrice(jsonObject.getString("voucherPrice"));//	抵扣券的总价格
		return _MyLineOrderEntity;
	}
}
