/*
 * Maps one JSON object onto a TicketEntity by copying eleven keys as strings, and hands arrays
 * unchanged to the inherited getList.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.TicketEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketBuilder extends JSONBuilder<TicketEntity>{

	/**
	 * Every key is mandatory: getString throws JSONException on the first missing key, so the
	 * caller never receives a partly filled entity.
	 */
	@Override
	public TicketEntity build(JSONObject jsonObject) throws JSONException {
		TicketEntity ticketEntity  = new TicketEntity();
		ticketEntity.setId(jsonObject.getString("id"));
		ticketEntity.setJingdianId(jsonObject.getString("jingdianId"));
		ticketEntity.setJingQuMingCheng(jsonObject.getString("jingQuMingCheng"));
		ticketEntity.setJingQuJiBie(jsonObject.getString("jingQuJiBie"));
		ticketEntity.setJingQuLogo(jsonObject.getString("jingQuLogo"));
		ticketEntity.setYuanjia(jsonObject.getString("yuanjia"));
		ticketEntity.setXianjia(jsonObject.getString("xianjia"));
		ticketEntity.setJqdzOther(jsonObject.getString("jqdzOther"));
		ticketEntity.setGmsl(jsonObject.getString("gmsl"));
		ticketEntity.setBuyType(jsonObject.getString("buyType"));
		ticketEntity.setCityName(jsonObject.getString("cityName"));
		return ticketEntity;
	}
	/**
	 * Adds no behaviour; it only forwards to JSONBuilder.getList.
	 */
	@Override
	public List<TicketEntity> getList(JSONArray jsonArray) throws JSONException {
		return super.getList(jsonArray);
	}

}
