/*
 * Builds a TicketDetailEntity from one JSON object in two stages. First the nested menPiaoPrices
 * array is turned, element by element, into MenPiaoPriceEntity objects by an inline loop rather
 * than through TicketPriceBuilder. Then the top-level fields are copied as strings.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.TicketDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailBuilder extends JSONBuilder<TicketDetailEntity>{

	@Override
	public TicketDetailEntity build(JSONObject jsonObject) throws JSONException {
		TicketDetailEntity tEntity = new TicketDetailEntity();
		
		// This key is read first, so an object without menPiaoPrices fails before any top-level
		// field is set. An empty array is accepted and yields an empty list, not null.
		JSONArray menpiaoArray =  jsonObject.getJSONArray("menPiaoPrices");
		
		List<MenPiaoPriceEntity> menpiao = new ArrayList<MenPiaoPriceEntity>();
		for(int i=0;i<menpiaoArray.length();i++){
			MenPiaoPriceEntity menpiaoEntity = new MenPiaoPriceEntity();
			
			// getJSONObject throws if an element is not an object, which aborts the whole detail
			// instead of skipping that price.
			JSONObject jsObject = menpiaoArray.getJSONObject(i);
			// This mapping matches TicketPriceBuilder's except that isCertificate, limitCount,
			// requireDate and voucherFlag are not read. Those keys need not be present here, and
			// the fields stay unset on prices built by this loop.
			menpiaoEntity.setId(jsObject.getString("id"));
			menpiaoEntity.setMenpiaoId(jsObject.getString("menpiaoId"));
			menpiaoEntity.setYuanjia(jsObject.getString("yuanjia"));
			menpiaoEntity.setXianjia(jsObject.getString("xianjia"));
			menpiaoEntity.setZhekou(jsObject.getString("zhekou"));
			menpiaoEntity.setShuoming(jsObject.getString("shuoming"));
			menpiaoEntity.setLeixing(jsObject.getString("leixing"));
			menpiaoEntity.setLeixings(jsObject.getString("leixings"));
			menpiaoEntity.setKaiqi(jsObject.getString("kaiqi"));
			menpiaoEntity.setShanchu(jsObject.getString("shanchu"));
			
			menpiaoEntity.setAddTime(jsObject.getString("addTime"));
			menpiaoEntity.setAddTimeStr(jsObject.getString("addTimeStr"));
			menpiaoEntity.setOrdertype(jsObject.getString("ordertype"));
			menpiaoEntity.setOtherNo(jsObject.getString("otherNo"));
			menpiaoEntity.setPayType(jsObject.getString("payType"));
			
			menpiao.add(menpiaoEntity);
		}
		
		tEntity.setMenPiaoPrices(menpiao);
		// All top-level keys are required. jingDu and weiDu stay strings, so any numeric use must
		// parse them.
		tEntity.setId(jsonObject.getString("id"));
		tEntity.setJingdianId(jsonObject.getString("jingdianId"));
		tEntity.setJingQuMingCheng(jsonObject.getString("jingQuMingCheng"));
		tEntity.setJingQuLogo(jsonObject.getString("jingQuLogo"));
		tEntity.setJingQuJiBie(jsonObject.getString("jingQuJiBie"));
		tEntity.setJqdzOther(jsonObject.getString("jqdzOther"));
		tEntity.setJingDu(jsonObject.getString("jingDu"));
		tEntity.setWeiDu(jsonObject.getString("weiDu"));
		tEntity.setYuanjia(jsonObject.getString("yuanjia"));
		tEntity.setXianjia(jsonObject.getString("xianjia"));
		tEntity.setXuzhi(jsonObject.getString("xuzhi"));
		tEntity.setTishi(jsonObject.getString("tishi"));
		tEntity.setFlag(jsonObject.getString("flag"));
		tEntity.setAddTimeStr(jsonObject.getString("addTimeStr"));
		tEntity.setOldTimeStr(jsonObject.getString("oldTimeStr"));
		tEntity.setCityName(jsonObject.getString("cityName"));
		return tEntity;
	}

}
