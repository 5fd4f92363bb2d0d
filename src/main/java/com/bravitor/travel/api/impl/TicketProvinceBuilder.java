/*
 * Reads provinceId and provinceName from one JSON object into a TicketProvinceEntity; if either
 * key is missing JSONException is thrown, and lists come from the inherited getList.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.TicketProvinceEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketProvinceBuilder extends JSONBuilder<TicketProvinceEntity>{

	@Override
	public TicketProvinceEntity build(JSONObject jsonObject)
			throws JSONException {
		TicketProvinceEntity ticketProvinceEntity = new TicketProvinceEntity();
		ticketProvinceEntity.setProvinceId(jsonObject.getString("provinceId"));
		ticketProvinceEntity.setProvinceName(jsonObject.getString("provinceName"));
		return ticketProvinceEntity;
	}

}
