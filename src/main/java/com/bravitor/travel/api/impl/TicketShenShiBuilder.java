/*
 * Builds a TicketShenShi holding provinceId, provinceName and a list of TicketShi, parsing the
 * nested citys array before reading the province keys.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.TicketShenShi;
import com.bravitor.travel.api.TicketShi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketShenShiBuilder extends JSONBuilder<TicketShenShi> {

	@Override
	public TicketShenShi build(JSONObject jsonObject) throws JSONException {

		TicketShenShi ticketShenShi = new TicketShenShi();
		
		// A missing citys key throws before anything else is read, and an empty array yields an
		// empty list. Each element must be an object with cityId and cityName, or the whole build
		// fails.
		JSONArray shiArray = jsonObject.getJSONArray("citys");
		List<TicketShi> shi = new ArrayList<TicketShi>();
		for(int i=0; i<shiArray.length(); i++){
			TicketShi ticketShi = new TicketShi();
			JSONObject jsObject = shiArray.getJSONObject(i);
			ticketShi.setCityId(jsObject.getString("cityId"));
			ticketShi.setCityName(jsObject.getString("cityName"));
			
			shi.add(ticketShi);
		}
		ticketShenShi.setCitys(shi);
		ticketShenShi.setProvinceId(jsonObject.getString("provinceId"));
		ticketShenShi.setProvinceName(jsonObject.getString("provinceName"));

	return ticketShenShi;
	}

}
