/*
 * Maps one JSON object onto a TicketOrderDetailEntity by copying 24 keys as strings, and forwards
 * arrays unchanged to the inherited getList.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.TicketOrderDetailEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderDetailBuilder extends JSONBuilder<TicketOrderDetailEntity>{

	/**
	 * Unlike ScenicForSpotsBuilder, which reads many of the same keys, nothing here is optional or
	 * converted. menpiaoId must exist, and menPiaoShuLiang is kept as the raw string instead of
	 * being parsed to an integer. The first getString that finds its key missing throws
	 * JSONException, so no partly filled entity is returned.
	 */
	@Override
	public TicketOrderDetailEntity build(JSONObject jsonObject) throws JSONException {
		TicketOrderDetailEntity ticketOrderDetailEntity = new TicketOrderDetailEntity();
		ticketOrderDetailEntity.setAddTime(jsonObject.getString("addTime"));
		ticketOrderDetailEntity.setChuYouRiQi(jsonObject.getString("chuYouRiQi"));
		ticketOrderDetailEntity.setDingDanBianHao(jsonObject.getString("dingDanBianHao"));
		ticketOrderDetailEntity.setDingDanZhuangTai(jsonObject.getString("dingDanZhuangTai"));
		ticketOrderDetailEntity.setDingPiaoRenName(jsonObject.getString("dingPiaoRenName"));
		ticketOrderDetailEntity.setImei(jsonObject.getString("imei"));
		ticketOrderDetailEntity.setDingPiaoRenPhone(jsonObject.getString("dingPiaoRenPhone"));
		ticketOrderDetailEntity.setJingDianId(jsonObject.getString("jingDianId"));
		ticketOrderDetailEntity.setJingQuLogo(jsonObject.getString("jingQuLogo"));
		ticketOrderDetailEntity.setJingQuMingCheng(jsonObject.getString("jingQuMingCheng"));
		ticketOrderDetailEntity.setMenPiaoDanJia(jsonObject.getString("menPiaoDanJia"));
		ticketOrderDetailEntity.setMenPiaoLeiXing(jsonObject.getString("menPiaoLeiXing"));
		ticketOrderDetailEntity.setMenpiaoId(jsonObject.getString("menpiaoId"));
		ticketOrderDetailEntity.setQuPiaoRenName(jsonObject.getString("quPiaoRenName"));
		ticketOrderDetailEntity.setQuPiaoRenPhone(jsonObject.getString("quPiaoRenPhone"));
		ticketOrderDetailEntity.setShiFouShanChu(jsonObject.getString("shiFouShanChu"));
		ticketOrderDetailEntity.setXuFuJinE(jsonObject.getString("xuFuJinE"));
		ticketOrderDetailEntity.setYouXiaoQi(jsonObject.getString("youXiaoQi"));
		ticketOrderDetailEntity.setZhiFuFangShi(jsonObject.getString("zhiFuFangShi"));
		ticketOrderDetailEntity.setBeizhu(jsonObject.getString("beizhu"));
		// Stored as text, so a value like "2" must be parsed by any code that does arithmetic with
		// it.
		ticketOrderDetailEntity.setMenPiaoShuLiang(jsonObject.getString("menPiaoShuLiang"));
		ticketOrderDetailEntity.setZhengjianhao(jsonObject.getString("zhengjianhao"));
		ticketOrderDetailEntity.setVoucherNum(jsonObject.getString("voucherNum"));
		ticketOrderDetailEntity.setVoucherPrice(jsonObject.getString("voucherPrice"));
		return ticketOrderDetailEntity;
	}
	/**
	 * Forwards to JSONBuilder.getList without change.
	 */
	@Override
	public List<TicketOrderDetailEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}


}
