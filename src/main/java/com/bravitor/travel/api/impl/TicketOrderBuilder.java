/*
 * Parses a reply into a TicketOrderEntity, where the result key decides how much is read. result
 * and msg are always read. Only when result equals the string "1" are ordercode and the payment
 * configuration keys read, and then every one of them must be present or JSONException aborts the
 * build.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.TicketOrderEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderBuilder extends JSONBuilder<TicketOrderEntity> {
	
	@Override
	public TicketOrderEntity build(JSONObject jsonObject) throws JSONException {
		TicketOrderEntity ticketOrderEntity = new TicketOrderEntity();
		ticketOrderEntity.setResult(jsonObject.getString("result"));
		ticketOrderEntity.setMsg(jsonObject.getString("msg"));
		// Any other result, such as "0", returns an entity with only result and msg set, so
		// callers should check result before using the remaining fields.
		if(jsonObject.getString("result").equals("1")){
		ticketOrderEntity.setOrdercode(jsonObject.getString("ordercode"));
		ticketOrderEntity.setAction(jsonObject.getString("action"));
		ticketOrderEntity.setAction2(jsonObject.getString("action2"));
		ticketOrderEntity.setALIPAY_PLUGIN_NAME(jsonObject.getString("ALIPAY_PLUGIN_NAME"));
		ticketOrderEntity.setPARTNER(jsonObject.getString("PARTNER"));
		ticketOrderEntity.setCmpay_10086_no(jsonObject.getString("cmpay_10086_no"));
		ticketOrderEntity.setCmpay_10086_rsa(jsonObject.getString("cmpay_10086_rsa"));
		ticketOrderEntity.setRSA_ALIPAY_PUBLIC(jsonObject.getString("RSA_ALIPAY_PUBLIC"));
		ticketOrderEntity.setRSA_PRIVATE(jsonObject.getString("RSA_PRIVATE"));
		ticketOrderEntity.setSELLER(jsonObject.getString("SELLER"));
		ticketOrderEntity.setHuafei_goodsid(jsonObject.getString("huafei_goodsid"));
		ticketOrderEntity.setHuafei_merid(jsonObject.getString("huafei_merid"));
		}
		return ticketOrderEntity;
	}
	
}
