/*
 * Maps a single JSON object onto a MenPiaoPriceEntity by copying 19 keys as strings. There is no
 * getList override, so list parsing is the inherited behaviour.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MenPiaoPriceEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketPriceBuilder extends JSONBuilder<MenPiaoPriceEntity> {
	
	/**
	 * This is the full price mapping, including isCertificate, limitCount, requireDate and
	 * voucherFlag, which the inline loop in TicketDetailBuilder does not read. All keys are
	 * mandatory, and the first missing one throws JSONException.
	 */
	@Override
	public MenPiaoPriceEntity build(JSONObject jsonObject) throws JSONException {
		MenPiaoPriceEntity menpiaoEntity = new MenPiaoPriceEntity();
		menpiaoEntity.setId(jsonObject.getString("id"));
		menpiaoEntity.setMenpiaoId(jsonObject.getString("menpiaoId"));
		menpiaoEntity.setYuanjia(jsonObject.getString("yuanjia"));
		menpiaoEntity.setXianjia(jsonObject.getString("xianjia"));
		menpiaoEntity.setZhekou(jsonObject.getString("zhekou"));
		menpiaoEntity.setShuoming(jsonObject.getString("shuoming"));
		menpiaoEntity.setLeixing(jsonObject.getString("leixing"));
		menpiaoEntity.setLeixings(jsonObject.getString("leixings"));
		menpiaoEntity.setKaiqi(jsonObject.getString("kaiqi"));
		menpiaoEntity.setShanchu(jsonObject.getString("shanchu"));
		menpiaoEntity.setAddTime(jsonObject.getString("addTime"));
		menpiaoEntity.setAddTimeStr(jsonObject.getString("addTimeStr"));
		menpiaoEntity.setOrdertype(jsonObject.getString("ordertype"));
		menpiaoEntity.setIsCertificate(jsonObject.getString("isCertificate"));
		menpiaoEntity.setLimitCount(jsonObject.getString("limitCount"));
		menpiaoEntity.setRequireDate(jsonObject.getString("requireDate"));
		menpiaoEntity.setOtherNo(jsonObject.getString("otherNo"));
		menpiaoEntity.setPayType(jsonObject.getString("payType"));
		menpiaoEntity.setVoucherFlag(jsonObject.getString("voucherFlag"));
		return menpiaoEntity;
	}



}
