/*
 * Copies five keys (PARTNER, RSA_ALIPAY_PUBLIC, RSA_PRIVATE, SELLER, action) into a
 * TicktePrivateInfoEntity as strings. Unlike TicketOrderBuilder there is no result check, so all
 * five must be present or JSONException is thrown.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.TicktePrivateInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TicktePrivateInfoBuilder extends JSONBuilder<TicktePrivateInfoEntity>{

	@Override
	public TicktePrivateInfoEntity build(JSONObject jsonObject)
			throws JSONException {
		TicktePrivateInfoEntity privateInfoEntity = new TicktePrivateInfoEntity();
		privateInfoEntity.setPARTNER(jsonObject.getString("PARTNER"));
		privateInfoEntity.setRSA_ALIPAY_PUBLIC(jsonObject.getString("RSA_ALIPAY_PUBLIC"));
		privateInfoEntity.setRSA_PRIVATE(jsonObject.getString("RSA_PRIVATE"));
		privateInfoEntity.setSELLER(jsonObject.getString("SELLER"));
		privateInfoEntity.setAction(jsonObject.getString("action"));		
		
		return privateInfoEntity;
	}
	

}
