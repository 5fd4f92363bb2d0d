package com.bravitor.travel.util;

import com.belratix.phonehm.helper.pojo.LocInfo;
import com.belratix.phonehm.itf.HmLocationServiceInterface;

/**
 * The position the app located (address, latitude, longitude), handed to the usage tracker as
 * its location source.
 */
public class LocationInfo implements HmLocationServiceInterface {

	private final String addr;
	private final String latitude;
	private final String longitude;

	public LocationInfo(String addr, String latitude, String longitude) {
		this.addr = addr;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public LocInfo getLocationInfo() {
		return new LocInfo(addr, longitude, latitude, 0, 0);
	}
}
