/*
 * Holds one hotel's eleven fields, every one a String, including distance, jingdu and weidu.
 * Nothing here parses or validates them, so a caller that needs numbers must convert them and
 * handle text that does not parse.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class HotelEntity implements Serializable {
	/**
	 * Fixed so serialized copies survive compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String imgSrc;
	private String hotelName;
	private String address;
	/**
	 * Stored as given; any unit or formatting stays in the text.
	 */
	private String distance;
	/**
	 * Kept as a string, so leading zeros or symbols are not lost.
	 */
	private String phoneNumber;
	private String introduce;
	private String reference;
	private String jingdu;
	private String weidu;
	/**
	 * This entity's own field; nothing links it to CityInfoEntity.
	 */
	private String cityName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getJingdu() {
		return jingdu;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
