// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;

	boolean openGps;
	String coorType = "gcj02";
	int priority = GpsFirst;
	String prodName;
	int scanSpan;
	String serviceName;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	/**
	 * Only stored here, and the stub's LocationClient never reads it, so no periodic fixes follow,
	 * unlike Baidu's SDK, which repeats fixes every span.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
