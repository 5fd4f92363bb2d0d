package com.belratix.phonehm.helper.pojo;

/**
 * The network operator: mobile country code and mobile network code.
 */
public class OperatorInfo {
	private String mcc;
	private String mnc;

	public OperatorInfo(String mcc, String mnc) {
		this.mcc = mcc;
		this.mnc = mnc;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMnc() {
		return mnc;
	}
}
