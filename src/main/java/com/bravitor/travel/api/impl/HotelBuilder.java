/*
 * Copies one hotel JSON object's string fields onto a HotelEntity. getList comes unchanged from
 * JSONBuilder, so arrays are built element by element and an empty array gives null.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.HotelEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelBuilder extends JSONBuilder<HotelEntity> {

	@Override
	public HotelEntity build(JSONObject jsonObject) throws JSONException {
		HotelEntity hotelEntity = new HotelEntity();
		hotelEntity.setId(jsonObject.getString("id"));
		hotelEntity.setImgSrc(jsonObject.getString("imgSrc"));
		hotelEntity.setHotelName(jsonObject.getString("hotelName"));
		hotelEntity.setAddress(jsonObject.getString("address"));
		// Keys and setters differ here: "juli" feeds setDistance, "longitude" feeds setJingdu and
		// "latitude" feeds setWeidu.
		hotelEntity.setDistance(jsonObject.getString("juli"));
		hotelEntity.setPhoneNumber(jsonObject.getString("phoneNumber"));
		hotelEntity.setIntroduce(jsonObject.getString("introduce"));
		hotelEntity.setReference(jsonObject.getString("reference"));
		hotelEntity.setJingdu(jsonObject.getString("longitude"));
		hotelEntity.setWeidu(jsonObject.getString("latitude"));
		hotelEntity.setCityName(jsonObject.getString("cityName"));
		return hotelEntity;
	}

	
}
