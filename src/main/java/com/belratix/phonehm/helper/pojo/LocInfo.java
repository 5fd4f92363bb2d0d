/*
 * Holds one position: an address, longitude and latitude as text, the location and cell ids, and a
 * network type, each with a getter and setter.
 */
package com.belratix.phonehm.helper.pojo;

/**
 * A position: address and coordinates from a location service, and the cell the phone is in.
 */
public class LocInfo {
	private String addr = "";
	/**
	 * The three-argument constructor leaves lon and lat empty.
	 */
	private String lon = "";
	private String lat = "";
	private int locationId = 0;
	private int cellId = 0;
	/**
	 * Set only through setNetworktype; both constructors leave it 0.
	 */
	private int networktype = 0;

	public LocInfo(String addr, String lon, String lat, int locationId, int cellId) {
		this.addr = addr;
		this.lon = lon;
		this.lat = lat;
		this.locationId = locationId;
		this.cellId = cellId;
	}

	public LocInfo(int locationId, int cellId, String addr) {
		this.locationId = locationId;
		this.cellId = cellId;
		this.addr = addr;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public int getCellId() {
		return cellId;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public int getNetworktype() {
		return networktype;
	}

	public void setNetworktype(int networktype) {
		this.networktype = networktype;
	}
}
